package auth.internal;

/**
 * AuthCredential for Saml accounts
 */
public final class SamlCredential extends EmailCredential {

    /**
     * Extends EmailCredential, so instanceof EmailCredential checks also match it.
     */
    public SamlCredential(String email, String link) {
        super(email, link);

    }
}
