/*
 * Builds a bottom sheet in code that announces a new app version. It has a coordinator root, a
 * full-size tap area that hides the sheet, and a rounded vertical sheet holding an icon, a title,
 * a description, and a row with cancel and store buttons. Assigning notif fires the listeners
 * registered on notifState, which load the icon and refresh the texts and the cancel button. Until
 * a Notif arrives, the texts are the built-in new-version strings. The sheet starts hidden and is
 * expanded by a runnable posted on the root. onHidden finishes the context through Navigator.
 */
package com.norletor.mahak.module.notification.ui.view

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import res.TextStyles
import app.base.ui.ThemeResIds
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.norletor.mahak.module.notification.model.Notif
import com.google.android.material.bottomsheet.BottomSheetBehavior
import coordinator.ViewFactoryHolder
import observable.ObservableValue
import state.getValue
import state.setValue
import drawable.roundDrawable
import internals.ContextHelper
import util.Navigator
import extensions.onClick
import extensions.onSingleClick
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.ViewFactory
import org.jetbrains.anko.dip
import viewdsl.dipFloat
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import res.R
import theme.setTextColorAttr
import app.action.AppUtils

class SheetNewVersionAppUI(context: Context) : BottomSheetUI(context) {

    /**
     * Holds the current Notif, and init registers four listeners on it, each receiving the new
     * value.
     */
    private val notifState = ObservableValue<Notif?>(null)

    /**
     * Delegates to notifState, so every assignment runs the listeners. A null value resets the
     * title and description to their default strings, shows the cancel button, and starts no icon
     * load.
     */
    var notif: Notif? by notifState

    /**
     * Internal so ExpandSheetRunnable can expand the sheet again after the icon loads.
     */
    internal var behavior: LockableBottomSheetBehavior<View>

    private var container: ViewGroup

    private val root: View

