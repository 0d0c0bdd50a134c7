package source.picker

import com.google.android.material.snackbar.Snackbar

/** Runs once playback of an episode has started. */
typealias ShowStartCallback = () -> Unit

/** Shows a snackbar with a message and a duration, as the season page's showSnackbar does. */
typealias PickerListener = (String, Int) -> Snackbar
