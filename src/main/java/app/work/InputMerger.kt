package app.work

import androidx.work.b_2

/**
 * Subclasses fold a list of inputs into one value of the same type.
 */
abstract class InputMerger {
    abstract fun merge(inputs: List<b_2>): b_2
}
