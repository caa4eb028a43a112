package widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

/** A ConstraintLayout that code-built views add children to (part: campaigns). */
open class ConstraintContainer(context: Context) : ConstraintLayout(context)
