/*
 * Credential with no identifier or proof, passing null for both.
 */
package auth.internal;

/**
 * Anonymous credential
 */
public final class AnonymousCredential extends ProviderCredential {

    protected AnonymousCredential() {
        super(null, null);
    }
}
