/*
 * Kotlin callback that receives the outcome of a rewarded ad shown by RewardActivity. The boxed
 * invoke unboxes and delegates to the primitive one, which clears the activity's rewardShown flag
 * and, only when earned, shows a short toast, adds 10 points to the cached week and day states,
 * counts one ad for the day, then refreshes the progress and ad-limit views.
 */
package app.reward;

import android.widget.Toast;

import com.syviro.kingred.ui.reward.RewardActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RewardResultCallback implements Function1<Boolean, Unit> {
   public final RewardActivity activity;

   public RewardResultCallback(RewardActivity activity) {
      this.activity = activity;
   }

   @Override
   public Unit invoke(Boolean earned) {
      // Unboxing throws NullPointerException if a null Boolean is passed.
      this.invoke(((Boolean)earned).booleanValue());
      return Unit.INSTANCE;
   }

   // Receives whether the reward was earned; on success adds the points to the week and day state.
   public final void invoke(boolean earned) {
      // Reset on both outcomes, earned or not.
      this.activity.rewardShown = false;
      if (earned) {
         Toast.makeText(this.activity, "Obtuviste 10 puntos", 0).show();
         WeekState weekState = RewardManager.getCachedWeekState();
         weekState.points += 10;
         DayState dayState = RewardManager.getCachedDayState();
         dayState.points += 10;
         // The getter is called again here; the ad count is incremented on whatever instance it
         // returns.
         DayState dayStateForAds = RewardManager.getCachedDayState();
         ++dayStateForAds.ads;
         // The views are refreshed only after all counters change, so they show the new totals.
         this.activity.updateProgress();
         this.activity.updateAdLimits();
      }

   }
}
