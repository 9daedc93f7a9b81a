package unnamed;

import android.util.Base64;

/**
 * Text form of the QR payload: standard Base64, whose alphabet has no '_', so the text never holds
 * the "_id_" separator that ScanResultHandler splits on.
 */
public final class ByteCodec {

    /**
     * NO_WRAP keeps the text on one line, with no line breaks inside the QR text.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Text that is not valid Base64 throws IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
