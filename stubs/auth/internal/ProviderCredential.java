// Stand-in for Firebase Auth's provider credentials (email, Google, phone, Twitter, OAuth...), not
// served here: an (id, proof) pair whose provider follows the credential's kind, parcelled as
// SafeParcel fields 1 and 2.
package auth.internal;

import android.os.Parcel;

import com.google.firebase.auth.AuthCredential;

import parcel.ParcelWriter;

public abstract class ProviderCredential extends AuthCredential implements Cloneable {
    public final String id;
    public final String proof;

    protected ProviderCredential(String id, String proof) {
        this.id = id;
        this.proof = proof;
    }

    @Override
    public String getProvider() {
        if (this instanceof OAuthCredential) return id;
        if (this instanceof SamlCredential) return "saml";
        if (this instanceof EmailCredential || this instanceof PendingCredential) return "password";
        if (this instanceof GoogleCredential) return "google.com";
        if (this instanceof PhoneCredential) return "phone";
        if (this instanceof TwitterCredential) return "twitter.com";
        return "anonymous";
    }

    @Override
    public AuthCredential copy() {
        try {
            return (AuthCredential) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each kind here writes only fields 1 and 2, whereas Firebase Auth's own email and phone
     * credentials parcel further fields, such as the phone number.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeString(dest, 1, id, false);
        ParcelWriter.writeString(dest, 2, proof, false);
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
