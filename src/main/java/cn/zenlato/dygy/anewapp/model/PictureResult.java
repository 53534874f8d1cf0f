/*
 * Gson fills img_id and img_url from an upload reply, and UploadPictureInfo.setPictureInfo copies
 * both.
 */
package cn.zenlato.dygy.anewapp.model;

/**
 * Reply of an image upload.
 */
public class PictureResult {

    private String img_id;
    private String img_url;

    public String getImg_id() {
        return img_id;
    }

    public String getImg_url() {
        return img_url;
    }
}
