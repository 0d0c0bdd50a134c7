/*
 * Declares a package-level log tag built with WorkManager's Logger prefix.
 */
package app.work.utils

import androidx.work.Logger

public val TAG = Logger.tagWithPrefix("WorkForegroundRunnable")
