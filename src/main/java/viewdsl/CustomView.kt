package viewdsl

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

/** Builds a view with [factory] (in [theme] unless 0), runs [init] on it and adds it to this parent (Anko's ankoView). */
inline fun <T : View> ViewManager.customView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T = ankoView(factory, theme, init)
