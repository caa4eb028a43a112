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
import androidx.core.content.res.ResourcesCompat as ColorStates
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
 * Builds the settings screen in code: a rounded header card, a toolbar with selection actions, and
 * a grid list with an empty-state message. The finished tree is exposed through getRootView.
 */
class ActivitySettingsUI(
    context: Context,
    private val spanCount: Int,
    private val callback: ItemListener
) : BaseItemView(context) {
    lateinit var contentListView: RecyclerView
    private lateinit var emptyLayout: ViewGroup
    lateinit var btnDelete: AppCompatImageView
    lateinit var btnSelectAll: AppCompatImageView
    lateinit var btnDeSelectAll: AppCompatImageView
    /**
     * Toggles the empty message between VISIBLE and GONE. It reads emptyLayout, which is assigned
     * near the end of init, so it works from any point after construction.
     */
    var emptyLayoutVisible: Boolean = false
        get() = field
        set(value) {
            field = value
            emptyLayout.visibility =  ( if(value)View.VISIBLE else View.GONE)
        }
    private lateinit var selectAllText: TextView
    /**
     * Only stores the flag. No view is shown or hidden here, so callers must switch the toolbar
     * buttons themselves.
     */
    var selecting: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    private val rootView: View

    override fun getRootView(): View {
        return rootView
    }

    init {
        val space = DimenUtils.dpToPx(context, 4)
        val paddingAll = DimenUtils.dpToPx(context, 8)
        val paddingSpace = DimenUtils.dpToPx(context, 16)
        val spaceBig = DimenUtils.dpToPx(context, 24)
        // 20dp, used as both width and height of the language icon.
        val spaceVBigxx = DimenUtils.dpToPx(context, 20)

        val stTop = Navigator.topInset(context)

        val vTw = LayoutFactory.verticalLayout(ContextHelper.wrapContext(context, 0))
        ViewStyler.applyBackgroundColor(vTw, ThemeResIds.screenBackground)
        vTw.setGravity(Gravity.CENTER_HORIZONTAL)

        val vCh = LayoutFactory2.frameLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(vTw), 0)
        )
        vCh.setBackground(vCh.roundDrawable {
            radius(DimenUtils.dpToPxFloat(vCh.context, 25f))
            color(ThemeResIds.cardBackground)
            // The 20dp inset draws the card smaller than the frame, which leaves room for the 8dp
            // elevation shadow.
            inset(DimenUtils.dpToPxFloat(vCh.context, 20f))
            strokeWidth(0f)
            elevation(DimenUtils.dpToPxFloat(vCh.context, 8f))
        })

        val vCCv = LayoutFactory.verticalLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(vCh), 0)
        )
        ViewStyler.applyPadding(vCCv, spaceBig)

        // Header row: icon and title
        val vChh = LayoutFactory2.linearLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(vCCv), 0)
        )
        vChh.setGravity(Gravity.CENTER_VERTICAL)
        ViewStyler.applyInnerPadding(vChh, paddingAll)

        val vChhImg = ViewFactory.imageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vChh), 0)
        )
        val iconPadding = DimenUtils.dpToPx(vChhImg.context, 8)
        vChhImg.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        ImageUtils.setImageRes(vChhImg, ImageResourceIds.headerIcon)
        ViewHelper.setOnClick(vChhImg) {
            context.startActivity(android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.parse("package:" + context.packageName)))
        }
        ContextHelper.addView(vChh, vChhImg)

        val vChhTv = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vChh), 0)
        )
        vChhTv.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        ImageUtils.setTextRes(
            vChhTv,
            if (AppConfig2.appName == AppConfig2.AppBrand.AMEHRABANI.label)
                ResourceIds.titleBranded else ResourceIds.titleDefault
        )
        ContextHelper.addView(vChh, vChhTv)
        ContextHelper.addView(vCCv, vChh)
        vChh.layoutParams =
            LinearLayout.LayoutParams(
                LayoutParamsHelper.matchParent(),
                DimenUtils.dpToPx(vCCv.context, 52)
            ).apply {
                // The top margin equals the top inset from Navigator, so the header row sits below
                // the status bar area.
                topMargin = stTop
            }

        // Language row, shown only when more than one language is available
        val vCvCTSb = LayoutFactory2.linearLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(vCCv), 0)
        )
        vCvCTSb.setGravity(Gravity.CENTER_VERTICAL)
        ViewStyler.applyInnerPadding(vCvCTSb, paddingSpace)
        ViewStyler.applyMargin(vCvCTSb, space)
        // The row stays hidden when the list is null, empty, or holds a single language, since
        // there is nothing to switch to.
        val langs = AppPrefs.langs
        vCvCTSb.visibility =
            if (langs != null && langs.size > 1) View.VISIBLE else View.GONE

        val vCvCtvSb = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vCvCTSb), 0), null, 0
        )
        ImageUtils.setImageRes(vCvCtvSb, ImageResourceIds.languageIcon)
        vCvCtvSb.supportImageTintList = ColorStateList.valueOf(
            ColorHelper.resolveColor(
                vCvCtvSb.context,
                ThemeResIds.labelColor
            )
        )
        ContextHelper.addView(vCvCTSb, vCvCtvSb)
        vCvCTSb.lparams(vCvCtvSb, spaceVBigxx, spaceVBigxx)

        val vCvCtvSb2 = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vCvCTSb), 0)
        )
        ImageUtils.setTextRes(vCvCtvSb2, ResourceIds.languageLabel)
        ViewStyler.applyTextColor(vCvCtvSb2, ThemeResIds.labelColor)
        vCvCtvSb2.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        ContextHelper.addView(vCvCTSb, vCvCtvSb2)

        // A spacer with 0 width, 1dp height and weight 1 takes all spare width, pushing the
        // language button to the end of the row.
        vCvCTSb.lparams(
            vCvCTSb.spacer(),
            0,
            DimenUtils.dpToPx(vCvCTSb.context, 1),
            1f
        )

        val langButton = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vCvCTSb), 0)
        )
        langButton.setBackground(langButton.circleDrawable {
            color(ThemeResIds.chipBackground)
        })
        ImageUtils.setTextColor(langButton, Color.WHITE)
        langButton.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        // The chip shows the current value of AppPrefs.lang as plain text, not a string resource.
        langButton.text = AppPrefs.lang
        ViewHelper.setOnClick(langButton) {
            ActivitySelectLang.start(context)
        }
        ContextHelper.addView(vCvCTSb, langButton)
        // selectAllText refers to this language button, not to any select-all control.
        selectAllText = langButton

        ContextHelper.addView(vCCv, vCvCTSb)
        vCCv.lparams(vCvCTSb, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addView(vCh, vCCv)
        vCh.lparams(vCCv, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addView(vTw, vCh)
        vCh.layoutParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            // A negative 18dp top margin pulls the card upward, overlapping whatever sits above it
            // in vTw.
            LayoutParamsHelper.setTopMargin(this, -DimenUtils.dpToPx(vTw.context, 18))
        }

        // Toolbar with list title and selection actions
        val vChv = LayoutFactory2.linearLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(vTw), 0)
        )
        vChv.setGravity(Gravity.CENTER_VERTICAL)
        ViewStyler.applyInnerPadding(vChv, paddingAll)

        val vChvV = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vChv), 0)
        )
        ImageUtils.setTextRes(vChvV, ResourceIds.listTitle)
        ViewStyler.applyTextColor(vChvV, ThemeResIds.labelColor)
        vChvV.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        ContextHelper.addView(vChv, vChvV)
        vChv.lparams(vChvV, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        // Same weighted spacer as in the language row, keeping the action buttons at the end of
        // the toolbar.
        vChv.lparams(
            vChv.spacer(),
            0,
            DimenUtils.dpToPx(vChv.context, 1),
            1f
        )

        val tSTyle = StringResourceIds.actionButtonStyle
        val tColor = ThemeResIds.actionTint

        // tSTyle serves as both the theme wrapper and the default style attribute for each action
        // button.
        val deleteButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vChv), tSTyle), null, tSTyle
        )
        ImageUtils.setImageRes(deleteButton, ImageResourceIds.deleteIcon)
        deleteButton.supportImageTintList =
            ColorStates.getColorStateList(deleteButton.resources, tColor, null)
        deleteButton.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        // Delete calls onHide, select-all calls onShow, and deselect-all calls onRecycled.
        ViewHelper.setOnClick(deleteButton) {
            callback.onHide()
        }
        ContextHelper.addView(vChv, deleteButton)
        btnDelete = deleteButton

        val selectAllButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vChv), tSTyle), null, tSTyle
        )
        ImageUtils.setImageRes(selectAllButton, ImageResourceIds.selectAllIcon)
        selectAllButton.supportImageTintList =
            ColorStates.getColorStateList(selectAllButton.resources, tColor, null)
        selectAllButton.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        // Select-all and deselect-all start hidden. Only the delete button shows until a caller
        // changes their visibility.
        selectAllButton.visibility = View.GONE
        ViewHelper.setOnClick(selectAllButton) {
            callback.onShow()
        }
        ContextHelper.addView(vChv, selectAllButton)
        btnSelectAll = selectAllButton

        val deselectAllButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vChv), tSTyle), null, tSTyle
        )
        ImageUtils.setImageRes(deselectAllButton, ImageResourceIds.deselectAllIcon)
        deselectAllButton.supportImageTintList =
            ColorStates.getColorStateList(deselectAllButton.resources, tColor, null)
        deselectAllButton.setPadding(paddingAll, paddingAll, paddingAll, paddingAll)
        deselectAllButton.visibility = View.GONE
        ViewHelper.setOnClick(deselectAllButton) {
            callback.onRecycled()
        }
        ContextHelper.addView(vChv, deselectAllButton)
        btnDeSelectAll = deselectAllButton

        ContextHelper.addView(vTw, vChv)

        // Content: grid list with an empty-state message on top
        val vCcv = LayoutFactory2.frameLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(vTw), 0)
        )

        val listView = RecyclerView(
            ContextHelper.wrapContext(ContextHelper.contextOf(vCcv), 0)
        )
        listView.layoutManager = GridLayoutManager(context, spanCount)
        listView.itemAnimator = DefaultItemAnimator()
        // This is valid because the list is match_parent inside its frame, so adapter changes
        // never alter its size.
        listView.setHasFixedSize(true)
        ViewStyler.applyInnerPadding(listView, DimenUtils.dpToPx(listView.context, 12))
        // With clipping off, items scroll through the 12dp padding instead of being cut at its
        // edge.
        listView.clipToPadding = false
        ContextHelper.addView(vCcv, listView)
        // The list is kept from the value setChildSize returns after its params are set.
        contentListView =
            vCcv.lparams(listView, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        val emptyView = LayoutFactory.verticalLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(vCcv), 0)
        )
        // Starts hidden. emptyLayoutVisible is the switch that shows it.
        emptyView.visibility = View.GONE
        val centerMsg = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(emptyView), 0)
        )
        ImageUtils.setTextRes(centerMsg, ResourceIds.emptyMessage)
        ViewStyler.applyTextColor(centerMsg, ThemeResIds.emptyTextColor)
        ContextHelper.addView(emptyView, centerMsg)
        ContextHelper.addView(vCcv, emptyView)
        emptyView.layoutParams =
            FrameLayout.LayoutParams(
                LayoutParamsHelper.wrapContent(),
                LayoutParamsHelper.wrapContent()
            ).apply {
                // A 48dp bottom margin with CENTER gravity centres the message in a space 48dp
                // shorter, so it sits 24dp above the true centre.
                bottomMargin = DimenUtils.dpToPx(vCcv.context, 48)
                gravity = Gravity.CENTER
            }
        emptyLayout = emptyView

        ContextHelper.addView(vTw, vCcv)
        vTw.lparams(vCcv, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        ContextHelper.addView(context, vTw)
        vTw.layoutParams =
            ViewGroup.MarginLayoutParams(
                LayoutParamsHelper.matchParent(),
                LayoutParamsHelper.matchParent()
            )

        // Assigned last so getRootView returns a fully built tree.
        rootView = vTw

    }


}
