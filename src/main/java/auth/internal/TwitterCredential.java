/*
 * Twitter credential that passes a token and secret pair to ProviderCredential.
 */
package auth.internal;

/**
 * AuthCredential for Twitter accounts
 */
public final class TwitterCredential extends ProviderCredential {

    public TwitterCredential(String token, String secret) {
        super(token, secret);
    }
}
