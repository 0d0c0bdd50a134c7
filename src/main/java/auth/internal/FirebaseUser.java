package auth.internal;

import android.net.Uri;

import app.AppInstance;
import authcore.UserMetadata;
import authcore.UserRecord;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzahv;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import parcelable.BaseParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract user whose state comes entirely from subclasses; only linkWithCredential has a body
 * here.
 */
public abstract class FirebaseUser extends BaseParcelable implements UserInfo {

    /**
     * Links this user with the given credential through the FirebaseAuth instance of its app.
     */
    public final Task<SignInResult> linkWithCredential(AuthCredential credential) {
        // A null credential throws here, before any FirebaseAuth lookup.
        Preconditions.checkNotNull(credential);

        // Uses the FirebaseAuth of this user's own app, not the default instance.
        return FirebaseAuth.getInstance(getApp()).j(this,
            credential);
    }

    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();

    public abstract String getProviderId();

    public abstract String getUid();

    public abstract String getTenantId();

    public abstract AppInstance getApp();

    public abstract boolean isAnonymous();

    /**
     * Raw List, so element types are not checked at compile time.
     */
    public abstract UserRecord linkProviders(List authCredential);

    public abstract UserRecord reload();

    public abstract void setProviderData(List<ProviderDataEntry> providerData);

    public abstract void setUserData(zzahv userData);

    public abstract zzahv getAccessTokenResponse();

    public abstract void setUserState(ArrayList userState);


    public abstract List<ProviderDataEntry> getProviderData();

    public abstract List<? extends UserInfo> getProviders();

    public abstract UserMetadata getMetadata();

    public abstract String getRawToken();

    public abstract String getAuthToken();

    public abstract List<String> getEnrolledFactors();
}
