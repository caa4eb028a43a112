/*
 * Builds a settings screen's whole view tree in code. The screen has a rounded, elevated card with
 * a header (a shortcut icon and a title) and an optional language row, then a toolbar with a title
 * and three action icons, then a grid list with an empty-state message layered over it. All of it
 * is built in the init block, top to bottom: each view gets a context derived from its parent, is
 * added to that parent, and then gets its layout params. The finished root is returned from
 * getRootView. Callers reach the list and the action icons through public lateinit properties,
 * toggle the empty message through emptyLayoutVisible, and receive icon taps through the
 * ItemListener passed in.
 */
package com.norletor.mahak.view.other.settings

import app.config.AppConfig2
import app.config.ResourceIds
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import util.Navigator
import helpers.ViewHelper
import base.BaseItemView
import drawable.circleDrawable
import drawable.roundDrawable
import helpers.ColorHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import com.norletor.mahak.view.lang.ActivitySelectLang
import internals.ContextHelper
import app.adapter.ItemListener

/**
 * spanCount becomes the grid's column count, so it must be at least 1, because GridLayoutManager
 * rejects smaller values. callback receives the taps from the three toolbar icons.
 */
class ActivitySettingsUI(
    context: Context,
    private val spanCount: Int,
    private val callback: ItemListener
) : BaseItemView(context) {
    /**
     * Assigned inside init, so reading it from outside is valid once the constructor returns.
     */
    lateinit var contentListView: RecyclerView
    private lateinit var emptyLayout: ViewGroup
    /**
     * The three action icons are public so callers can switch them. Delete starts visible, while
     * select-all and deselect-all start GONE.
     */
    lateinit var btnDelete: AppCompatImageView
    lateinit var btnSelectAll: AppCompatImageView
    lateinit var btnDeSelectAll: AppCompatImageView
    /**
     * The initializer writes the backing field directly without running the setter, so emptyLayout
     * is not touched before init assigns it.
     */
    var emptyLayoutVisible: Boolean = false
        get() = field
        set(value) {
            field = value
            // GONE rather than INVISIBLE, so the hidden message takes no layout space.
            emptyLayout.visibility =  ( if(value)View.VISIBLE else View.GONE)
        }
    private lateinit var languageButton: TextView
    /**
     * Setting this only stores the flag; no view in this class reacts to it.
     */
    var selecting: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    private val rootView: View

    /**
     * Returns the root LinearLayout that init assigns as its last step.
     */
    override fun getRootView(): View {
        return rootView
    }

    init {
        val space = DimenUtils.dpToPx(context, 4)
        val paddingAll = DimenUtils.dpToPx(context, 8)
        val paddingSpace = DimenUtils.dpToPx(context, 16)
        // spaceVBigxx is 20dp, smaller than spaceBig's 24dp despite the name. It is used only as
        // the language icon's width and height.
        val spaceBig = DimenUtils.dpToPx(context, 24)
        val spaceVBigxx = DimenUtils.dpToPx(context, 20)

        // Used below as the header row's top margin, which pushes the header down by this inset.
        val stTop = Navigator.topInset(context)

        val root = LayoutFactory.verticalLayout(ContextHelper.wrapContext(context, 0))
        ViewStyler.applyBackgroundColor(root, ThemeResIds.screenBackground)
        root.setGravity(Gravity.CENTER_HORIZONTAL)

        val card = LayoutFactory2.frameLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)
        )
        card.setBackground(card.roundDrawable {
            radius(DimenUtils.dpToPxFloat(card.context, 25f))
            color(ThemeResIds.cardBackground)
            inset(DimenUtils.dpToPxFloat(card.context, 20f))
            strokeWidth(0f)
            elevation(DimenUtils.dpToPxFloat(card.context, 8f))
        })

        val cardColumn = LayoutFactory.verticalLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(card), 0)
        )
        ViewStyler.applyPadding(cardColumn, spaceBig)

        // Header row: icon and title
        val headerRow = LayoutFactory2.linearLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(cardColumn), 0)
        )
        headerRow.setGravity(Gravity.CENTER_VERTICAL)
        ViewStyler.applyInnerPadding(headerRow, paddingAll)

        val headerIcon = ViewFactory.imageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(headerRow), 0)
        )
        val iconPadding = DimenUtils.dpToPx(headerIcon.context, 8)
        headerIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        ImageUtils.setImageRes(headerIcon, ImageResourceIds.headerIcon)
        // Tapping the header icon opens the system app-details settings page for this package,
        // using a URI built as "package:" followed by packageName.
        ViewHelper.setOnClick(headerIcon) {
            context.startActivity(android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.parse("package:" + context.packageName)))
        }
        ContextHelper.addView(headerRow, headerIcon)

        val headerTitle = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(headerRow), 0)
        )
        headerTitle.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        // Uses the branded title only when appName equals the AMEHRABANI label exactly; any other
        // name gets the default title.
        ImageUtils.setTextRes(
            headerTitle,
            if (AppConfig2.appName == AppConfig2.AppBrand.AMEHRABANI.label)
                ResourceIds.titleBranded else ResourceIds.titleDefault
        )
        ContextHelper.addView(headerRow, headerTitle)
        ContextHelper.addView(cardColumn, headerRow)
        // Assigned after addView, so these params replace the ones set when the row was added.
        // This gives the row a fixed 52dp height plus the top inset as its margin.
        headerRow.layoutParams =
            LinearLayout.LayoutParams(
                LayoutParamsHelper.matchParent(),
                DimenUtils.dpToPx(cardColumn.context, 52)
            ).apply {
                topMargin = stTop
            }

        // Language row, shown only when more than one language is available
        val languageRow = LayoutFactory2.linearLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(cardColumn), 0)
        )
        languageRow.setGravity(Gravity.CENTER_VERTICAL)
        ViewStyler.applyInnerPadding(languageRow, paddingSpace)
        ViewStyler.applyMargin(languageRow, space)
        val langs = AppPrefs.langs
        // The row shows only with two or more languages. A null list or a one-entry list gives
        // GONE; a two-entry list gives VISIBLE.
        languageRow.visibility =
            if (langs != null && langs.size > 1) View.VISIBLE else View.GONE

        val languageIcon = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(languageRow), 0), null, 0
        )
        ImageUtils.setImageRes(languageIcon, ImageResourceIds.languageIcon)
        languageIcon.supportImageTintList = ColorStateList.valueOf(
            ColorHelper.resolveColor(
                languageIcon.context,
                ThemeResIds.labelColor
            )
        )
        ContextHelper.addView(languageRow, languageIcon)
        // Sizes the language icon to 20dp by 20dp.
        languageRow.lparams(languageIcon, spaceVBigxx, spaceVBigxx)

        val languageLabel = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(languageRow), 0)
        )
        ImageUtils.setTextRes(languageLabel, ResourceIds.languageLabel)
        ViewStyler.applyTextColor(languageLabel, ThemeResIds.labelColor)
        languageLabel.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        ContextHelper.addView(languageRow, languageLabel)

        // A spacer with zero width and weight 1 takes all the width left over, which pushes
        // langButton to the far end of the row.
        languageRow.lparams(
            languageRow.spacer(),
            0,
            DimenUtils.dpToPx(languageRow.context, 1),
            1f
        )

        val langButton = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(languageRow), 0)
        )
        langButton.setBackground(langButton.circleDrawable {
            color(ThemeResIds.chipBackground)
        })
        ImageUtils.setTextColor(langButton, Color.WHITE)
        langButton.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        // The current language text is read once, here, when the view is built.
        langButton.text = AppPrefs.lang
        // Tapping the language chip opens ActivitySelectLang.
        ViewHelper.setOnClick(langButton) {
            ActivitySelectLang.start(context)
        }
        ContextHelper.addView(languageRow, langButton)
        languageButton = langButton

        ContextHelper.addView(cardColumn, languageRow)
        cardColumn.lparams(languageRow, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addView(card, cardColumn)
        card.lparams(cardColumn, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addView(root, card)
        card.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            // A negative 18dp top margin pulls the card upward, overlapping whatever sits above it
            // in root.
            LayoutParamsHelper.setTopMargin(this, -DimenUtils.dpToPx(root.context, 18))
        }

        // Toolbar with list title and selection actions
        val listToolbar = LayoutFactory2.linearLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)
        )
        listToolbar.setGravity(Gravity.CENTER_VERTICAL)
        ViewStyler.applyInnerPadding(listToolbar, paddingAll)

        val listTitle = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(listToolbar), 0)
        )
        ImageUtils.setTextRes(listTitle, ResourceIds.listTitle)
        ViewStyler.applyTextColor(listTitle, ThemeResIds.labelColor)
        listTitle.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        ContextHelper.addView(listToolbar, listTitle)
        listToolbar.lparams(listTitle, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        // Same zero-width, weight-1 spacer trick as the language row, so the action icons sit at
        // the end of the toolbar.
        listToolbar.lparams(
            listToolbar.spacer(),
            0,
            DimenUtils.dpToPx(listToolbar.context, 1),
            1f
        )

        val actionStyle = StringResourceIds.actionButtonStyle
        val tColor = ThemeResIds.actionTint

        // actionStyle serves as both the theme wrapper and the default style attribute for each action
        // button.
        val deleteButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(listToolbar), actionStyle), null, actionStyle
        )
        ImageUtils.setImageRes(deleteButton, ImageResourceIds.deleteIcon)
        // tColor is passed to ResourcesCompat as a color-state-list resource with no theme. The
        // language icon's tint is resolved through ColorHelper from its context instead.
        deleteButton.supportImageTintList =
            ResourcesCompat.getColorStateList(deleteButton.resources, tColor, null)
        deleteButton.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        // The delete icon reports through callback.onHide().
        ViewHelper.setOnClick(deleteButton) {
            callback.onHide()
        }
        ContextHelper.addView(listToolbar, deleteButton)
        btnDelete = deleteButton

        val selectAllButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(listToolbar), actionStyle), null, actionStyle
        )
        ImageUtils.setImageRes(selectAllButton, ImageResourceIds.selectAllIcon)
        selectAllButton.supportImageTintList =
            ResourcesCompat.getColorStateList(selectAllButton.resources, tColor, null)
        selectAllButton.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        selectAllButton.visibility = View.GONE
        // The select-all icon reports through callback.onShow().
        ViewHelper.setOnClick(selectAllButton) {
            callback.onShow()
        }
        ContextHelper.addView(listToolbar, selectAllButton)
        btnSelectAll = selectAllButton

        val deselectAllButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(listToolbar), actionStyle), null, actionStyle
        )
        ImageUtils.setImageRes(deselectAllButton, ImageResourceIds.deselectAllIcon)
        deselectAllButton.supportImageTintList =
            ResourcesCompat.getColorStateList(deselectAllButton.resources, tColor, null)
        deselectAllButton.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        deselectAllButton.visibility = View.GONE
        // The deselect-all icon reports through callback.onRecycled().
        ViewHelper.setOnClick(deselectAllButton) {
            callback.onRecycled()
        }
        ContextHelper.addView(listToolbar, deselectAllButton)
        btnDeSelectAll = deselectAllButton

        ContextHelper.addView(root, listToolbar)

        // Content: grid list with an empty-state message on top
        val listFrame = LayoutFactory2.frameLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)
        )

        val listView = RecyclerView(
            ContextHelper.wrapContext(ContextHelper.contextOf(listFrame), 0)
        )
        // With spanCount 3, for example, items fill three per row.
        listView.layoutManager = GridLayoutManager(context, spanCount)
        listView.itemAnimator = DefaultItemAnimator()
        // The list's own size does not depend on its items, because it fills the frame with
        // match_parent on both axes.
        listView.setHasFixedSize(true)
        ViewStyler.applyInnerPadding(listView, DimenUtils.dpToPx(listView.context, 12))
        // Together with the 12dp padding above, this lets items scroll through the padded margin
        // instead of being cut off at it.
        listView.clipToPadding = false
        ContextHelper.addView(listFrame, listView)
        // The value lparams returns is what gets stored, so contentListView is set only here.
        contentListView =
            listFrame.lparams(listView, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        val emptyView = LayoutFactory.verticalLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(listFrame), 0)
        )
        // Starts hidden. It is added to the frame after the list, so when shown it draws on top of
        // the list.
        emptyView.visibility = View.GONE
        val centerMsg = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(emptyView), 0)
        )
        ImageUtils.setTextRes(centerMsg, ResourceIds.emptyMessage)
        ViewStyler.applyTextColor(centerMsg, ThemeResIds.emptyTextColor)
        ContextHelper.addView(emptyView, centerMsg)
        ContextHelper.addView(listFrame, emptyView)
        emptyView.layoutParams =
            FrameLayout.LayoutParams(
                LayoutParamsHelper.wrapContent(),
                LayoutParamsHelper.wrapContent()
            ).apply {
                // FrameLayout's vertical centering subtracts bottomMargin, so the message sits a
                // full 48dp above the exact center.
                bottomMargin = DimenUtils.dpToPx(listFrame.context, 48)
                gravity = Gravity.CENTER
            }
        emptyLayout = emptyView

        ContextHelper.addView(root, listFrame)
        root.lparams(listFrame, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        // Root is handed to ContextHelper.addView together with the context, and then given
        // match_parent params on both axes.
        ContextHelper.addView(context, root)
        root.layoutParams =
            ViewGroup.MarginLayoutParams(
                LayoutParamsHelper.matchParent(),
                LayoutParamsHelper.matchParent()
            )

        // rootView is a val, so this single assignment at the end of init is its only value.
        rootView = root

    }


}
