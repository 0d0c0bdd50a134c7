package app.dialog

class TranslationYAction(
    private val layout: ButtonHolder
) : (Any?) -> Unit {
	
	override fun invoke(value: Any?) {
		// A null or non-numeric value throws here. Fractions are truncated, so 12.7 becomes 12.0.
		val int = (value as Number).toInt()
		ButtonHolder.layoutOf(layout).translationY = int.toFloat()
	}
}
