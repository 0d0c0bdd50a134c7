// Stand-in for Google's User Messaging Platform (com.google.android.ump), not served here.
// Consent is required until the consent form has been shown and dismissed once; the answer is kept
// in the app's preferences. An update fails, as the SDK's does, when the device has no network.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        ConsentInformation info = getConsentInformation(context);
        if (info.isConsentFormAvailable()) onSuccess.onConsentFormLoadSuccess(new ConsentForm(info));
        else onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built."));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
