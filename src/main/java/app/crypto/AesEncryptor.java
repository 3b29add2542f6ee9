/*
 * Encrypts a string with AES-GCM under a key supplied by the caller. It creates a random 12-byte
 * IV, gets the cipher from AesGcmUtil.createCipher, and streams the UTF-8 bytes through a
 * CipherOutputStream. It returns a Pair of the Base64 IV and the Base64 ciphertext. To decrypt,
 * pass the same key and the decoded IV to createCipher in DECRYPT_MODE, then use
 * AesGcmUtil.decrypt.
 */
package app.crypto;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class AesEncryptor {

    public static Pair encrypt(SecretKey secretKey, String data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Generate IV
        byte[] iv = new SecureRandom().generateSeed(12);

        // Create Cipher
        Cipher cipher = AesGcmUtil.createCipher(Cipher.ENCRYPT_MODE, iv, secretKey);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);

        // Encrypt string data
        cipherOutputStream.write(data.getBytes("UTF-8"));
        // Closing the stream runs the cipher's final step, which appends the 16-byte GCM tag, so
        // the buffer is read only after this close; for example, 5 plaintext bytes give 21
        // ciphertext bytes.
        cipherOutputStream.close();
        byte[] cipherBytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();

        // Encode
        String cipherBase64 = Base64.encodeToString(cipherBytes, 0);
        // Flag 0 is Base64.DEFAULT, the same flag AesGcmUtil.decrypt uses when decoding.
        String ivBase64 = Base64.encodeToString(iv, 0);

        // Callers depend on the order: the IV is first and the ciphertext with its tag is second.
        return new Pair(ivBase64, cipherBase64);
    }
}
