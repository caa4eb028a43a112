package holder

import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView

/** A list row built by a BaseItemView; [ui] is the view that built it. */
open class BaseHolder(val ui: BaseItemView) : RecyclerView.ViewHolder(ui.view)
