package helpers

import android.content.Context
import android.content.Intent
import app.config.AppConfig2

/** Offers the app's store page through the system share sheet (the drawer's "share app" row). */
fun Context.shareApp() {
    val link = AppConfig2.marketHttpUri + AppConfig2.applicationId
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, AppConfig2.appName)
        .putExtra(Intent.EXTRA_TEXT, link)
    startActivity(Intent.createChooser(intent, AppConfig2.appName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
