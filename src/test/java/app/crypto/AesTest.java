/*
 * Robolectric tests of the AES-GCM helpers. AesEncryptor.encrypt returns a Pair of a Base64 IV and
 * a ciphertext. AesGcmUtil.createCipher and decrypt must restore the text with the same key and
 * IV, and throw IOException when the key or IV differs.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;
import android.util.Pair;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesTest {

    /**
     * Each call makes a fresh random 256-bit key, so two calls give different keys.
     */
    private static SecretKey newKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        return generator.generateKey();
    }

    @Test
    public void encryptedTextDecryptsWithTheSameKeyAndIv() throws Exception {
        SecretKey key = newKey();
        Pair pair = AesEncryptor.encrypt(key, "hi, 你好");
        // Flag 0 is Base64.DEFAULT; the test requires a 12-byte IV.
        byte[] iv = Base64.decode((String) pair.first, 0);
        assertEquals(12, iv.length);

        Cipher cipher = AesGcmUtil.createCipher(Cipher.DECRYPT_MODE, iv, key);
        // The text mixes ASCII with Chinese characters, so the round trip also covers non-ASCII
        // input.
        assertEquals("hi, 你好", AesGcmUtil.decrypt(cipher, (String) pair.second));
    }

    @Test
    public void wrongKeyOrIvFails() throws Exception {
        SecretKey key = newKey();
        Pair pair = AesEncryptor.encrypt(key, "secret");
        byte[] iv = Base64.decode((String) pair.first, 0);
        byte[] otherIv = iv.clone();
        // Flipping the lowest bit of the first byte gives an IV that is one bit off.
        otherIv[0] ^= 1;

        Cipher wrongKey = AesGcmUtil.createCipher(Cipher.DECRYPT_MODE, iv, newKey());
        // GCM authentication fails on either change, and the test requires decrypt to surface that
        // as IOException.
        assertThrows(IOException.class, () -> AesGcmUtil.decrypt(wrongKey, (String) pair.second));
        Cipher wrongIv = AesGcmUtil.createCipher(Cipher.DECRYPT_MODE, otherIv, key);
        assertThrows(IOException.class, () -> AesGcmUtil.decrypt(wrongIv, (String) pair.second));
    }
}
