package viewdsl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import org.jetbrains.anko._LinearLayout

/**
 * The row/column builders of the management list rows (ItemMngCampaignUI, ItemMngContentUI): a
 * LinearLayout made by a factory, whose children get their LinearLayout params by setChildSize.
 */
open class DslLinearLayout(ctx: Context) : _LinearLayout(ctx) {
    fun <T : View> setChildSize(view: T, width: Int, height: Int): T {
        view.layoutParams = LinearLayout.LayoutParams(width, height)
        return view
    }
}

/** Makes horizontal DslLinearLayouts. */
object RowLayouts {
    fun factory(): (Context) -> View = { DslLinearLayout(it).apply { orientation = LinearLayout.HORIZONTAL } }
}

/** Makes vertical DslLinearLayouts. */
object ColumnLayouts {
    fun factory(): (Context) -> View = { DslLinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }
}

fun View.setPaddingAll(px: Int) = setPadding(px, px, px, px)

fun ImageView.setImageRes(res: Int) = setImageResource(res)

fun TextView.setTextAppearanceRes(res: Int) = TextViewCompat.setTextAppearance(this, res)

fun TextView.setTextColorRes(res: Int) = setTextColor(ContextCompat.getColorStateList(context, res))

fun ViewGroup.MarginLayoutParams.setStartMargin(px: Int) { marginStart = px }

fun ViewGroup.MarginLayoutParams.setTopMargin(px: Int) { topMargin = px }
