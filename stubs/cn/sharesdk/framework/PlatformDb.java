// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the account a platform signed in with,
// kept in memory.
package cn.sharesdk.framework;

public class PlatformDb {

    private String mUserId;

    void setUser(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
