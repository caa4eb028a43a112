/*
 * Builds one row of a management list that shows a campaign's picture, title and a subtitle chosen
 * from its work type, with a trailing action icon. The init block assembles the views once, and
 * each view watches an observable state: title, subtitle and picture write their text or image,
 * and selectable enables the icon. After that, setCampaign only writes to those states. Tapping
 * the row calls onItemLongClicked with the bound campaign. Tapping the icon calls onItemClicked
 * with the campaign and the position stored by setPosition.
 */
package com.norletor.mahak.module.school.ui.view.mng.campaign

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.campaign.model.Campaign
import app.campaign5.ItemActionListener
import extensions.onClick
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

class ItemMngCampaignUI(
    context: Context,
    private val callback: ItemActionListener,
) : BaseItemView(context) {
    /**
     * Kept apart from the states so the click handlers can pass the bound object back to the
     * callback. While it is null, both handlers do nothing.
     */
    private var campaign: Campaign? = null
    private val title = ObservableState<String?>()
    private val subtitle = ObservableState<String?>()
    private val picture = ObservableState<String?>()
    /**
     * Controls whether the trailing icon is enabled. It is set to the inverse of the campaign's
     * selected flag, and to false when nothing is bound.
     */
    private val selectable = BooleanState()

    /**
     * Stays -1 until setPosition is called. That -1 is what onItemClicked receives if the icon is
     * tapped first.
     */
    private var position = -1
    private val root: View

    init {
        val padding = context.dip(8)
        val pictureSize = context.dip(40)

        // This row becomes the root view, and the cast depends on the row factory returning a
        // DslLinearLayout.
        val container = RowLayouts.factory()(ViewDslSupport.wrapContext(context, 0)) as DslLinearLayout
        container.background = container.defaultRipple()
        container.gravity = Gravity.CENTER_VERTICAL
        container.setPaddingAll(padding)
        // A tap on the row, outside the icon, passes the bound campaign to onItemLongClicked.
        container.onClick {
            campaign?.let(callback::onItemLongClicked)
        }

        val pictureView = RoundImageView(ViewDslSupport.wrapContext(ViewDslSupport.contextOf(container), 0))
        // The rounded secondary-color background sits behind the picture. It uses the same 5dp
        // radius that is then given to the image view, so the corners line up.
        pictureView.background = pictureView.roundDrawable {
            radius = pictureView.context.dp(5f)
            fillColor = ThemeResIds.secondaryColor
        }
        pictureView.radius = pictureView.context.dp(5f)
        pictureView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Every value written to picture is handed to Coil's load, including null when the row is
        // cleared.
        picture.observe { _, value ->
            pictureView.load(value)
        }
        ViewDslSupport.addChild(container, pictureView)
        // A fixed 40dp square, placed 8dp in from the row's start.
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
        // Zero width with weight 1 gives the text column whatever width the 40dp picture and the
        // icon leave. Long titles are then held to one line instead of pushing the icon off the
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
        // The icon starts disabled, so a disabled view ignores taps until a campaign is bound.
        // After that, the selectable observer controls it.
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

        // Sends the campaign together with the stored position. A reused row therefore needs
        // setPosition called along with setCampaign.
        selector.onClick {
            campaign?.let {
                callback.onItemClicked(it, position)
            }
        }
        ViewDslSupport.addChild(container, selector)
        container.setChildSize(selector, wrapContent(), wrapContent())

        // The layout params are set after onViewCreated. The row fills the parent's width, is 46dp
        // tall and has an 8dp gap above it.
        ViewDslSupport.onViewCreated(context, container)
        val rootParams = ViewGroup.MarginLayoutParams(matchParent(), container.context.dip(46))
        rootParams.setTopMargin(container.context.dip(8))
        container.layoutParams = rootParams
        root = container
    }

    override fun rootView(): View {
        return root
    }

    /**
     * Every state is written on each call, so a reused row never keeps the previous campaign's
     * text, picture or enabled icon. A null campaign clears all of them and disables the icon.
     */
    private fun bindCampaign(campaign: Campaign?) {
        if (campaign == null) {
            title.value = null
            subtitle.value = null
            picture.value = null
            selectable.value = false
            return
        }
        title.value = campaign.title
        // A campaign that is already selected gets a disabled icon, and an unselected one gets an
        // enabled icon.
        selectable.value = !campaign.isSelected()

        // Only work types 0, 1, 3 and 4 map to string resources. For example, 3 shows
        // R.string.attendances, while 2 or any unlisted value leaves the subtitle null.
        subtitle.value = when (campaign.getWorkType()) {
            0 -> context.getString(R.string.assignments)
            1 -> context.getString(R.string.exams)
            3 -> context.getString(R.string.attendances)
            4 -> context.getString(R.string.grades)
            else -> null
        }

        picture.value = campaign.pic
    }

    /**
     * The campaign is stored before binding, so the click handlers act on the same object the row
     * displays.
     */
    fun setCampaign(campaign: Campaign?) {
        this.campaign = campaign
        bindCampaign(campaign)
    }

    fun setPosition(position: Int) {
        this.position = position
    }
}
