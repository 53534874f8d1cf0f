/*
 * Carries a reply's author nick name and text, made Parcelable so it can travel inside a parcelled
 * Comment's reply list.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the first replies shown under a comment.
 */
public class CommentReply implements Parcelable {

    private String nick_name;
    private String content;

    public String getNick_name() {
        return nick_name;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // nick_name then content, the order the Parcel constructor reads them back.
        dest.writeString(this.nick_name);
        dest.writeString(this.content);
    }

    public CommentReply() {
    }

    protected CommentReply(Parcel in) {
        this.nick_name = in.readString();
        this.content = in.readString();
    }

    /**
     * Used by Comment to rebuild its reply_top_3 list from a Parcel.
     */
    public static final Creator<CommentReply> CREATOR = new Creator<CommentReply>() {
        @Override
        public CommentReply createFromParcel(Parcel source) {
            return new CommentReply(source);
        }

        @Override
        public CommentReply[] newArray(int size) {
            return new CommentReply[size];
        }
    };
}
