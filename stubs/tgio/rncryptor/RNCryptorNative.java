/*
 * STAND-IN for tgio.rncryptor.RNCryptorNative (an Android library that does RNCryptor v3 in
 * native code; not served in a form this build can use). It hands the work to JNCryptor
 * (org.cryptonode.jncryptor, served), which reads and writes the same RNCryptor v3 format: AES-256
 * with a password, the ciphertext as base64 text. Each call runs on its own thread and reports to
 * its callback from there: the result, or null and the exception.
 */
package tgio.rncryptor;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RNCryptorNative {

    public interface RNCryptorNativeCallback {
        void done(String result, Exception e);
    }

    /** Encrypts raw (UTF-8) with password; the result is base64 text. */
    public static void encryptAsync(final String raw, final String password, final RNCryptorNativeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    JNCryptor cryptor = new AES256JNCryptor();
                    byte[] cipher = cryptor.encryptData(raw.getBytes(StandardCharsets.UTF_8), password.toCharArray());
                    result = Base64.getEncoder().encodeToString(cipher);
                } catch (Exception e) {
                    callback.done(null, e);
                    return;
                }
                callback.done(result, null);
            }
        }, "RNCryptorNative-encrypt").start();
    }

    /** Decrypts base64 text made with password; the result is the UTF-8 plain text. */
    public static void decryptAsync(final String encrypted, final String password, final RNCryptorNativeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    JNCryptor cryptor = new AES256JNCryptor();
                    byte[] cipher = Base64.getMimeDecoder().decode(encrypted);
                    result = new String(cryptor.decryptData(cipher, password.toCharArray()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    callback.done(null, e);
                    return;
                }
                callback.done(result, null);
            }
        }, "RNCryptorNative-decrypt").start();
    }
}
