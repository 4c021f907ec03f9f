package r1;

import java.security.Provider;

public interface ConnectionHelper {
    /** A Mac or a KeyAgreement for the algorithm, from the provider when one is given. */
    Object createCryptoInstance(String algorithm, Provider provider);
}
