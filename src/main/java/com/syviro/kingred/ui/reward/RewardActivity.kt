/*
 * Shows a weekly reward screen. onCreate waits for RewardManager to load, then checks the day,
 * week and ticket state and the lazily loaded reward data. It fills the reward card, marks login
 * steps, draws point progress and ad limits, and only then sets the layout and starts two
 * lifecycle coroutines. updateProgress and updateAdLimits read only RewardManager's cached states,
 * so they can be called again after those change, as grantBonus does. onPause writes the day and
 * ticket state back only once RewardManager reports it loaded.
 */
package com.syviro.kingred.ui.reward

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import databinding.ActivityRewardBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.reward.DismissDialogClickListener
import app.reward.OpenLinkClickListener
import app.reward.RewardButtonClickListener
import app.reward.RewardDialogConfirmListener
import app.reward.RewardIconUpdater
import app.reward.RewardManager
import app.reward.RewardStateLoader
import app.reward.RewardViewClickListener
import app.reward.SaveDayStateAction
import app.reward.WriteTicketStateAction
import app.reward.runRewardButtonPollCoroutine
import app.reward.runRewardUnlockCoroutine

class RewardActivity : AppCompatActivity() {
    /**
     * Inflated on the first read of value, which happens inside onCreate's coroutine after the
     * load wait. Other classes can reach it because it is public.
     */
    val binding = lazy { ActivityRewardBinding.inflate(layoutInflater) }
    /**
     * The RewardStateLoader instance is the lazy initializer, so it first runs when onCreate reads
     * value after the wait loop. A null result there stops the screen with the error dialog.
     */
    private val rewardData = lazy(RewardStateLoader())
    /**
     * Exposed as a plain Java field. Nothing in this class reads or writes it.
     */
    @JvmField var rewardShown = false

    /**
     * Only marks a step and never clears one. Values outside 1 to 5 fall through the when and
     * change nothing.
     */
    fun highlightStep(step: Int) {
        when (step) {
            1 -> {
                binding.value.step1Card.setCardBackgroundColor(Color.parseColor("#9A7A3434"))
                binding.value.step1Text.setTextColor(resources.getColor(2131099701))
            }
            2 -> {
                binding.value.step2Card.setCardBackgroundColor(Color.parseColor("#9A7A3434"))
                binding.value.step2Text.setTextColor(resources.getColor(2131099701))
            }
            3 -> {
                binding.value.step3Card.setCardBackgroundColor(Color.parseColor("#9A7A3434"))
                binding.value.step3Text.setTextColor(resources.getColor(2131099701))
            }
            4 -> {
                binding.value.step4Card.setCardBackgroundColor(Color.parseColor("#9A7A3434"))
                binding.value.step4Text.setTextColor(resources.getColor(2131099701))
            }
            5 -> {
                binding.value.step5Card.setCardBackgroundColor(Color.parseColor("#9A7A3434"))
                binding.value.step5Text.setTextColor(resources.getColor(2131099701))
            }
        }
    }

    /**
     * The RewardIconUpdater instance is called as a function with each of the ten limit views and
     * its index, 0 for adLimit1 up to 9 for adLimit10.
     */
    fun updateAdLimits() {
        val updateAdLimits = RewardIconUpdater()

        for ((i, medal) in arrayOf(
            binding.value.adLimit1, binding.value.adLimit2,
            binding.value.adLimit3, binding.value.adLimit4,
            binding.value.adLimit5, binding.value.adLimit6,
            binding.value.adLimit7, binding.value.adLimit8,
            binding.value.adLimit9, binding.value.adLimit10).withIndex()) {
            updateAdLimits(medal, i)
        }

        // Counts down from a daily limit of ten. For example, 3 ads already watched gives 7.
        val adsRemaining = 10 - RewardManager.cachedDayState.ads
        binding.value.adsAvailableText.text = "$adsRemaining anuncios disponibles hoy"
    }

