package dsl

import android.content.Context
import layouts.ColumnLayout
import layouts.ViewFactories

/** The vertical layout factory under the names the callers use (see layouts.ViewFactories). */
object CustomViewFactories {
    @JvmField val VERTICAL_LAYOUT: (Context) -> ColumnLayout = ViewFactories.VERTICAL_LAYOUT
    @JvmField val verticalLayout = VERTICAL_LAYOUT
    @JvmStatic val verticalLayoutFactory: (Context) -> ColumnLayout get() = VERTICAL_LAYOUT
}
