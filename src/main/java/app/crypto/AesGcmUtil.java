/*
 * Builds AES/GCM/NoPadding ciphers and decrypts Base64 text with them. To decrypt, first call
 * createCipher in DECRYPT_MODE with the key and IV used for encryption, then call decrypt, which
 * reads the whole CipherInputStream one byte at a time, copies the bytes into an array and decodes
 * them as UTF-8.
 */
package app.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public abstract class AesGcmUtil {

    /**
     * AES/GCM/NoPadding cipher with a 128-bit tag
     */
    public static Cipher createCipher(int opmode, byte[] iv, SecretKey key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        int tlen = 128;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The tag length is given in bits, so 128 means a 16-byte tag that encryption appends and
        // decryption checks.
        GCMParameterSpec spec = new GCMParameterSpec(tlen, iv);
        cipher.init(opmode, key, spec);
        return cipher;
    }

    /**
     * The cipher must already be initialised for decryption, and the input is the Base64
     * ciphertext with its tag at the end.
     */
    public static String decrypt(Cipher cipher, String dataEncryptedBase64) throws IOException {
        byte[] dataEncrypted = Base64.decode(dataEncryptedBase64, 0);
        ByteArrayInputStream bais = new ByteArrayInputStream(dataEncrypted);
        CipherInputStream cipherInputStream = new CipherInputStream(bais, cipher);
        List<Byte> list = new ArrayList<>();
        int b;
        do {
            b = cipherInputStream.read();
            // read() returns -1 only at end of stream; any other value is a byte from 0 to 255,
            // which the cast turns back into a signed byte.
            if (b == -1) {
                break;
            }
            list.add((byte) b);
        } while (true);
        // Boxed Bytes cannot be handed to the String constructor, so they are copied one by one
        // into a primitive array.
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            bytes[i] = list.get(i);
        }
        return new String(bytes, "UTF-8");
    }
}
