/*
 * Abstract user model that also acts as a UserInfo. Subclasses supply the profile, token,
 * provider-data and metadata accessors. The only concrete method, linking, looks up the
 * FirebaseAuth instance for the app that getApp returns. So getApp must return the app whose auth
 * should perform the link.
 */
package auth.internal;

import android.net.Uri;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzahv;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUserMetadata;
import com.google.firebase.auth.UserInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseUser extends AbstractSafeParcelable implements UserInfo {

    /**
     * Links this user with the given credential through the FirebaseAuth instance of its app.
     */
    public final Task<AuthResult> linkWithCredential(AuthCredential credential) {
        // A null credential throws here before any FirebaseAuth instance is looked up.
        Preconditions.checkNotNull(credential);

        // This user is passed explicitly along with the credential, rather than relying on
        // whichever user the instance holds as current.
        return FirebaseAuth.getInstance(getApp()).linkWithCredential(this,
            credential);
    }

    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();

    public abstract String getProviderId();

    public abstract String getUid();

    public abstract String getTenantId();

    public abstract FirebaseApp getApp();

    public abstract boolean isAnonymous();

    public abstract FirebaseUser linkProviders(List authCredential);

    public abstract FirebaseUser reload();

    public abstract void setProviderData(List<ProviderUserInfo> providerData);

    /**
     * AuthResultCallback calls this on success with the raw response, before making the user
     * current.
     */
    public abstract void setUserData(zzahv userData);

    public abstract zzahv getAccessTokenResponse();

    public abstract void setUserState(ArrayList userState);


    /**
     * These are the same ProviderUserInfo records that setProviderData accepts.
     */
    public abstract List<ProviderUserInfo> getProviderData();

    public abstract List<? extends UserInfo> getProviders();

    public abstract FirebaseUserMetadata getMetadata();

    public abstract String getRawToken();

    public abstract String getAuthToken();

    public abstract List<String> getEnrolledFactors();
}
