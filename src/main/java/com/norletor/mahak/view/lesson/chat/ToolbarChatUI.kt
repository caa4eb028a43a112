/*
 * Builds a chat toolbar from code: a vertical root holding a 56dp bar above a 6dp shadow strip.
 * The bar lays out, from left to right, a back icon, a title and subtitle column, and an action
 * icon that starts hidden. The title and subtitle views are bound to two observable string
 * properties. Each view is filled from its property's current value and then updated by a
 * listener, and it is hidden whenever the text is null or empty. Construction finishes by
 * registering the root through addRootView, then hands it out through getContentView, with the
 * shadow strip going out through getShadowView.
 */
package com.norletor.mahak.view.lesson.chat

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.view.message.MessageOptionsListener
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import dimens.DpConverter
import builders.UriStringBuilder
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import internals.ViewInternals as DslInternals
import observable.ObservableStringProperty
import org.jetbrains.anko.dip

/**
 * actionCallback runs on every tap of the action icon; the back icon routes through the context
 * instead.
 */
class ToolbarChatUI(context: Context, actionCallback: () -> Unit) : ToolbarUI(context) {
    /**
     * Setting a value updates the title text at once; a null or empty value collapses the title
     * with GONE.
     */
    val titleText = ObservableStringProperty(null)
    val subtitleText = ObservableStringProperty(null)
    /**
     * Assigned during init with no image and visibility GONE, so a caller must set both an image
     * and a visibility before it can be seen.
     */
    lateinit var actionButton: AppCompatImageView
    lateinit var shadow: View
    private val layout: LinearLayout

    init {
        // This 8dp value serves as the bar's and column's horizontal padding and as the back
        // icon's padding on all sides; iconSize gives the action icon a 40dp square.
        val shadowHeight = DpConverter.dp(context, 8)
        val iconSize = DpConverter.dp(context, 40)
        val verticalLayout = LinearLayoutFactories.verticalLayout
        // Root stacks its children vertically: the bar first, then the shadow strip.
        val root = verticalLayout.invoke(DslInternals.wrapContext(context, 0)) as ContentView
        val bar = LinearLayout(context)
        bar.setBackgroundResource(R.color.background)
        bar.setPadding(shadowHeight, 0, shadowHeight, 0)
        bar.gravity = Gravity.CENTER_VERTICAL
        val back = AppCompatImageView(
            DslInternals.wrapContext(DslInternals.contextOf(bar), R.style.ButtonTheme), null,
            R.style.ButtonTheme).apply { setImageResource(R.drawable.ic_vector_back)
        }
        back.setPadding(shadowHeight, shadowHeight, shadowHeight, shadowHeight)
        // The tap only does something when the hosting context implements MessageOptionsListener;
        // with any other context, the safe cast yields null and the tap is ignored.
        back.setOnClickListener { (context as? MessageOptionsListener)?.onBackClick() }
        DslInternals.addView(bar, back)
        ContentView.lparams(back, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val column = verticalLayout.invoke(DslInternals.wrapContext(DslInternals.contextOf(bar), 0)) as ContentView
        column.setPadding(shadowHeight, 0, shadowHeight, 0)
        val textViewFactory = WidgetFactories.textView
        val title = textViewFactory.invoke(DslInternals.wrapContext(DslInternals.contextOf(column), 0)) as TextView
        title.setTextAppearance(R.style.TextViewAppearance_Regular)
        title.includeFontPadding = false
        title.isSingleLine = true
        title.ellipsize = TextUtils.TruncateAt.END
        title.textSize = 14.0F
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.text = titleText.value
        // The initial value is applied here because the listener only reacts to later changes; the
        // same rule is repeated for the subtitle.
        title.visibility = if (!titleText.value.isNullOrEmpty()) View.VISIBLE else View.GONE
        titleText.addListener { _, v -> title.text = v; title.visibility = if (!v.isNullOrEmpty()) View.VISIBLE else View.GONE }
        DslInternals.addView(column, title)
        val subtitle = (textViewFactory.invoke(DslInternals.wrapContext(DslInternals.contextOf(column), 0)) as TextView).also { title.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        subtitle.setTextAppearance(R.style.TextViewAppearance_Regular)
        subtitle.includeFontPadding = false
        subtitle.setTextColor(subtitle.context.getColor(R.color.blueGray4))
        subtitle.textSize = 10.0F
        subtitle.isSingleLine = true
        subtitle.ellipsize = TextUtils.TruncateAt.END
        subtitle.text = subtitleText.value
        subtitle.visibility = if (!subtitleText.value.isNullOrEmpty()) View.VISIBLE else View.GONE
        subtitleText.addListener { _, v -> subtitle.text = v; subtitle.visibility = if (!v.isNullOrEmpty()) View.VISIBLE else View.GONE }
        DslInternals.addView(column, subtitle)
        ContentView.lparams(subtitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        DslInternals.addView(bar, column)
        // A zero width with weight 1 lets the column take all the space left between the back and
        // action icons, so long text ellipsizes instead of pushing the action icon off the bar.
        val columnParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F)
        columnParams.gravity = Gravity.CENTER_VERTICAL
        column.layoutParams = columnParams

        val action = AppCompatImageView(DslInternals.wrapContext(DslInternals.contextOf(bar), 0), null, 0)
        // Starts collapsed, so the column stretches to the bar's right padding until the action
        // icon is shown.
        action.visibility = View.GONE
        action.setOnClickListener { actionCallback() }
        DslInternals.addView(bar, action)
        val actionParams = LinearLayout.LayoutParams(iconSize, iconSize)
        actionParams.gravity = Gravity.CENTER_VERTICAL
        action.layoutParams = actionParams
        actionButton = action

        DslInternals.addView(root, bar)
        // The bar is a fixed 56dp high and spans the full width.
        bar.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.context.dip(56))
        val shadowLine = WidgetFactories.view.invoke(DslInternals.wrapContext(DslInternals.contextOf(root), 0)) as View
        shadowLine.setBackgroundResource(R.drawable.bg_shadow_bottom)
        // The strip still takes up its 6dp of height but draws nothing until its alpha is raised
        // through shadow or getShadowView.
        shadowLine.alpha = 0.0F
        DslInternals.addView(root, shadowLine)
        shadowLine.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.context.dip(6))
        shadow = shadowLine
        // The root is attached to the context first, and its layout params are set right after,
        // full width with wrapped height.
        DslInternals.addRootView(context, root)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout = root
    }

    /**
     * Returns the root built in init, not the bar alone, so the shadow strip is included.
     */
    override fun getContentView(): View = layout

    override fun getShadowView(): View = shadow
}
