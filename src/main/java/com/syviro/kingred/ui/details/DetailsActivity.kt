/*
 * Shows the details of one catalog item named by a link from the launching intent. onCreate trims
 * that link, resets the view model's state, stores the link there and starts fetching. It then
 * collects itemDetails to fill the poster, cover and title. Each non-null emission sets loading,
 * rebuilds the options menu and asks Firebase Storage for a download URL; the result goes to a
 * listener built from the source type and this activity. The menu offers saving a favorite,
 * removing one through Firestore, or sharing the link with a PNG of the poster.
 */
package com.syviro.kingred.ui.details

import app.startup.InterstitialAdManager2
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import app.catalog.FavItem
import app.db.schema.CloudSync
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.syviro.kingred.CustomApplication
import com.syviro.kingred.R
import com.syviro.kingred.database.DB
import app.details.DetailsLinkReader
import databinding.DetailsBinding
import app.details.DetailsViewFactory
import app.details.PlayerTypeReader
import app.details.ShowSnackbarReference
import app.details.DetailsButtonClickListener
import app.details.DetailsPagerAdapter
import app.details.DetailsViewModel
import app.details.OptionsMenuRefresher
import images.glideModel
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import urls.UrlEncoder

class DetailsActivity : AppCompatActivity() {

    /**
     * Built once on first access, which is setContentView in onCreate; every later use shares that
     * binding.
     */
    @Suppress("UNCHECKED_CAST") // the Java initializers implement the raw Function0
    val binding by lazy(DetailsViewFactory(this) as () -> DetailsBinding)

    val viewModel: DetailsViewModel by viewModels()

    /**
     * A missing "type" extra is read off the link: 1 for a "tv" link, else DEFAULT_ID.
     */
    @Suppress("UNCHECKED_CAST") // the Java initializers implement the raw Function0
    val sourceType by lazy(PlayerTypeReader(this) as () -> Int)
    /**
     * May be null; the options-menu code asserts it non-null with !!, so those paths throw when
     * the link extra is absent.
     */
    @Suppress("UNCHECKED_CAST") // the Java initializers implement the raw Function0
    val query by lazy(DetailsLinkReader(this) as () -> String?)
    /**
     * The last segment of the trimmed link: "movie/550" gives "550".
     */
    val itemSlug by lazy { viewModel.query.substringAfterLast('/') }
    /**
     * Stays empty until details arrive, so a favorite or share made earlier carries an empty name.
     */
    var itemName = ""

    fun showSnackbar(message: String, length: Int): Snackbar = ShowSnackbarReference(this)(message, length)

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Reads itemSlug, which comes from viewModel.query, so it only gives the right path after
     * onCreate has stored the trimmed link.
     */
    fun loadDownloadUrl(sourceType: Int) {
        // For example, type 1 with slug "550" requests "SourcesT/550.json"; only DEFAULT_ID uses
        // the "SourcesM" folder.
        val child = when (sourceType) {
            DEFAULT_ID -> "SourcesM"
            else -> "SourcesT"
        }
        FirebaseStorage.getInstance().reference.child("$child/${itemSlug}.json")
            .downloadUrl
            .addOnCompleteListener(OptionsMenuRefresher(sourceType, this))
    }

