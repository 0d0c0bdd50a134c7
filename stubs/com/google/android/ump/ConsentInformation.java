// Stand-in for UMP's consent information (see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConsentInformation {
    static final String PREFS = "ump_consent";
    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            onFailure.onConsentInfoUpdateFailure(new FormError(2, "Network error"));
            return;
        }
        // Every online update marks consent REQUIRED unless it is already OBTAINED, and params are
        // ignored; the real UMP decides by the user's region and can answer NOT_REQUIRED.
        if (getConsentStatus() != ConsentStatus.OBTAINED) prefs.edit().putInt("status", ConsentStatus.REQUIRED).apply();
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return prefs.getInt("status", ConsentStatus.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() == ConsentStatus.REQUIRED;
    }

    void setConsentStatus(int status) {
        prefs.edit().putInt("status", status).apply();
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {}
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
