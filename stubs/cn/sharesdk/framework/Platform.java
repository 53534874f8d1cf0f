// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): one sign-in/share platform. No WeChat or QQ
// here, so sign-in completes with the identity that system properties give (sharesdk.openid,
// sharesdk.nickname); without sharesdk.openid no client counts as installed and sign-in fails
// through the listener's onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 12;

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public abstract String getName();

    public abstract int getSortId();

    // The signed-in identity sent to onComplete. Subclasses add their own keys.
    protected HashMap<String, Object> userInfo(String openid, String nickname) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("nickname", nickname);
        return user;
    }

    // The client is the setting above: installed when an identity is configured.
    public boolean isClientValid() {
        return !TextUtils.isEmpty(System.getProperty("sharesdk.openid"));
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(mDb.getUserId());
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void removeAccount(boolean removeCookie) {
        mDb.setUser(null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    // No app-to-app sign-in here, so there is nothing to switch.
    public void SSOSetting(boolean disable) {
    }

    /**
     * Signs in and reports the user's info to the listener on the main looper.
     */
    public void showUser(String account) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String openid = System.getProperty("sharesdk.openid");
                if (TextUtils.isEmpty(openid)) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            new Throwable(getName() + ": no account (system property sharesdk.openid is not set)"));
                    return;
                }
                String nickname = System.getProperty("sharesdk.nickname", "");
                mDb.setUser(openid);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, userInfo(openid, nickname));
            }
        });
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * What one share sends; OnekeyShare fills it and the customize callback adjusts it.
     */
    public static class ShareParams {

        private final HashMap<String, Object> mValues = new HashMap<>();

        public void set(String key, Object value) {
            mValues.put(key, value);
        }

        public Object get(String key) {
            return mValues.get(key);
        }

        public void setShareType(int shareType) {
            set("shareType", shareType);
        }

        public void setWxPath(String wxPath) {
            set("wxPath", wxPath);
        }

        public void setWxUserName(String wxUserName) {
            set("wxUserName", wxUserName);
        }

        @Override
        public String toString() {
            return mValues.toString();
        }
    }
}
