/*
 * Round-trips QR code texts through QrCodeText.createText and create, hands an upload code's
 * fields to UploadPictureInfo, and checks that malformed texts still give an object, with no type.
 * Runs as plain JUnit with no Robolectric runner.
 */
package cn.zenlato.dygy.anewapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QrCodeTextTest {

    @Test
    public void signCodeTextReadsBack() {
        // The arguments are the id (null for a sign-in code), the sign code and the type.
        String text = QrCodeText.createText(null, "8812", "event_passive_sign_in");
        // The scanners accept "yflink:" texts and take any text with '?' for a link.
        assertTrue(text.startsWith("yflink:"));
        assertFalse(text.contains("?"));
        QrCodeText qrCodeText = QrCodeText.create(text);
        assertEquals("event_passive_sign_in", qrCodeText.getType());
        assertEquals("8812", qrCodeText.getSignCode());
    }

    @Test
    public void uploadCodeHandsItsIdAndCodeToThePicture() {
        // An upload code carries an id as well, which createByQrCode passes on with the sign code.
        QrCodeText qrCodeText = QrCodeText.create(QrCodeText.createText("77", "c1", "upload"));
        UploadPictureInfo info = UploadPictureInfo.createByQrCode(qrCodeText);
        assertEquals("77", info.getId());
        assertEquals("c1", info.getSignCode());
    }

    @Test
    public void malformedTextGivesNoType() {
        // An empty payload, a non-JSON payload, cut-off JSON and a text without the yflink:
        // prefix.
        String[] texts = {"yflink:", "yflink:abc", "yflink:{\"type\":", "type=upload"};
        for (String text : texts) {
            QrCodeText qrCodeText = QrCodeText.create(text);
            assertNotNull(text, qrCodeText);
            // Each gives a non-null object whose type is null.
            assertNull(text, qrCodeText.getType());
        }
    }
}
