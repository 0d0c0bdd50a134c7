package auth.internal;

/**
 * AuthCredential for email accounts
 */
public class EmailCredential extends ProviderCredential {

    /**
     * Not final, so SamlCredential can extend it and reuse this constructor.
     */
    public EmailCredential(String email, String proof) {
        super(email, proof);
    }
}