    init {
        val buttonPadding = context.dip(16)
        val sheetPadding = context.dip(24)

        behavior = LockableBottomSheetBehavior<View>().apply {
            isHideable = true
            isFitToContents = false
            skipCollapsed = false
            isDraggable = true
            // The sheet starts hidden, and the post on the root below expands it; View.post holds
            // the runnable until the root is attached.
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(SheetCallback())
        }

        val root = ViewFactoryHolder.coordinatorLayout(ContextHelper.wrapContext(context, 0))
        root.post {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // full-size area behind the sheet; tapping it hides the sheet
        val touchOutside = LayoutFactory.view(
            ContextHelper.wrapContext(
                ContextHelper.contextOf(
                    root
                ), 0
            )
        )
        touchOutside.isSoundEffectsEnabled = false
        touchOutside.onClick {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        ContextHelper.addView(root, touchOutside)
        // The tap area fills the root and is added before the sheet, so the sheet draws above it.
        touchOutside.layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)

        val sheet = LayoutFactory2.verticalLayout(
            ContextHelper.wrapContext(
                ContextHelper.contextOf(
                    root
                ), 0
            )
        )
        sheet.background = sheet.roundDrawable {
            topRadius(sheet.context.dipFloat(25f))
            solidColor(ThemeResIds.sheetBackground)
        }
        sheet.isSoundEffectsEnabled = false
        // Being clickable, the sheet consumes its own taps, so a tap on its padding does not fall
        // through to the tap area behind it and hide the sheet.
        sheet.isClickable = true
        sheet.setPadding(sheetPadding, sheetPadding, sheetPadding, sheetPadding)

        val iconView = LayoutFactory.imageView(
            ContextHelper.wrapContext(
                ContextHelper.contextOf(
                    sheet
                ), 0
            )
        )
        // Only a non-null icon starts a load. The second target call replaces the iconView target,
        // so on success ImageLoadListener sets the drawable and then expands the sheet again.
        notifState.addListener { _, new ->
            new?.icon?.let {
                val imageLoader = SingletonImageLoader.get(iconView.context)
                val request = ImageRequest.Builder(iconView.context)
                    .data(it)
                    .target(iconView)
                request.target(ImageLoadListener(iconView, this))
                imageLoader.enqueue(request.build())
            }
        }
        ContextHelper.addView(sheet, iconView)
        iconView.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        val titleView = AppCompatTextView(
            ContextHelper.wrapContext(
                ContextHelper.contextOf(
                    sheet
                ), 0
            )
        )
        titleView.textAppearance = TextStyles.title
        titleView.textColorResource = resMainText()
        titleView.textResource = R.string.new_version
        // An empty or null title falls back to the default string. For example, a title of ""
        // shows the new_version text, while "Update ready" is shown as is.
        notifState.addListener { _, new ->
            titleView.text = new?.title?.takeIf { it.isNotEmpty() } ?: context.getString(
                R.string.new_version
            )
        }
        ContextHelper.addView(sheet, titleView)
        sheet.lparams(titleView, wrapContent, wrapContent)

        val descView = AppCompatTextView(
            ContextHelper.wrapContext(
                ContextHelper.contextOf(
                    sheet
                ), 0
            )
        )
        descView.visibility = View.VISIBLE
        descView.textResource = R.string.new_version_desc
        // Same rule as the title: an empty or null desc shows new_version_desc.
        notifState.addListener { _, new ->
            descView.text = new?.desc?.takeIf { it.isNotEmpty() } ?: context.getString(
                R.string.new_version_desc
            )
        }
        ContextHelper.addView(sheet, descView)
        sheet.lparams(descView, wrapContent, wrapContent)

        val buttons = ViewFactory.linearLayout(
            ContextHelper.wrapContext(
                ContextHelper.contextOf(
                    sheet
                ), 0
            )
        )
        buttons.padding = buttons.context.dip(8)

        val cancelButton = AppCompatTextView(
            ContextHelper.wrapContext(
                ContextHelper.contextOf(
                    buttons
                ), 0
            )
        )
        cancelButton.background = cancelButton.roundDrawable {
            cornerRadius(cancelButton.context.dipFloat(8f))
            fillColor(ThemeResIds.secondaryButton)
        }
        cancelButton.textResource = R.string.cancel
        cancelButton.padding = buttonPadding
        cancelButton.verticalPadding = cancelButton.context.dip(4)
        // The button stays gone until a Notif arrives. Then cancelable null or true shows it, and
        // only false hides it.
        cancelButton.visibility = View.GONE
        cancelButton.onSingleClick {
            dismissSheet()
        }
        notifState.addListener { _, new ->
            cancelButton.visibility = if (new?.cancelable ?: true) View.VISIBLE
            else View.GONE
        }
        ContextHelper.addView(buttons, cancelButton)
        buttons.lparams(cancelButton, wrapContent, wrapContent)

        // The spacer gets weight 1f, so it takes the leftover width and pushes cancel to one end
        // of the row and store to the other.
        buttons.lparamsWithWeight(buttons.space(), 0, 1, 1f)

        val storeButton = AppCompatTextView(
            ContextHelper.wrapContext(
                ContextHelper.contextOf(
                    buttons
                ), 0
            )
        )
        storeButton.background = storeButton.roundDrawable {
            cornerRadius(storeButton.context.dipFloat(8f))
            fillColor(ThemeResIds.primaryButton)
        }
        storeButton.setTextColorAttr(ThemeResIds.onPrimaryButton)
        storeButton.textResource = R.string.open_store
        storeButton.padding = buttonPadding
        storeButton.verticalPadding = storeButton.context.dip(4)
        storeButton.onSingleClick {
            // A null uri makes the click do nothing. runCatching swallows a failing startActivity,
            // such as when no app can handle the view intent.
            val uri = AppUtils.resolveViewUri(context)
            if (uri != null) {
                runCatching {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW
                        )
                            .setData(uri)
                    )
                }
            }
        }
        ContextHelper.addView(buttons, storeButton)
        buttons.lparams(storeButton, wrapContent, wrapContent)

        ContextHelper.addView(sheet, buttons)
        buttons.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            topMargin = sheetPadding
        }

        ContextHelper.addView(root, sheet)
        val sheetParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
        // Attaching the behavior through the sheet's params lets the coordinator move the sheet.
        // It is the same object that sheetBehavior returns and ExpandSheetRunnable updates.
        sheetParams.behavior = behavior
        sheet.layoutParams = sheetParams
        container = sheet

        ContextHelper.addToContext(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)

        this.root = root
    }

    override fun onHidden() {
        Navigator.finish(context)
    }

    override fun getView(): View {
        return root
    }

    override fun sheetBehavior(): BottomSheetBehavior<*> {
        return behavior
    }

}
