package app.parental.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/** Look of the parent code field (ParentCodeSheet), written from its caller: a fully rounded field. */
object ParentCodeFieldDefaults {
    val shape: Shape = RoundedCornerShape(50)
}
