package util

import app.config.AppConfig2

/**
 * Date text for campaign and winners screens (callers pass milliseconds): the app-language date
 * of app.helper.DateFormatter.
 */
object DateFormatter {
    fun format(timeMs: Long): String =
        app.helper.DateFormatter.instance.formatDate(timeMs, AppConfig2.instance.appLangCommand)
}
