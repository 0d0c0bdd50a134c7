package lambdas

import com.syviro.kingred.ui.details.chapters.ChaptersActivity

/**
 * Runs when the chapters could not be loaded (kind 1): the activity ends with its result still
 * RESULT_CANCELED, which DetailsActivity reads as "not available".
 */
class ChapterLoadCallback(private val activity: ChaptersActivity, private val kind: Int) : () -> Unit {
    override fun invoke() = activity.finish()
}
