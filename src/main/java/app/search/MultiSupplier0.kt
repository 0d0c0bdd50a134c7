/*
 * Implements two no-argument callbacks chosen by kind. Kind 0 builds a SearchAdapter from a
 * SearchFragment's activity and its "type" argument. Any other kind runs the target as a Runnable
 * and returns Unit.
 */
package app.search

class MultiSupplier0(
    val target: Any,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val fragment = target as SearchFragment
                val activity = fragment.requireActivity()
                // requireArguments throws if the fragment has no arguments. A missing "type" key
                // reads as 0.
                val type = fragment.requireArguments().getInt("type")
                SearchAdapter(activity, type)
            }

            else -> {
                val runnable = target as Runnable
                runnable.run()
                Unit
            }
        }
    }
}
