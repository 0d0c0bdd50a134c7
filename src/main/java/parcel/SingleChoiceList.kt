package parcel

import com.afollestad.materialdialogs.list.listItemsSingleChoice as singleChoiceItems
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzrh
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import android.view.View.MeasureSpec
import app.measurement.ItemSource
import parcel.ParcelWriter.Companion.getListAdapter
import parcel.ParcelWriter.Companion.setCustomListAdapter

/**
 * Kind 2 selects the first source; any other kind takes the else branch.
 */
open class SingleChoiceList(val kind: Int) : ItemSource {
    override fun get(): Any {
        return when (kind) {
            2 -> zzpc.zzaf()
            else -> zzrh.zza()
        }
    }

    open fun measure(widthSpec: MeasureSpec, widthPx: Float, heightPx: Float) {
        throw NullPointerException()
    }

    companion object {
        @JvmField val MULTI_CHOICE_TAG = SingleChoiceList(2)
        @JvmField val SINGLE_CHOICE_TAG = SingleChoiceList(3)

        @JvmStatic
        fun AlertDialogBuilder.listItemsSingleChoice(
            items: List<CharSequence>,
            selection: Function3<AlertDialogBuilder, Int, CharSequence, Unit>?
        ) {
            // An existing list is updated in place instead of a second list being added.
            // The positive button starts disabled when a new single-choice list is created.
            singleChoiceItems(items = items, selection = selection)
        }
    }
}
