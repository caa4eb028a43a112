package widget

import android.content.Context
import android.util.AttributeSet

/** An ImageView clipped to rounded corners or a circle: RoundImageView under the name its callers use. */
open class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundImageView(context, attrs, defStyleAttr)
