/*
 * Holds an image string and a sign string.
 */
package cn.zenlato.dygy.mvpbean;

public class UploadVo {
    private String img;
    private String Sign;

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        // The field name differs in case from the parameter, so no this prefix is needed.
        Sign = sign;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
