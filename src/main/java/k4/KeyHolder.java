package k4;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Holds the shared key. */
public final class KeyHolder {
    private static final KeyHolder INSTANCE = new KeyHolder();
    /** The preferences file that keeps the key's backup. */
    public static final String prefsName = "key_holder";
    public static volatile String key;
    public static volatile String backupKey;

    public static KeyHolder getInstance() {
        return INSTANCE;
    }

    /** The SHA-256 digest of the seed, in hex: the same seed always gives the same key. */
    public static String deriveKey(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
