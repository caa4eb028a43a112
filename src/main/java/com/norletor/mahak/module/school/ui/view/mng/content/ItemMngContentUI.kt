/*
 * Builds one row of a management list that shows a content item's picture, title and a subtitle
 * chosen from its type, with a trailing action icon. All views are created once in init, and each
 * one follows an observable state; bindContent sets those states whenever setContent runs. Tapping
 * the row hands the bound content to onItemRemoved. Tapping the icon hands it to onItemChanged
 * together with the position from setPosition.
 */
package com.norletor.mahak.module.school.ui.view.mng.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import extensions.onClick
import app.content.model2.Content
import app.school.mng.ItemSelectionListener
import drawable.roundDrawable
import base.BaseItemView
import coil.load
import res.R
import state.BooleanState
import state.ObservableState
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import theme.defaultRipple
import backgrounds.itemBackground
import viewdsl.ColumnLayouts
import viewdsl.DslLinearLayout
import viewdsl.RowLayouts
import org.jetbrains.anko.dip
import dimens.dp
import dsl.matchParent
import viewdsl.setImageRes
import viewdsl.setPaddingAll
import viewdsl.setStartMargin
import viewdsl.setTextAppearanceRes
import viewdsl.setTextColorRes
import viewdsl.setTopMargin
import dsl.wrapContent
import viewdslcore.ViewDslSupport
import widget.RoundImageView

