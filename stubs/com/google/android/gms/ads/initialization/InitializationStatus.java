// Stand-in for the Mobile Ads SDK's initialisation status (see MobileAds); no adapters here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
