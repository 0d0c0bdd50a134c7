// Stand-in for Firebase Auth's generated SafeParcel creator of the GitHub credential: reads field 1
// (the token) back.
package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelReader;

public final class GithubCredentialCreator implements Parcelable.Creator<GithubAuthCredential> {
    @Override
    public GithubAuthCredential createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String idToken = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header == 1) idToken = ParcelReader.createString(header, parcel);
            else ParcelReader.skipUnknownField(header, parcel);
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new GithubAuthCredential(idToken);
    }

    @Override
    public GithubAuthCredential[] newArray(int size) {
        return new GithubAuthCredential[size];
    }
}
