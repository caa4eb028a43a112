/*
 * Re-exposes ViewFactories' layout factories. Each field holds the same function object as its
 * source, so calling it builds a new layout that has not been added to any parent.
 */
package layouts

import android.content.Context

/** Layout factories under the names the callers use (see ViewFactories). */
object LinearLayoutFactories {
    @JvmField val VERTICAL_LAYOUT: (Context) -> ColumnLayout = ViewFactories.VERTICAL_LAYOUT
    @JvmField val LINEAR_LAYOUT: (Context) -> ColumnLayout = ViewFactories.LINEAR_LAYOUT
    @JvmField val verticalLayout = VERTICAL_LAYOUT
    @JvmField val vertical = VERTICAL_LAYOUT
    @JvmField val horizontalLayout = LINEAR_LAYOUT
    @JvmField val LINEAR = LINEAR_LAYOUT
    @JvmField val frameLayout: (Context) -> ContainerView = ViewFactories.FRAME_LAYOUT
}
