package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the QR payload: AES/ECB/PKCS5Padding with the given key zero-padded (or cut) to 16
 * bytes. Returns null when the data cannot be processed with that key.
 */
public final class PayloadCipher {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Arrays.copyOf pads with zero bytes or cuts to 16, so any key length gives AES-128.
            // For example, a 15-byte key gains one zero byte.
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            // PKCS5 rounds up to the next 16-byte block, adding a full block at an exact multiple:
            // 32 bytes in gives 48.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A decrypt with bad padding or the wrong key also ends here, so callers must handle
            // null.
            return null;
        }
    }
}
