package layoutdsl

import android.view.View
import android.view.ViewManager
import android.widget.Space
import base.ViewUtils

/** Spacers and padding of the code-built views, under the names the callers use. */
object ViewPaddingHelper {
    /** Adds an empty Space to [parent] (to be given a size or weight) and returns it. */
    @JvmStatic fun space(parent: ViewManager): Space = ViewUtils.createChild(parent, 0, ::Space)
    @JvmStatic fun spaceView(parent: ViewManager): Space = space(parent)
    @JvmStatic fun createSpacer(parent: ViewManager): Space = space(parent)
    @JvmStatic fun setPadding(view: View, px: Int) = view.setPadding(px, px, px, px)
}
