package com.norletor.mahak.view.lesson.chat

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.s0_2
import builders.LayoutBuilders
import callbacks.ActionClickListener
import callbacks.BackClickListener
import callbacks.SubtitleChangeListener
import callbacks.TitleChangeListener
import clicks.ClickListeners
import com.norletor.mahak.R
import com.norletor.mahak.model.LayoutChains
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import dimens.DpConverter
import builders.UriStringBuilder
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import internals.ViewInternals as DslInternals
import observable.ObservableStringProperty
import params.StringFormatter
import properties.ViewProperties
import sizing.LayoutHelpers

/**
 * Toolbar with a back button, a title and subtitle column, a hidden action icon, and a shadow line
 * underneath.
 */
class ToolbarChatUI(context: Context, actionCallback: ActionCallback) : ToolbarUI(context) {
    /**
     * Both texts start null, so both lines start hidden until a value is set.
     */
    val titleText = ObservableStringProperty(null)
    val subtitleText = ObservableStringProperty(null)
    /**
     * Both lateinit fields are always assigned in init before construction ends.
     */
    lateinit var actionButton: AppCompatImageView
    lateinit var shadow: View
    private val layout: LinearLayout

    init {
        // This 8dp value is also used for the back button's padding and other spacing, not only
        // the shadow.
        val shadowHeight = DpConverter.dp(context, 8)
        val iconSize = DpConverter.dp(context, 40)
        val verticalLayout = LinearLayoutFactories.verticalLayout
        val root = verticalLayout.invoke(DslInternals.wrapContext(context, 0)) as ContentView
        val bar = LayoutBuilders.createLayout(root, 0, ViewFactories.linearLayout) as ContentView
        o_2.V(bar, R.color.background)
        o_2.X(bar, shadowHeight)
        bar.gravity = Gravity.CENTER_VERTICAL
        val back = c_2.a(
            DslInternals.wrapContext(DslInternals.contextOf(bar), R.style.ButtonTheme), null,
            R.style.ButtonTheme, R.drawable.ic_vector_back
        )
        back.setPadding(shadowHeight, shadowHeight, shadowHeight, shadowHeight)
        ClickListeners.addClickEvent(back, BackClickListener(context))
        DslInternals.addView(bar, back)
        ContentView.lparams(back, -2, -2)

        val column = verticalLayout.invoke(DslInternals.wrapContext(DslInternals.contextOf(bar), 0)) as ContentView
        o_2.X(column, shadowHeight)
        val textViewFactory = WidgetFactories.textView
        val title = UriStringBuilder.createView(column, 0, textViewFactory) as TextView
        o_2.a0(title, R.style.TextViewAppearance_Regular)
        title.includeFontPadding = false
        ViewProperties.setSingleLine(title)
        title.ellipsize = TextUtils.TruncateAt.END
        title.textSize = 14.0F
        ViewProperties.applyTitleStyle(title, titleStyle)
        // The current value is applied once here. Later changes arrive through the listener added
        // below.
        title.text = titleText.value
        // A null or empty title collapses the line (GONE), so the subtitle moves up.
        title.visibility = if (!titleText.value.isNullOrEmpty()) View.VISIBLE else View.GONE
        titleText.addListener(TitleChangeListener(title))
        DslInternals.addView(column, title)
        val subtitle = LayoutChains.nextView(title, -2, -2, column, 0, textViewFactory) as TextView
        o_2.a0(subtitle, R.style.TextViewAppearance_Regular)
        subtitle.includeFontPadding = false
        o_2.b0(subtitle, R.color.blueGray4)
        subtitle.textSize = 10.0F
        ViewProperties.setSingleLine(subtitle)
        subtitle.ellipsize = TextUtils.TruncateAt.END
        subtitle.text = subtitleText.value
        subtitle.visibility = if (!subtitleText.value.isNullOrEmpty()) View.VISIBLE else View.GONE
        subtitleText.addListener(SubtitleChangeListener(subtitle))
        DslInternals.addView(column, subtitle)
        ContentView.lparams(subtitle, -2, -2)
        DslInternals.addView(bar, column)
        // Zero width with weight 1 gives the column the space between the back button and the
        // action icon. Long text is ellipsized instead of pushing the icon out.
        val columnParams = LinearLayout.LayoutParams(0, -2, 1.0F)
        columnParams.gravity = Gravity.CENTER_VERTICAL
        column.layoutParams = columnParams

        val action = AppCompatImageView(DslInternals.wrapContext(DslInternals.contextOf(bar), 0), null, 0)
        // Starts hidden. Callers must set its image and visibility through actionButton.
        action.visibility = View.GONE
        ClickListeners.setOnClick(action, ActionClickListener(actionCallback))
        DslInternals.addView(bar, action)
        val actionParams = LinearLayout.LayoutParams(iconSize, iconSize)
        bar.setHorizontalGravity(shadowHeight)
        action.layoutParams = actionParams
        actionButton = action

        DslInternals.addView(root, bar)
        LayoutHelpers.applyHeight(root, "context", 56, bar, -1)
        val shadowLine = UriStringBuilder.createChild(root, 0, WidgetFactories.view) as View
        ViewProperties.setBackgroundResource(shadowLine, R.drawable.bg_shadow_bottom)
        // The shadow starts fully transparent. It is exposed through shadowView so its alpha can
        // be raised later.
        shadowLine.alpha = 0.0F
        s0_2.g(root, shadowLine, "context", 6, shadowLine, -1)
        shadow = shadowLine
        DslInternals.addRootView(context, root)
        StringFormatter.setSize(-1, -2, root)
        layout = root
    }

    override val contentView: View
        get() = layout

    override val shadowView: View
        get() = shadow
}
