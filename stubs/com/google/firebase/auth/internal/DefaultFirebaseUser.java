// Stand-in for Firebase Auth's signed-in user (see com.google.firebase.auth.FirebaseAuth): a user
// made by the sign-in screen from a name and an e-mail; the same e-mail gives the same uid.
package com.google.firebase.auth.internal;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.internal.firebase_auth_api.zzahv;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUserMetadata;
import com.google.firebase.auth.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import auth.internal.FirebaseUser;
import auth.internal.ProviderUserInfo;
import parcel.ParcelWriter;

public class DefaultFirebaseUser extends FirebaseUser implements FirebaseUserMetadata {
    private final String uid;
    private final String displayName;
    private final String email;
    private final long createdAt = System.currentTimeMillis();
    private final List<String> linkedProviders = new ArrayList<>();
    private List<ProviderUserInfo> providerData = new ArrayList<>();
    private ArrayList userState = new ArrayList();
    private zzahv token;

    public DefaultFirebaseUser(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
        // The uid is the first 28 hex digits of a name-based UUID of the lower-cased e-mail, so
        // e-mails differing only in case share a uid; Firebase assigns uids on its servers.
        String hex = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        this.uid = hex.substring(0, 28);
    }

    @Override public String getDisplayName() { return displayName; }
    @Override public String getEmail() { return email; }
    @Override public Uri getPhotoUrl() { return null; }
    @Override public String getProviderId() { return "firebase"; }
    @Override public String getUid() { return uid; }
    @Override public String getTenantId() { return null; }
    @Override public FirebaseApp getApp() { return FirebaseApp.getInstance(); }
    @Override public boolean isAnonymous() { return false; }

    @Override
    public FirebaseUser linkProviders(List credentials) {
        for (Object credential : credentials) linkedProviders.add(((AuthCredential) credential).getProvider());
        return this;
    }

    /** The providers linked to this user, in link order. */
    public List<String> getLinkedProviders() { return Collections.unmodifiableList(linkedProviders); }

    @Override public FirebaseUser reload() { return this; }
    @Override public void setProviderData(List<ProviderUserInfo> providerData) { this.providerData = providerData; }
    @Override public void setUserData(zzahv userData) { token = userData; }
    @Override public zzahv getAccessTokenResponse() { return token; }
    @Override public void setUserState(ArrayList userState) { this.userState = userState; }
    @Override public List<ProviderUserInfo> getProviderData() { return providerData; }
    @Override public List<? extends UserInfo> getProviders() { return Collections.singletonList(this); }
    @Override public FirebaseUserMetadata getMetadata() { return this; }
    @Override public String getRawToken() { return token == null ? null : token.accessToken; }
    @Override public String getAuthToken() { return getRawToken(); }
    @Override public List<String> getEnrolledFactors() { return Collections.emptyList(); }
    @Override public long getCreationTimestamp() { return createdAt; }
    /**
     * Last sign-in stays at the creation time, while Firebase updates it at each sign-in.
     */
    @Override public long getLastSignInTimestamp() { return createdAt; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the uid, name and e-mail are parceled; tokens, provider data and linked providers
        // are not written.
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeString(dest, 1, uid, false);
        ParcelWriter.writeString(dest, 2, displayName, false);
        ParcelWriter.writeString(dest, 3, email, false);
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
