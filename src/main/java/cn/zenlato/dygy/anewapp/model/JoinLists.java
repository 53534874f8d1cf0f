/*
 * A participant record holding the user id, username, nick name, role type id, status and avatar
 * image, all as strings. It implements Parcelable so records can be passed between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order.
 */
package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinLists implements Parcelable {

    private String user_id;
    private String username;
    private String nick_name;
    private String role_type_id;
    /**
     * The status is kept as the raw string from its source, and this class does not interpret it.
     */
    private String status;
    private String avata_img;


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getRole_type_id() {
        return role_type_id;
    }

    public void setRole_type_id(String role_type_id) {
        this.role_type_id = role_type_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvata_img() {
        return avata_img;
    }

    public void setAvata_img(String avata_img) {
        this.avata_img = avata_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six fields in declaration order. Any new field must be added in the same position
     * here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.nick_name);
        dest.writeString(this.role_type_id);
        dest.writeString(this.status);
        dest.writeString(this.avata_img);
    }

    public JoinLists() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. A mismatch would shift
     * every later field.
     */
    protected JoinLists(Parcel in) {
        this.user_id = in.readString();
        this.username = in.readString();
        this.nick_name = in.readString();
        this.role_type_id = in.readString();
        this.status = in.readString();
        this.avata_img = in.readString();
    }

    /**
     * Android uses this CREATOR when unparcelling single records or arrays of records.
     */
    public static final Parcelable.Creator<JoinLists> CREATOR = new Parcelable.Creator<JoinLists>() {
        @Override
        public JoinLists createFromParcel(Parcel source) {
            return new JoinLists(source);
        }

        @Override
        public JoinLists[] newArray(int size) {
            return new JoinLists[size];
        }
    };
}
