/*
 * Provides color helpers and an item source. get() picks its result by kind: kind 2 returns
 * zzpc.zzal() converted to Int, and any other kind returns zzpc.zzk() unchanged. The two companion
 * instances are fixed to kinds 3 and 2. blendColors uses srgbToLinear and linearToSrgb so that it
 * blends in linear light rather than in raw sRGB bytes. The companion also pairs a record's two
 * fields and looks up a dialog action button.
 */
package app.color

import app.measurement.FeatureFlags
import app.measurement.ItemSource
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.google.android.gms.internal.measurement.zzpc
import records.Record
import records.RecordPair

class ColorHelper(val kind: Int) : ItemSource {
    override fun get(): Any? {
        return when (kind) {
            2 -> {
                val flags = FeatureFlags.ALL
                zzpc.zzal().toInt()
            }
            else -> {
                val flags = FeatureFlags.ALL
                zzpc.zzk()
            }
        }
    }

    companion object {
        @JvmField
        val valueSource = ColorHelper(3)

        @JvmField
        val intSource = ColorHelper(2)

        /**
         * Applies the sRGB decoding curve: a linear segment up to 0.04045, then a 2.4 power. For
         * example, 0.5 becomes ((0.5 + 0.055) / 1.055)^2.4, about 0.214.
         */
        @JvmStatic
        fun srgbToLinear(srgbValue: Float): Float {
            return if (srgbValue <= 0.04045f) srgbValue / 12.92f else Math.pow(((srgbValue + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        /**
         * Applies the inverse of srgbToLinear, so 0.214 maps back to about 0.5.
         */
        @JvmStatic
        fun linearToSrgb(linearValue: Float): Float {
            return if (linearValue <= 0.0031308f) linearValue * 12.92f else ((1.0549999475479126 * Math.pow(linearValue.toDouble(), 0.4166666567325592)) - 0.054999999701976776).toFloat()
        }

        @JvmStatic
        fun blendColors(
            fraction: Float,
            startColor: Int,
            endColor: Int
        ): Int {
            // These early returns skip the math for equal colors and for fractions outside the
            // range 0 to 1, so the result never goes past either endpoint.
            if (startColor == endColor) {
                return startColor
            }
            if (fraction <= 0.0f) {
                return startColor
            }
            if (fraction >= 1.0f) {
                return endColor
            }
            val startAlpha = ((startColor shr 24) and 0xFF) / 255.0f
            val startRedLinear = srgbToLinear(((startColor shr 16) and 0xFF) / 255.0f)
            val startGreenLinear = srgbToLinear(((startColor shr 8) and 0xFF) / 255.0f)
            val startBlueLinear = srgbToLinear((startColor and 0xFF) / 255.0f)
            val endRedLinear = srgbToLinear(((endColor shr 16) and 0xFF) / 255.0f)
            val endGreenLinear = srgbToLinear(((endColor shr 8) and 0xFF) / 255.0f)
            val endBlueLinear = srgbToLinear((endColor and 0xFF) / 255.0f)
            // Alpha is interpolated directly and is not linearized. Only the RGB channels pass
            // through the transfer curve.
            val alpha = (((endColor shr 24) and 0xFF) / 255.0f - startAlpha) * fraction + startAlpha
            val r = (endRedLinear - startRedLinear) * fraction + startRedLinear
            val g = (endGreenLinear - startGreenLinear) * fraction + startGreenLinear
            val b = (endBlueLinear - startBlueLinear) * fraction + startBlueLinear
            // Blending black 0xFF000000 with white 0xFFFFFFFF at 0.5 gives linear 0.5, then sRGB
            // about 0.735, then 187.5, which rounds to 188. The result is 0xFFBCBCBC instead of
            // the naive 0xFF7F7F7F.
            val rSrgb = linearToSrgb(r) * 255.0f
            val gSrgb = linearToSrgb(g) * 255.0f
            val bSrgb = linearToSrgb(b) * 255.0f
            return (Math.round(alpha * 255.0f) shl 24) or (Math.round(rSrgb) shl 16) or (Math.round(gSrgb) shl 8) or Math.round(bSrgb)
        }

        @JvmStatic
        fun toPair(record: Record): RecordPair {
            return RecordPair(record.primary, record.secondary)
        }

        @JvmStatic
        fun getActionButton(
            alertDialogBuilder: AlertDialogBuilder,
            whichButton: WhichButton
        ): DialogActionButton {
            // Fails with IllegalStateException when the dialog view has no buttons layout or no
            // action button array. The button is chosen by whichButton.index.
            val buttonsLayout = alertDialogBuilder.view.buttonsLayout
            return buttonsLayout?.actionButtons?.get(whichButton.index)
                ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
        }
    }
}
