/*
 * Shows one item's chapter sources as tabbed pages, using the "id", "name", "image" and "type"
 * extras of the launching intent. onCreate passes those extras to the view model's loadSources and
 * collects the flow it returns. Each non-null emission marks the activity result OK, installs a
 * new pager adapter built from that value, and links and reveals the tabs.
 */
package com.syviro.kingred.ui.details.chapters

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import databinding.ActivityChaptersBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lambdas.ChapterLoadCallback
import app.nav.ChaptersBindingFactory
import source.picker.ChapterPagerAdapter
import source.picker.SourcesViewModel

class ChaptersActivity : AppCompatActivity() {

    val binding: ActivityChaptersBinding by lazy(ChaptersBindingFactory(this, 2))
    val viewModel by viewModels<SourcesViewModel>()

    /**
     * The up arrow acts as back: onBackPressed runs first, then the default up handling.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(intent.getStringExtra("name"))
        lifecycleScope.launch {
            // The "id" and "name" extras are asserted non-null, so a launch without them throws
            // here; "image" may be null, and "type" falls back to 1.
            viewModel.loadSources(
                this@ChaptersActivity.intent.getStringExtra("id")!!,
                this@ChaptersActivity.intent.getStringExtra("name")!!,
                this@ChaptersActivity.intent.getStringExtra("image"),
                this@ChaptersActivity.intent.getIntExtra("type", 1),
                ChapterLoadCallback(this@ChaptersActivity, 1)
            ).collectLatest {
                // Nothing to show until the chapters have been loaded
                if (it == null) return@collectLatest
                // The result is only set to OK once a non-null value arrives, so leaving before
                // then keeps the default result.
                this@ChaptersActivity.setResult(Activity.RESULT_OK)
                binding.viewPager.adapter = ChapterPagerAdapter(
                    this@ChaptersActivity.supportFragmentManager,
                    it
                )
                // The tabs are linked after the adapter is assigned so that they take their titles
                // and count from the new pages.
                binding.tabLayout.setupWithViewPager(binding.viewPager)
                // The tab strip is only made visible once there is data to show.
                binding.tabLayout.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
