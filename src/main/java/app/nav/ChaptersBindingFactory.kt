package app.nav

import com.syviro.kingred.ui.details.chapters.ChaptersActivity
import databinding.ActivityChaptersBinding

/** The lazy initializer of ChaptersActivity.binding (kind 2): inflates activity_chapters. */
class ChaptersBindingFactory(private val activity: ChaptersActivity, private val kind: Int) : () -> ActivityChaptersBinding {
    override fun invoke() = ActivityChaptersBinding.inflate(activity.layoutInflater)
}
