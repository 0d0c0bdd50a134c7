/*
 * Credential built from an email and a link, with public fields for another credential and its
 * provider id.
 */
package auth.internal;

import com.google.firebase.auth.AuthCredential;

public final class PendingCredential extends ProviderCredential {
    public AuthCredential credential;
    public String providerId;

    public PendingCredential(String email, String link) {
        super(email, link);

    }
}