    companion object {

        val DEFAULT_ID = 0

        /**
         * Tries to cast the drawable as a TransitionDrawable and takes the last layer (which is the final state of the transition).
         * If the drawable is already a BitmapDrawable, it's simply returned. Anything else is cast to BitmapDrawable.
         *
         * @return the drawable to be used
         */
        fun toBitmapDrawable(drawable: Drawable): BitmapDrawable {
            return when (drawable) {
                is TransitionDrawable -> {
                    // Recurses, so nested transitions unwrap to their innermost final layer.
                    val lastIndex = drawable.numberOfLayers - 1
                    toBitmapDrawable(drawable.getDrawable(lastIndex))
                }
                is BitmapDrawable -> {
                    drawable
                }
                else -> drawable as BitmapDrawable
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For this request code only a cancelled result reacts: the FAB is disabled and an
            // indefinite snackbar stays up. Other result codes change nothing.
            6698 -> {
                when (resultCode) {
                    RESULT_CANCELED -> {
                        binding.fab.isEnabled = false
                        Snackbar.make(binding.fab, "Contenido no disponible", Snackbar.LENGTH_INDEFINITE).show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Creates the database on first use
        if (DB.instance == null) {
            DB.instance = Room.databaseBuilder(CustomApplication.appContext(), DB::class.java, "database")
                .fallbackToDestructiveMigration()
                .build()
        }
        InterstitialAdManager2.load(this)
        // Kept hidden until the details collector sets its click listener and shows it.
        binding.fab.hide()
        binding.fab.setImageResource(
            when (sourceType) {
                DEFAULT_ID -> 2131230952
                else -> 2131230933
            }
        )
        val image = intent.getStringExtra("image")
        // A non-blank image extra is loaded at once; otherwise the collector chooses the poster
        // after details arrive.
        if (image != null && image.isNotBlank()) {
            Glide.with(this).load(intent.getStringExtra("image")?.let { glideModel(it) }).into(binding.poster)
        }
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = " "
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.viewPager.adapter = DetailsPagerAdapter(supportFragmentManager)
        binding.tabs.setupWithViewPager(binding.viewPager)
        var link = query
        if (link != null) {
            // Only links starting with "/" are trimmed: "/movie/550?x=1" becomes "movie/550",
            // while other links keep any query string.
            if (link.startsWith("/")) {
                link = link.substringBefore("?").removePrefix("/")
            }
        }
        Log.e("Details", "Query: $link")
        if (link != null) {
            // The view model outlives this activity, so loading, details and the details flow are
            // cleared before the new link is stored. This keeps the collector from showing an
            // older item.
            viewModel.query = ""
            viewModel.loading = false
            viewModel.details = null
            viewModel.itemDetails.value = null
            viewModel.query = link
        }
        // Runs in viewModelScope, so the fetch outlives activity recreation; it is started even
        // when link is null.
        viewModel.viewModelScope.launch {
            viewModel.fetchDetails(link)
        }
        lifecycleScope.launch {
            // Null emissions, such as the reset above, are skipped.
            viewModel.itemDetails.collect { itemDetails ->
                itemDetails ?: return@collect
                // Set before invalidateOptionsMenu, because onCreateOptionsMenu inflates nothing
                // while loading is false.
                viewModel.loading = true
                invalidateOptionsMenu()
                try {
                    // The poster is chosen here only when no usable image extra came in. The
                    // encoded URL is written back into the intent so favorites and sharing use it
                    // later.
                    if (intent.getStringExtra("image") == null || intent.getStringExtra("image")!!.isBlank()) {
                        when {
                            itemDetails.imageSrc.isNotBlank() -> {
                                intent.putExtra("image", UrlEncoder.encode(itemDetails.imageSrc))
                                Glide.with(this@DetailsActivity)
                                    .load(glideModel(UrlEncoder.encode(itemDetails.imageSrc)))
                                    .into(binding.poster)
                            }
                            else -> {
                                binding.poster.setImageResource(2131230927)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Glide.with(this@DetailsActivity)
                    .load(glideModel(itemDetails.imageCover))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.cover)
                // The name is kept for favorites and the share text.
                binding.title.text = itemDetails.name.also { itemName = it }
                // Repeated on every non-null emission, so each emission starts another storage
                // request.
                loadDownloadUrl(sourceType)
                binding.fab.setOnClickListener(DetailsButtonClickListener(this@DetailsActivity))
                binding.fab.show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (viewModel.loading) {
            // The menu is inflated inside a coroutine after hasLink returns, so items appear after
            // this method has already returned.
            lifecycleScope.launch(Dispatchers.Main) {
                // The menu resource depends on whether CloudSync already has this link.
                if (CloudSync.queries.hasLink(query!!)) {
                    menuInflater.inflate(2131623939, menu)
                } else {
                    menuInflater.inflate(2131623938, menu)
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        lifecycleScope.launch {
            val detailsActivity = this@DetailsActivity
            // The "link" extra must be present here, or the non-null assertion throws; without an
            // "image" extra the poster URL is empty.
            val favItem = FavItem(query!!, intent.getStringExtra("image").orEmpty(), sourceType, itemName)
            when (item.itemId) {
                R.id.favorite -> {
                    CloudSync.queries.saveFavorite(favItem)
                }
                // Deletes the document named by the link's hashCode under favsPath. Because await
                // suspends until Firestore finishes, the menu rebuild below runs after the delete.
                R.id.fav_remove -> {
                    FirebaseFirestore.getInstance()
                        .document("${CloudSync.favsPath}/${favItem.link.hashCode()}")
                        .delete()
                        .await()
                }
                R.id.share -> {
                    // Runs on the IO dispatcher because it writes a bitmap to disk. The menu
                    // rebuild after the when block does not wait for it.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val share = "http://share.example/share?data=${URLEncoder.encode(detailsActivity.query, "UTF-8")}"
                            Log.e("Share", share)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/png"
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.putExtra(Intent.EXTRA_TEXT, """
                                            $itemName
                                            $share
                                        """.trimIndent())
                            // A poster image is attached only when an image extra exists. The
                            // bitmap is taken from whatever drawable the poster view currently
                            // shows.
                            if (detailsActivity.intent.getStringExtra("image") != null && detailsActivity.intent.getStringExtra("image")
                                    .orEmpty()
                                    .isNotEmpty()
                            ) {
                                val bitmapDrawable: BitmapDrawable =
                                    toBitmapDrawable(binding.poster.drawable)
                                // Each share writes a new temporary PNG in the cache directory at
                                // quality 100.
                                val outputFile = File.createTempFile("cover_", ".png", cacheDir)
                                FileOutputStream(outputFile).use { bitmapDrawable.bitmap
                                    .compress(Bitmap.CompressFormat.PNG, 100, it) }
                                // The file is exposed as a content URI under this authority, and
                                // the read-permission flag set above lets the receiving app open
                                // it.
                                intent.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(detailsActivity,
                                        "com.syviro.kingred.fileprovider",
                                        outputFile))
                            }
                            detailsActivity.startActivity(Intent.createChooser(intent, "Compartir"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Rebuilds the menu, so that after saving or removing a favorite the other menu
            // resource can be picked.
            invalidateOptionsMenu()
        }
        return super.onOptionsItemSelected(item)
    }
}
