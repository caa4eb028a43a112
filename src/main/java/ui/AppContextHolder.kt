package ui

import android.content.Context
import app.config.AppConfig2

/** The application context, for code that has no context of its own (set by App through AppConfig2). */
object AppContextHolder {

    val appContext: Context get() = AppConfig2.context

    val context: Context get() = appContext

    fun getString(id: Int): String = appContext.getString(id)
}
