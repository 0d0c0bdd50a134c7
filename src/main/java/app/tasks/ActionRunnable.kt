/*
 * Runs one of three actions, chosen by field2, on field1 cast to the type that action needs. Kind
 * 0 creates the targets, target_globals and target_documents tables and their indexes on a
 * DatabaseSchema's db. Kind 1 loads an interstitial ad with a Context. Any other value collapses a
 * Toolbar's action view. If field1 does not match the kind, the cast throws ClassCastException
 * when run() executes.
 */
package app.tasks

import android.content.Context
import androidx.appcompat.widget.Toolbar
import app.startup.InterstitialAdManager2

class ActionRunnable(@JvmField val field1: Any?, @JvmField val field2: Int) : Runnable {

    override fun run() {
        when (field2) {
            // The query_targets index is led by canonical_id, so targets can be looked up by that
            // id. document_targets is led by path, so the targets that hold a given document path
            // can be found.
            0 -> {
                (field1 as DatabaseSchema)
                        .db.execSQL("CREATE TABLE targets (target_id INTEGER PRIMARY KEY, canonical_id TEXT, snapshot_version_seconds INTEGER, snapshot_version_nanos INTEGER, resume_token BLOB, last_listen_sequence_number INTEGER,target_proto BLOB)")

                (field1 as DatabaseSchema)
                        .db.execSQL("CREATE INDEX query_targets ON targets (canonical_id, target_id)")

                (field1 as DatabaseSchema)
                        .db.execSQL("CREATE TABLE target_globals (highest_target_id INTEGER, highest_listen_sequence_number INTEGER, last_remote_snapshot_version_seconds INTEGER, last_remote_snapshot_version_nanos INTEGER)")

                (field1 as DatabaseSchema)
                        .db.execSQL("CREATE TABLE target_documents (target_id INTEGER, path TEXT, PRIMARY KEY (target_id, path))")

                (field1 as DatabaseSchema)
                        .db.execSQL("CREATE INDEX document_targets ON target_documents (path, target_id)")
            }
            1 -> {
                // The nullable cast lets a null field1 through, and !! then throws
                // NullPointerException.
                InterstitialAdManager2.load((field1 as Context?)!!)
            }
            else -> {
                (field1 as Toolbar).collapseActionView()
            }
        }
    }

}
