package cn.zenlato.dygy.anewapp.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The text of the app's QR codes: "yflink:" followed by a JSON object, e.g.
 * yflink:{"signCode":"8812","type":"event_passive_sign_in"}. type says what the code is for
 * (org_qr_code, event_qr_code_sign_in, event_passive_sign_in, upload, study); signCode and id
 * carry what that use needs. Null values are left out.
 */
public class QrCodeText {

    private static final String PREFIX = "yflink:";

    private String id;
    private String signCode;
    private String type;

    /**
     * Never null: a text that is not "yflink:" plus a JSON object gives a QrCodeText without a
     * type, which the scanners reject.
     */
    public static QrCodeText create(String text) {
        QrCodeText qrCodeText = null;
        if (text != null && text.startsWith(PREFIX)) {
            try {
                qrCodeText = new Gson().fromJson(text.substring(PREFIX.length()), QrCodeText.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        return qrCodeText != null ? qrCodeText : new QrCodeText();
    }

    public static String createText(String id, String signCode, String type) {
        QrCodeText qrCodeText = new QrCodeText();
        qrCodeText.id = id;
        qrCodeText.signCode = signCode;
        qrCodeText.type = type;
        return PREFIX + new Gson().toJson(qrCodeText);
    }

    public String getId() {
        return id;
    }

    public String getSignCode() {
        return signCode;
    }

    public String getType() {
        return type;
    }
}
