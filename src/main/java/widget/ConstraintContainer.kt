package widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

/** A ConstraintLayout that code-built views add children to. */
open class ConstraintContainer(context: Context) : ConstraintLayout(context)
