// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the WeChat platform; its user info
// carries the openid.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 4;
    }

    @Override
    protected HashMap<String, Object> userInfo(String openid, String nickname) {
        HashMap<String, Object> user = super.userInfo(openid, nickname);
        user.put("openid", openid);
        return user;
    }
}