    /**
     * Later visibility rules compare with 400 using ==. That is sound only because the points are
     * capped here first.
     */
    fun updateProgress() {
        val currPoints = RewardManager.cachedWeekState.points.coerceAtMost(400)
        binding.value.pointsText.text = currPoints.toString()
        binding.value.progressBar.progress = currPoints
        // Integer division truncates. For example, 250 points gives 25000 / 400 = 62, so 62% is
        // shown rather than 62.5%.
        binding.value.percentText.text = "${currPoints * 100 / 400}%"

        if (currPoints < 400) {
            binding.value.remainingText.text = SpannedString(
                SpannableStringBuilder()
                    .append("Te faltan ")
                    .append(
                        (400 - currPoints).toString(),
                        ForegroundColorSpan(resources.getColor(2131099701)),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    .append(" puntos · Quedan ")
                    .append(
                        "${8 - (RewardManager.cachedTicket?.dayOfWeek() ?: 0)} días",
                        ForegroundColorSpan(resources.getColor(2131099701)),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    .apply {
                        // The extra encouraging line appears only from 200 up to 399 points.
                        if (currPoints >= 200)
                            append("\n¡Ya casi lo logras!")
                    }
            )
        } else {
            binding.value.remainingText.text = "Recompensa conseguida"
        }

        binding.value.totalPointsText.text = RewardManager.cachedDayState.points.toString()

        // Since points never exceed 400, this layout is shown exactly when the movie image, title
        // and synopsis below are hidden. For example, 150 points with dayOfWeek() at 2 shows the
        // lock. The same points with dayOfWeek() at 4 reveals the movie.
        binding.value.lockedLayout.visibility = if (currPoints < 400 && (RewardManager.cachedTicket?.dayOfWeek() ?: 0) < 4) View.VISIBLE else View.GONE
        binding.value.movieImage.visibility = if (currPoints == 400 || (RewardManager.cachedTicket?.dayOfWeek() ?: 0) >= 4) View.VISIBLE else View.GONE
        binding.value.movieTitle.visibility = if (currPoints == 400 || (RewardManager.cachedTicket?.dayOfWeek() ?: 0) >= 4) View.VISIBLE else View.GONE
        binding.value.movieSinopsis.visibility = if (currPoints == 400 || (RewardManager.cachedTicket?.dayOfWeek() ?: 0) >= 4) View.VISIBLE else View.GONE

        // The clue and the download container are complements too: the clue shows below 400, and
        // the download shows only at 400.
        binding.value.movieClueContainer.visibility = if (currPoints < 400) View.VISIBLE else View.GONE

        binding.value.movieDownloadContainer.visibility = if (currPoints == 400) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        // GlobalScope lets the saves outlive the activity's own scope. The two writes run
        // independently, with no order between them.
        // Nothing is saved while the sync never set the caches.
        if (RewardManager.loaded) {
            GlobalScope.launch { SaveDayStateAction() }
            GlobalScope.launch { WriteTicketStateAction() }
        }

        super.onPause()
    }

    /**
     * If the wait times out, the code continues anyway, and the null checks below decide whether
     * the screen can be built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Esperar hasta 3 s, con sondeo cada 100 ms, a que RewardManager
            // cargue los datos; si no carga a tiempo se sigue igualmente.
            var waited = 0
            while (!RewardManager.loaded && waited < 3000) {
                kotlinx.coroutines.delay(100)
                waited += 100
            }

            val data = rewardData.value
            // Any one missing value shows a dialog that cannot be cancelled, whose confirm
            // listener receives this activity. The return happens before setContentView, so the
            // layout is never attached on this path.
            if (RewardManager.dayState == null ||
                RewardManager.weekState == null ||
                RewardManager.cachedTicket == null ||
                data == null) {
                val dialogBuilder = MaterialAlertDialogBuilder(this@RewardActivity).apply {
                    setCancelable(false)
                    setTitle("Problema detectado")
                    setMessage("Error de conexión, intente de nuevo mas tarde")
                    setPositiveButton("Aceptar", RewardDialogConfirmListener(this@RewardActivity))
                }
                dialogBuilder.show()
                return@launch
            }

            if (data != null) {
                binding.value.movieTitle.text = data.title
                binding.value.movieSinopsis.text = data.sinopsis
                binding.value.movieClue.text = "\"${data.clue}\""

                Glide.with(this@RewardActivity)
                    .load(data.portrait)
                    .into(binding.value.movieImage)
            }

            // Each weekday flag is checked on its own, so any mix of days can be marked, Monday
            // through Friday mapping to steps 1 to 5.
            if (RewardManager.cachedWeekState.loginMon)
                highlightStep(1)
            if (RewardManager.cachedWeekState.loginTue)
                highlightStep(2)
            if (RewardManager.cachedWeekState.loginWed)
                highlightStep(3)
            if (RewardManager.cachedWeekState.loginThu)
                highlightStep(4)
            if (RewardManager.cachedWeekState.loginFri)
                highlightStep(5)

            updateProgress()
            updateAdLimits()

            binding.value.watchAdButton.setOnClickListener(RewardViewClickListener(this@RewardActivity))
            binding.value.movieDownloadButton.setOnClickListener(OpenLinkClickListener(this@RewardActivity))
            binding.value.rewardButton.setOnClickListener(RewardButtonClickListener(this@RewardActivity))

            // The content view is set only after every view has its data and listeners, so the
            // user never sees the unfilled layout.
            setContentView(binding.value.root)

            val prefs = PreferenceManager.getDefaultSharedPreferences(this@RewardActivity)
            // This runs once per install. A random message from the "messages" array in the remote
            // config JSON is shown. The flag is written right after show() returns, so it is
            // stored before the user taps the button.
            if (!prefs.getBoolean("reward_message", false)) {
                val data = JSONObject(FirebaseRemoteConfig.getInstance().getString("reward_messages"))
                val msgArray = data.getJSONArray("messages")
                val messages = ArrayList<String>()

                for (i in 0 until msgArray.length())
                    messages.add(msgArray.getString(i))

                MaterialAlertDialogBuilder(this@RewardActivity, 2132017920).apply {
                    setTitle("Gracias")
                    setMessage(messages.random())
                    setCancelable(false)
                    setPositiveButton("Siguiente", DismissDialogClickListener())
                }.show()

                PreferenceManager.getDefaultSharedPreferences(this@RewardActivity.applicationContext)
                    .edit().putBoolean("reward_message", true).apply()
            }

            // Both coroutines start only on the successful path. They run side by side in
            // lifecycleScope, so they are cancelled when the activity is destroyed.
            lifecycleScope.launch {
                runRewardUnlockCoroutine(this@RewardActivity)
            }

            lifecycleScope.launch {
                runRewardButtonPollCoroutine(this@RewardActivity)
            }
        }
    }

    companion object {
        /**
         * This is an extension on RewardActivity declared in the companion, so callers need that
         * import and an activity receiver. Week points may pass 400: for example, 390 becomes 410,
         * yet updateProgress still shows 400 and 100%.
         */
        fun RewardActivity.grantBonus() {
            // Sumar 20 puntos al estado semanal y al diario
            RewardManager.cachedWeekState.points += 20
            RewardManager.cachedDayState.points += 20

            // Actualizar el progreso
            updateProgress()
        }
    }
}
