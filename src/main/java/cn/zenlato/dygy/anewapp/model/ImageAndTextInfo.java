/*
 * One block of an event description, either plain text or an image with a caption. The static
 * factories set the type tag, and isText tells the two apart. The class is Parcelable, so lists of
 * blocks can travel between Android components in a Bundle.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageAndTextInfo implements Parcelable {

    /**
     * Tags stored in type. isText is true only for "text", so "img", null or any other value
     * counts as an image block.
     */
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_IMAGE = "img";
    private String type;
    private String content;
    private String img_url;

    public static ImageAndTextInfo createText(String text) {
        ImageAndTextInfo info = new ImageAndTextInfo();
        info.setContent(text);
        info.setType(TYPE_TEXT);
        return info;
    }

    /**
     * The text becomes the image's caption in content, next to the URL.
     */
    public static ImageAndTextInfo createImage(String text, String imgUrl) {
        ImageAndTextInfo info = new ImageAndTextInfo();
        info.setContent(text);
        info.setImg_url(imgUrl);
        info.setType(TYPE_IMAGE);
        return info;
    }

    public boolean isText(){
        return TYPE_TEXT.equals(type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, content and img_url in this order. The Parcel constructor must read them back
     * in the same order, or the fields will be swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.img_url);

    }

    /**
     * The empty constructor is used by the factories and leaves every field null until it is set.
     */
    public ImageAndTextInfo() {
    }

    protected ImageAndTextInfo(Parcel in) {
        this.type = in.readString();
        this.content = in.readString();
        this.img_url = in.readString();

    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ImageAndTextInfo> CREATOR = new Parcelable.Creator<ImageAndTextInfo>() {
        @Override
        public ImageAndTextInfo createFromParcel(Parcel source) {
            return new ImageAndTextInfo(source);
        }

        @Override
        public ImageAndTextInfo[] newArray(int size) {
            return new ImageAndTextInfo[size];
        }
    };
}
