// Stands in for the Anko library (org.jetbrains.anko), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
// Some callers import ankoView from this package rather than from org.jetbrains.anko.custom.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView as customAnkoView

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    customAnkoView(factory, theme, init)

inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    customAnkoView(factory, theme, init)
