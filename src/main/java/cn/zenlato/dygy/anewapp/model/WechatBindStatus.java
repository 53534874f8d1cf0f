/*
 * Plain holder for a WeChat binding status code and a nickname, with no logic of its own.
 */
package cn.zenlato.dygy.anewapp.model;

public class WechatBindStatus {
    /**
     * Stays 0 until it is set.
     */
    private int bind_weixin_status;
    private String nickname;

    public int getBind_weixin_status() {
        return bind_weixin_status;
    }

    public void setBind_weixin_status(int bind_weixin_status) {
        this.bind_weixin_status = bind_weixin_status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
