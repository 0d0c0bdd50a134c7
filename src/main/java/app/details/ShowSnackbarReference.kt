/*
 * Acts as a (String, Int) -> Snackbar function that builds a snackbar on the activity's content
 * view and shows it before returning.
 */
package app.details

import com.google.android.material.snackbar.Snackbar
import com.syviro.kingred.ui.details.DetailsActivity

class ShowSnackbarReference(private val receiver: DetailsActivity) : (String, Int) -> Snackbar {

    override fun invoke(message: String, length: Int): Snackbar {
        return Snackbar.make(receiver.binding.content, message, length).apply { show() }
    }

}
