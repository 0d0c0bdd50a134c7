/*
 * Parcelable credential for the github.com provider that carries a single non-empty token. It is
 * written to a parcel as one string field.
 */
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.AuthCredential;
import parcel.ParcelWriter;

/**
 * AuthCredential for Github accounts
 */
public final class GithubAuthCredential extends AuthCredential {

    public static final Parcelable.Creator<GithubAuthCredential> CREATOR = new GithubCredentialCreator();

    public final String idToken;

    public GithubAuthCredential(String idToken) {
        // A null or empty token throws here, so every instance, including copies, holds a
        // non-empty token.
        Preconditions.checkNotEmpty(idToken);
        this.idToken = idToken;
    }

    @Override
    public final String getProvider() {
        return "github.com";
    }

    @Override
    public final AuthCredential copy() {
        // The copy goes back through the constructor, so the token is checked again.
        return new GithubAuthCredential(idToken);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field 1 holds the token
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeString(dest, 1, idToken, false);
        // Takes the position that beginObjectHeader returned, so the two calls must stay paired
        // around the field writes.
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
