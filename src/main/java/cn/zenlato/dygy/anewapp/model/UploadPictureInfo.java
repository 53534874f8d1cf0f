package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * A picture of a form: a local file still to upload (filePath) or an uploaded one (img_id,
 * img_url). Only img_id goes into request JSON, which callers build with
 * excludeFieldsWithoutExposeAnnotation. A picture asked for by an "upload" QR code also keeps the
 * code's id and signCode.
 */
public class UploadPictureInfo implements Parcelable {

    @Expose
    private String img_id;
    private String img_url;
    private String filePath;
    private String id;
    private String signCode;

    public static UploadPictureInfo createByQrCode(QrCodeText qrCodeText) {
        UploadPictureInfo info = new UploadPictureInfo();
        info.id = qrCodeText.getId();
        info.signCode = qrCodeText.getSignCode();
        return info;
    }

    /**
     * Takes the id and url the upload returned.
     */
    public void setPictureInfo(PictureResult pictureResult) {
        this.img_id = pictureResult.getImg_id();
        this.img_url = pictureResult.getImg_url();
    }

    /**
     * The uploaded url when there is one, otherwise the local file path.
     */
    public String getPictureUrlOrPath() {
        return TextUtils.isEmpty(img_url) ? filePath : img_url;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public String getSignCode() {
        return signCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img_id);
        dest.writeString(this.img_url);
        dest.writeString(this.filePath);
        dest.writeString(this.id);
        dest.writeString(this.signCode);
    }

    public UploadPictureInfo() {
    }

    protected UploadPictureInfo(Parcel in) {
        this.img_id = in.readString();
        this.img_url = in.readString();
        this.filePath = in.readString();
        this.id = in.readString();
        this.signCode = in.readString();
    }

    public static final Creator<UploadPictureInfo> CREATOR = new Creator<UploadPictureInfo>() {
        @Override
        public UploadPictureInfo createFromParcel(Parcel source) {
            return new UploadPictureInfo(source);
        }

        @Override
        public UploadPictureInfo[] newArray(int size) {
            return new UploadPictureInfo[size];
        }
    };
}
