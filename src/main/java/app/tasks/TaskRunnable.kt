/*
 * The runnable dispatches on field2. Kind 0 creates the mutation_queues, mutations and
 * document_mutations tables. Kind 1 builds emoji metadata from a fetched font and reports success
 * or failure to the loader's callback h. Kind 2 loads an interstitial ad.
 */
package app.tasks

import android.content.Context
import android.os.Trace
import app.startup.InterstitialAdManager2
import emoji.EmojiMetadata
import emoji.MetadataReader
import execution.TaskExecutor
import scheduling.Scheduler
import tracing.TraceLabels
import typefaces.FontFileMapper
import typefaces.TypefaceHelper

class TaskRunnable(@JvmField val field1: Any?, @JvmField val field2: Int) : Runnable {

    constructor(task: Scheduler.Task, executor: TaskExecutor) : this(task, 3)

    override fun run() {
        when (field2) {
            0 -> {
                val db = (field1 as DatabaseSchema).db
                db.execSQL("CREATE TABLE mutation_queues (uid TEXT PRIMARY KEY, last_acknowledged_batch_id INTEGER, last_stream_token BLOB)")
                // Mutation batches are keyed by (uid, batch_id). document_mutations adds path to
                // that key, so each user's batches that touch a path can be listed.
                db.execSQL("CREATE TABLE mutations (uid TEXT, batch_id INTEGER, mutations BLOB, PRIMARY KEY (uid, batch_id))")
                db.execSQL("CREATE TABLE document_mutations (uid TEXT, path TEXT, batch_id INTEGER, PRIMARY KEY (uid, path, batch_id))")
            }
            1 -> {
                val loader = field1 as androidx.emoji2.text.e_2.b_2
                // The callback h is checked under lock d. If it is already null, nothing is
                // fetched or built.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        return
                    }
                }

                try {
                    // This calls the loader's d(), which is separate from the lock field d used
                    // above.
                    val fontResult = loader.d()
                    val statusCode = fontResult.resultCode
                    if (statusCode == 2) {
                        synchronized(loader.d) {
                        }
                    }
                    // Any status other than 0, including 2, throws here. The catch block below
                    // then reports it through h.a.
                    if (statusCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
                    }
                    // The trace sections nest: buildTypeface wraps createFromFontInfo and
                    // MetadataRepo.create. Each finally ends its own section, so begin and end
                    // calls stay paired even when a step throws.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.a
                        val fonts = arrayOf(fontResult)
                        Trace.beginSection(TraceLabels.truncate("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceHelper.impl.createFromFonts(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }

                        val metadataEmojiBuffer = FontFileMapper.mapFont(loader.a, fontResult.uri)
                        // Both the mapped metadata buffer and the typeface are required. If either
                        // is null, a failure is reported through the catch block.
                        if (metadataEmojiBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataReader.read(metadataEmojiBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }

                    // h is read again under the lock. If it became null after the first check, the
                    // safe call skips the report.
                    synchronized(loader.d) {
                        loader.h?.b(metadata)
                    }
                    loader.b()
                } catch (e: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.a(e)
                    }
                    // The failure path also calls b() after reporting, as the success path does.
                    loader.b()
                }
            }
            2 -> {
                InterstitialAdManager2.load((field1 as Context?)!!)
            }
            else -> {
                (field1 as Scheduler.Task).javaClass
                throw NullPointerException()
            }
        }
    }
}
