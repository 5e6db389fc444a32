/*
 * Symmetric AES helper that turns strings into Base64 ciphertext and back, using the one key given
 * at construction. Each call builds its own Cipher. Either direction returns its input unchanged
 * when any step throws, including when the key is null.
 */
package app.login;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
    public String key = null;

    public AesHelper(String key) {
        this.key = key;
    }

    public String decrypt(String data) {
        if(data == null){
            return null;
        }
        String decrypted = data;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // The key bytes come from the default charset and must total 16, 24 or 32 bytes.
            // Otherwise init throws and decrypt hands data back as it was given.
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            // DEFAULT decoding skips the line breaks that encodeToString with DEFAULT inserts, so
            // output from encrypt below decodes here.
            byte[] value = Base64.decode(data, Base64.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, spec);
            decrypted = new String(cipher.doFinal(value));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }

    public String encrypt(String data) {
        if(data == null){
            return null;
        }
        String encrypted;

        try {
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            byte[] value = cipher.doFinal(data.getBytes());
            encrypted = Base64.encodeToString(value, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = data;
        }

        return encrypted;
    }
}
