package cn.zenlato.dygy.anewapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The WeChat account a sign-in returned. It is sent as the data of the WeChat bind and login
 * actions.
 */
public class WechatInfo implements Parcelable {

    private String openid;
    private String nickname;

    /**
     * Built from the user info map the platform reports; a missing key leaves its field null.
     */
    public static WechatInfo create(HashMap<String, Object> platformObj) {
        WechatInfo info = new WechatInfo();
        if (platformObj != null) {
            Object openid = platformObj.get("openid");
            Object nickname = platformObj.get("nickname");
            if (openid != null) {
                info.openid = "" + openid;
            }
            if (nickname != null) {
                info.nickname = "" + nickname;
            }
        }
        return info;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openid);
        dest.writeString(this.nickname);
    }

    public WechatInfo() {
    }

    protected WechatInfo(Parcel in) {
        this.openid = in.readString();
        this.nickname = in.readString();
    }

    public static final Creator<WechatInfo> CREATOR = new Creator<WechatInfo>() {
        @Override
        public WechatInfo createFromParcel(Parcel source) {
            return new WechatInfo(source);
        }

        @Override
        public WechatInfo[] newArray(int size) {
            return new WechatInfo[size];
        }
    };
}
