package cn.zenlato.dygy.dataBeans.uploadPic;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * FileName: QrCodeUploadPicResult
 * 上传二维码图片的结果
 */
public class QrCodeUploadPicResult extends BaseResult {

}
