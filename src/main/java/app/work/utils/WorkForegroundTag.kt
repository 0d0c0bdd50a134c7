package app.work.utils

import app.work.Logger

/**
 * Top-level log tag built with the shared Logger prefix.
 */
public val TAG = Logger.tagWithPrefix("WorkForegroundRunnable")
