/*
 * Sets the layout's translationY from each numeric value received, dropping any fraction first.
 */
package app.dialog

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout

class TranslationYAction(
    private val layout: DialogActionButtonLayout
) : (Any?) -> Unit {
	
	override fun invoke(value: Any?) {
		val int = (value as Number).toInt()
		layout.translationY = int.toFloat()
	}
}
