package parcel

import action.ActionButtons
import android.util.Log
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzrh
import app.dialog.style.AlertDialogBuilder
import dialog.WhichButton
import list.SingleChoiceAdapter
import measure.MeasureSpec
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
        fun AlertDialogBuilder.listItemsSingleChoice2(
            items: ArrayList<CharSequence>,
            selection: Function3<AlertDialogBuilder, Int, CharSequence, Unit>?
        ) {
            // An existing list is updated in place instead of a second list being added.
            if (getListAdapter() != null) {
                Log.w("MaterialDialogs", "Prefer calling updateListItemsSingleChoice(...) over listItemsSingleChoice(...) again.")
                val adapter = getListAdapter()
                if (adapter !is SingleChoiceAdapter) {
                    // Updating in place requires the existing adapter to be a SingleChoiceAdapter.
                    throw IllegalStateException("updateListItemsSingleChoice(...) can't be used before you've created a single choice list dialog.")
                }
                adapter.items = items
                adapter.callback = selection
                adapter.updateItems()
            } else {
                // The positive button starts disabled when a new single-choice list is created.
                ActionButtons.getActionButton(this, WhichButton.POSITIVE).setEnabled(false)
                setCustomListAdapter(SingleChoiceAdapter(this, items, selection))
            }
        }
    }
}
