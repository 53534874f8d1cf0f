/*
 * Holds a site message parsed from the server. It is made Parcelable so a list item can be handed
 * to the detail screen, and it has one helper that builds the line showing the recipient and the
 * time.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A site message, in the list and in the detail.
 */
public class MessageInfo implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String create_time;

    /**
     * The line under the title: who the message went to and when it was sent.
     */
    public String getMessageInfo(String userName) {
        // Empty or null parts become empty strings so the line never shows "null"; with both
        // missing the result is 收件人： followed by four spaces.
        String name = TextUtils.isEmpty(userName) ? "" : userName;
        String time = TextUtils.isEmpty(create_time) ? "" : create_time;
        return "收件人：" + name + "    " + time;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, which reads id, title, content, create_time.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.create_time);
    }

    public MessageInfo() {
    }

    protected MessageInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.create_time = in.readString();
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
