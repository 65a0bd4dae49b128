/*
 * Decrypts Base64 text with AES, using a key string from CipherClient.solcue. decrypt first
 * Base64-decodes the input into bytes through a shared static Base64Decoder. It then runs AES
 * decryption and builds a String from the result. Any failure is rethrown unchecked through
 * sneakyThrow.
 */
package app.ads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import codec.Base64Decoder;
import codec.StreamExhaustedException;
import net.idik.lib.cipher.so.CipherClient;

public class CipherUtil {
    public static String key = CipherClient.solcue();
    public static Base64Decoder decoder = new Base64Decoder();
    public static String decrypt(String content) {
        try {
            // Decode the input in lines of 72 bytes made of 4-byte atoms
            byte[] inputBytes = new byte[content.length()];
            // The deprecated getBytes(int, int, byte[], int) keeps only the low byte of each char,
            // which is enough for Base64 text.
            content.getBytes(0, content.length(), inputBytes, 0);
            ByteArrayInputStream input = new ByteArrayInputStream(inputBytes);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            PushbackInputStream pushback = new PushbackInputStream(input);
            while (true) {
                int i = 0;
                try {
                    // Each pass reads 17 four-character atoms and then one more, covering 72
                    // characters. The outer loop ends only when the decoder throws
                    // StreamExhaustedException at the end of the input.
                    for (; i + 4 < 72; i += 4) {
                        decoder.decodeAtom(pushback, output, 4);
                    }
                    if (i + 4 == 72) {
                        decoder.decodeAtom(pushback, output, 4);
                    } else {
                        decoder.decodeAtom(pushback, output, 72 - i);
                    }
                } catch (StreamExhaustedException e) {
                    break;
                }
            }
            byte[] encryptedBytes = output.toByteArray();
            // key.getBytes() uses the platform charset, and AES needs the result to be 16, 24 or
            // 32 bytes or init fails.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            String decryptedString = new String(decryptedBytes);
            return decryptedString;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
