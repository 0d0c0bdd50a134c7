/*
 * OAuth credential that stores a provider name and its token through ProviderCredential.
 */
package auth.internal;

/**
 * AuthCredential for OAuth logins.
 */
public final class OAuthCredential extends ProviderCredential {

    public OAuthCredential(String provider, String token) {
        super(provider, token);
    }

}
