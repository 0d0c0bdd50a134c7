/*
 * Wraps a dialog as a zero-argument function reference whose invoke dismisses it, and reports
 * name, owner and signature matching MaterialDialog.dismiss.
 */
package dialog2

import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to [AlertDialogBuilder.dismiss]. */
class DismissFunction (
    arity: Int,
    boundReceiver: Any?
) : FunctionReference(
    arity,
    boundReceiver
) {
    override val name: String get() = "dismiss"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(AlertDialogBuilder::class.java)

    override fun getSignature(): String = "dismiss()V"

    /**
     * The cast fails with ClassCastException only on invoke if the bound receiver is not a
     * MaterialDialog.
     */
    fun invoke() = (receiver as AlertDialogBuilder).dismiss()
}
