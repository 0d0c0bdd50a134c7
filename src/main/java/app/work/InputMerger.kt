/*
 * Contract for merging a list of Data objects into one.
 */
package app.work

import androidx.work.Data

abstract class InputMerger {
    abstract fun merge(inputs: List<Data>): Data
}
