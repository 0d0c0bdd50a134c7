/*
 * Dialog button handler that, for any button, goes through the activity's back-press dispatcher,
 * so registered back callbacks get to handle it before the default back action.
 */
package app.reward;

import android.content.DialogInterface;

import com.syviro.kingred.ui.reward.RewardActivity;

public final class RewardDialogConfirmListener implements DialogInterface.OnClickListener {
   public final RewardActivity activity;

   public RewardDialogConfirmListener(RewardActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.getOnBackPressedDispatcher().onBackPressed();
   }
}
