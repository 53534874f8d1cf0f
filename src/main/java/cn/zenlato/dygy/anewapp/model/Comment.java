/*
 * One discussion comment as parsed from the server, made Parcelable so it can be handed between
 * screens. writeToParcel and the Parcel constructor move every field in one fixed order, including
 * the liker avatar list and the nested replies, which are Parcelable CommentReply items. like is
 * the only field with a setter, so the shown count can change without a new fetch.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One comment of an event discussion. reply and like are counts; like_last_3 holds the
 * avatar urls of the last likers.
 */
public class Comment implements Parcelable {

    private String _id;
    private String event_id;
    private String content;
    private String phone_model;
    private String user_id;
    private String avatar_url;
    private String nick_name;
    private String time;
    /**
     * The full reply count; reply_top_3 holds only the few replies shown inline, so its size can
     * be smaller.
     */
    private int reply;
    private int like;
    private List<String> like_last_3;
    private List<CommentReply> reply_top_3;

    public String get_id() {
        return _id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getContent() {
        return content;
    }

    public String getPhone_model() {
        return phone_model;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getTime() {
        return time;
    }

    public int getReply() {
        return reply;
    }

    public int getLike() {
        return like;
    }

    /**
     * The only mutable field; a screen can bump the count after a like, for example from 4 to 5.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public List<String> getLike_last_3() {
        return like_last_3;
    }

    public List<CommentReply> getReply_top_3() {
        return reply_top_3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.event_id);
        dest.writeString(this.content);
        dest.writeString(this.phone_model);
        dest.writeString(this.user_id);
        dest.writeString(this.avatar_url);
        dest.writeString(this.nick_name);
        dest.writeString(this.time);
        dest.writeInt(this.reply);
        dest.writeInt(this.like);
        // Null lists are allowed: these writers mark a null list, and createStringArrayList and
        // createTypedArrayList read that mark back as null.
        dest.writeStringList(this.like_last_3);
        dest.writeTypedList(this.reply_top_3);
    }

    public Comment() {
    }

    protected Comment(Parcel in) {
        this._id = in.readString();
        this.event_id = in.readString();
        this.content = in.readString();
        this.phone_model = in.readString();
        this.user_id = in.readString();
        this.avatar_url = in.readString();
        this.nick_name = in.readString();
        this.time = in.readString();
        this.reply = in.readInt();
        this.like = in.readInt();
        this.like_last_3 = in.createStringArrayList();
        // Needs CommentReply.CREATOR to rebuild each nested reply; this read must stay last,
        // matching the order of writeToParcel.
        this.reply_top_3 = in.createTypedArrayList(CommentReply.CREATOR);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
