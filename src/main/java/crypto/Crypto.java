package crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * One-way digest used for request signatures, passwords and the saved PIN: lowercase hex MD5
 * (32 chars). hash, encrypt and encode are the same function under the callers' names.
 */
public class Crypto {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return hash(text);
    }

    public static String encode(String text) {
        return hash(text);
    }
}
