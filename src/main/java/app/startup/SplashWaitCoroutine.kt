package app.startup

import com.syviro.kingred.SplashActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * The splash's wait as a coroutine block: waits up to three seconds for the interstitial, shows it
 * and goes on to MainActivity whatever the ad's outcome (as SplashReadyCallback does).
 */
class SplashWaitCoroutine(val activity: SplashActivity, val completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var waited = 0L
        while (InterstitialAdManager2.interstitialAd == null && waited < 3000) {
            delay(100)
            waited += 100
        }
        if (scope.isActive) {
            InterstitialAdManager2.show(activity, SplashToMainCallback(activity))
        }
    }
}