class ItemMngContentUI(
    context: Context,
    private val callback: ItemSelectionListener,
) : BaseItemView(context) {
    /**
     * Holds the item the handlers report. When it is null, no tap reaches the callback.
     */
    private var content: Content? = null
    private val title = ObservableState<String?>()
    private val subtitle = ObservableState<String?>()
    private val picture = ObservableState<String?>()
    /**
     * Enables the trailing icon only for content that is not marked. It is false whenever nothing
     * is bound.
     */
    private val selectable = BooleanState()

    /**
     * Reported as -1 by the icon's handler if setPosition has not yet been called.
     */
    private var position = -1
    private val root: View

    init {
        val padding = context.dip(8)
        val pictureSize = context.dip(40)

        // The cast assumes the row factory yields a DslLinearLayout. This row is what rootView
        // returns.
        val container = RowLayouts.factory()(ViewDslSupport.wrapContext(context, 0)) as DslLinearLayout
        container.background = container.defaultRipple()
        container.gravity = Gravity.CENTER_VERTICAL
        container.setPaddingAll(padding)
        // A tap on the row, outside the icon, goes to onItemRemoved with the current content.
        container.onClick {
            content?.let(callback::onItemRemoved)
        }

        val pictureView = RoundImageView(ViewDslSupport.wrapContext(ViewDslSupport.contextOf(container), 0))
        // A 5dp rounded fill in the secondary color sits behind the picture. Its radius matches
        // the one given to the image view.
        pictureView.background = pictureView.roundDrawable {
            radius = pictureView.context.dp(5f)
            fillColor = ThemeResIds.secondaryColor
        }
        pictureView.radius = pictureView.context.dp(5f)
        pictureView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Passes each picture value to Coil's load, including null when the row is cleared.
        picture.observe { _, value ->
            pictureView.load(value)
        }
        ViewDslSupport.addChild(container, pictureView)
        // The picture is a 40dp square with an 8dp start margin.
        val pictureParams = LinearLayout.LayoutParams(pictureSize, pictureSize)
        pictureParams.setStartMargin(padding)
        pictureView.layoutParams = pictureParams

        val textContainer = ColumnLayouts.factory()(
            ViewDslSupport.wrapContext(ViewDslSupport.contextOf(container), 0)
        ) as DslLinearLayout

        val titleView = AppCompatTextView(ViewDslSupport.wrapContext(ViewDslSupport.contextOf(textContainer), 0))
        titleView.setTextAppearanceRes(StringResourceIds.titleAppearance)
        titleView.textSize = 14f
        titleView.setSingleLine(true)
        titleView.includeFontPadding = false
        title.observe { _, value ->
            titleView.text = value
        }
        ViewDslSupport.addChild(textContainer, titleView)
        textContainer.setChildSize(titleView, wrapContent(), wrapContent())

        val subtitleView = AppCompatTextView(ViewDslSupport.wrapContext(ViewDslSupport.contextOf(textContainer), 0))
        subtitleView.setTextAppearanceRes(StringResourceIds.subtitleAppearance)
        subtitleView.textSize = 14f
        subtitleView.setSingleLine(true)
        subtitleView.includeFontPadding = false
        subtitleView.setTextColorRes(ThemeResIds.secondaryColor)
        subtitle.observe { _, value ->
            subtitleView.text = value
        }
        ViewDslSupport.addChild(textContainer, subtitleView)
        textContainer.setChildSize(subtitleView, wrapContent(), wrapContent())

        ViewDslSupport.addChild(container, textContainer)
        // A zero width with weight 1 lets the text column fill the space between the picture and
        // the icon. Because the titles are single-line, long text cannot push the icon out of the
        // row.
        val textParams = LinearLayout.LayoutParams(0, wrapContent(), 1f)
        textParams.setStartMargin(padding)
        textContainer.layoutParams = textParams

        val selector = AppCompatImageView(ViewDslSupport.wrapContext(ViewDslSupport.contextOf(container), 0), null, 0)
        selector.background = selector.itemBackground {
            selectable = true
        }
        selector.setImageRes(ImageResourceIds.actionIcon)
        selector.supportImageTintList = ResourcesCompat.getColorStateList(
            selector.resources,
            ThemeResIds.iconTintColor,
            null
        )
        // Disabled at creation, so the icon ignores taps until bindContent enables it for unmarked
        // content.
        selector.isEnabled = false
        val selectorPadding = selector.context.dip(10)
        selector.setPadding(
            selectorPadding,
            selectorPadding,
            selectorPadding,
            selectorPadding
        )

        selectable.observe { _, value ->
            selector.isEnabled = value
        }

        // The reported position comes from setPosition rather than from the content. Recycled rows
        // must update both.
        selector.onClick {
            content?.let {
                callback.onItemChanged(it, position)
            }
        }
        ViewDslSupport.addChild(container, selector)
        container.setChildSize(selector, wrapContent(), wrapContent())

        // The root params are applied after onViewCreated. The row is full width and 46dp tall,
        // with a 10dp top margin.
        ViewDslSupport.onViewCreated(context, container)
        val rootParams = ViewGroup.MarginLayoutParams(matchParent(), container.context.dip(46))
        rootParams.setTopMargin(container.context.dip(10))
        container.layoutParams = rootParams
        root = container
    }

    override fun rootView(): View {
        return root
    }

    /**
     * All four states are overwritten on every bind, so nothing carries over from an earlier item.
     * A null item blanks the text and picture and disables the icon.
     */
    private fun bindContent(content: Content?) {
        if (content == null) {
            title.value = null
            subtitle.value = null
            picture.value = null
            selectable.value = false
            return
        }
        title.value = content.title
        // A marked item disables the icon, and an unmarked one enables it.
        selectable.value = !content.marked

        // Types 1, 2, 3 and 7 each pick a string resource. For example, type 7 shows
        // R.string.news_general, and any other type leaves the subtitle null.
        subtitle.value = when (content.type) {
            1 -> context.getString(R.string.educations)
            2 -> context.getString(R.string.galleries)
            3 -> context.getString(R.string.news)
            7 -> context.getString(R.string.news_general)
            else -> null
        }

        picture.value = content.pic
    }

    /**
     * The content is stored before binding, so the handlers report exactly what the row shows.
     */
    fun setContent(content: Content?) {
        this.content = content
        bindContent(content)
    }

    fun setPosition(position: Int) {
        this.position = position
    }
}
