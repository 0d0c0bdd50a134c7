/*
 * Builds a report email holding the item id, link, title and chosen option, then starts a chooser
 * for apps that handle a mailto: SENDTO intent. The activity comes from casting host.host, and the
 * dialog argument is ignored.
 */
package app.details

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import androidx.fragment.app.FragmentActivity as HostActivity
import com.syviro.kingred.R

/**
 * Opens an email client with a pre-filled report message.
 */
class ReportEmailSender(
    private val host: HostContext,
    private val id: String,
    private val link: String,
    private val title: String,
    private val option: String
) : (AlertDialogBuilder) -> Unit {

    override fun invoke(it: AlertDialogBuilder) {
        val activity = host.host as HostActivity
        // SENDTO with a bare mailto: URI limits the chooser to email apps; the recipient, subject
        // and body travel as extras.
        val intent   = Intent("android.intent.action.SENDTO", Uri.parse("mailto:"))
        val body = buildString {
            append("Enviar reporte\n\n\n")
            append("-----------------------------\n")
            append("Por favor no eliminar esta información\n")
            append("App Version: 1.0.55\n")
            append("ID: $id\n")
            append("Enlace: $link ( $title )\n")
            append("Opción: $option")
        }
        intent.putExtra("android.intent.extra.EMAIL", arrayOf("reports@mail.example"))
        // The subject is the app_name string followed by " (Reporte)".
        intent.putExtra("android.intent.extra.SUBJECT", "${activity.getString(R.string.app_name)} (Reporte)")
        intent.putExtra("android.intent.extra.TEXT", body)
        activity.startActivity(Intent.createChooser(intent, "Enviar reporte"))
    }
}
