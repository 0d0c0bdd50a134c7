/*
 * Google sign-in credential that passes its id and proof to ProviderCredential.
 */
package auth.internal;

public final class GoogleCredential extends ProviderCredential {
    public GoogleCredential(String id, String proof) {
        super(id, proof);
    }
}
