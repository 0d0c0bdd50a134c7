package auth.internal;

/**
 * AuthCredential for phone number logins
 */
public final class PhoneCredential extends ProviderCredential {

    /**
     * Argument order matches the superclass call: id first, then proof.
     */
    public PhoneCredential(String id, String proof) {
        super(id, proof);
    }
}
