/*
 * Shows a Material bottom sheet whose content and behaviour come from a DialogBuilder filled in by
 * a lambda, passed either to the constructor or to show. The fragment creates the builder in
 * onCreate and runs the lambda. onCreateDialog then copies the builder's cancel rules and
 * behaviour settings onto a BottomSheetDialog, and onCreateView passes the same builder to
 * SheetDialogUI and returns its root view. The builder's setters only store factory lambdas; the
 * private add functions run when those lambdas are invoked on a layout, each appending a view and,
 * for text and icons, a spacer below it. Buttons close the sheet through collapseSheet, and
 * SheetCallback turns the hidden state into a dismissal and tints the status bar for full-screen
 * sheets.
 */
package com.norletor.mahak.core.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import drawable.DrawableHelper
import helpers.ColorHelper
import helpers.ViewHelper
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import layout.LayoutParamsHelper
import layoutdsl.ViewPaddingHelper
import layout.ViewStyler
import app.config.ResourceIds
import app.base.ui.RippleDrawables
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import base.BaseItemView
import internals.ContextHelper

/**
 * The initializer runs once per builder, in onCreate; subclasses can also adjust the builder by
 * overriding configure.
 */
open class SheetDialogFragment(
    private val initializer: DialogBuilder.() -> Unit = {}
) : BottomSheetDialogFragment() {

    // Assigned in onCreate, so onCreateDialog, onCreateView, the listeners and SheetCallback can
    // read it; reading it before onCreate throws.
    protected lateinit var dialogBuilder: DialogBuilder

    // Holds every setting and factory for one sheet, and keeps the fragment so that cancelable and
    // the close functions act on the live dialog.
    class DialogBuilder(
        val context: Context,
        private val dialog: BottomSheetDialogFragment
    ) {
        /**
         * Passed to setStyle in onCreate, which onCreateDialog reads back as theme.
         */
        var style: Int = StringResourceIds.sheetDialogTheme

            private set

        /**
         * The four paddings default to 32dp as converted by DimenUtils.dp; setPadding replaces
         * them with raw values in that same unit.
         */
        var paddingTop = DimenUtils.dp(context, 32)
            private set

        var paddingStart = DimenUtils.dp(context, 32)
            private set

        var paddingEnd = DimenUtils.dp(context, 32)
            private set

        var paddingBottom = DimenUtils.dp(context, 32)
            private set

        private val margin = DimenUtils.dp(context, 32)

        var layoutParams: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(
                LayoutParamsHelper.matchParent(),
                LayoutParamsHelper.wrapContent()
            )

        /**
         * A rounded shape with 32dp corners in the theme's sheet colour; applyStyle installs it as
         * the sheet background when the dialog shows.
         */
        val background = DrawableHelper.roundDrawable(context) {
            setCornerRadius(DimenUtils.dpToFloat(context, 32))
            setSolidColor(ColorHelper.resolveColor(this.context, ThemeResIds.sheetBackgroundColor))
        }

        /**
         * Runs on the dialog's behaviour in onCreateDialog after isHideable has been set from
         * cancelable, so it can override that. The default starts the sheet hidden, skips the
         * collapsed state and sizes it to its content; applyStyle later moves it to state on show.
         */
        var behaviorFactory: (BottomSheetBehavior<*>.() -> Unit) = {
            state = BottomSheetBehavior.STATE_HIDDEN
            skipCollapsed = true
            isFitToContents = true
        }

        /**
         * When true, applyStyle stretches the sheet to its parent's height and SheetCallback
         * recolours the status bar as the sheet enters or leaves the expanded state.
         */
        var fullScreen = false
        /**
         * Target state that applyStyle sets once the dialog is shown.
         */
        var state: Int = BottomSheetBehavior.STATE_EXPANDED

        var cancelable: Boolean = true
            set(value) {
                field = value

                // The fragment flag is always updated, but the dialog parts change only if a
                // dialog already exists. While the initializer runs in onCreate there is no dialog
                // yet, so onCreateDialog copies cancelable onto the dialog and its behaviour
                // itself.
                dialog.isCancelable = value

                (dialog.dialog as? BottomSheetDialog)?.apply {
                    setCanceledOnTouchOutside(value)
                    // A non-hideable behaviour cannot be dragged away, and collapseSheet then
                    // dismisses directly instead of hiding.
                    behavior.isHideable = value
                }
            }

        /**
         * Each title, message or icon setter call replaces its factory, so the last call wins;
         * title and message default to adding nothing, and a null icon factory means no icon was
         * set.
         */
        var titleFactory: ColumnLayout.() -> Unit = {}
            private set

        var messageFactory: ColumnLayout.() -> Unit = {}
            private set

        /**
         * Stays null until setPrimaryButton or setPrimaryButtonRes is called.
         */
        var primaryButtonFactory: (ContainerView.() -> Unit)? = null
            private set

        /**
         * The default adds the shared actionView. actionView is declared further down, but this
         * lambda reads it only when invoked, after construction has initialised it.
         */
        var secondaryButtonFactory: ContainerView.() -> Unit = {
            addView(actionView)
        }
        var iconFactory: (ColumnLayout.() -> Unit)? = null
            private set
        /**
         * A single text button per builder, used by the default secondary factory and by
         * addSecondaryButton, which overwrites its text, colour and click handler.
         */
        private val actionView: AppCompatTextView = run {
            val context = ContextHelper.wrap(context, 0)
            val item = AppCompatTextView(context).apply {
                background = RippleDrawables.createViewRippleDrawable(this) {
                    // 2f * 20f gives a corner radius of 40dp.
                    val radius = DimenUtils.dpFloat(context, 2f * 20f)
                    setRadius(radius)
                    setStrokeWidth(DimenUtils.dpFloat(this.context, 1.5f))
                    setStrokeColorAttr(ThemeResIds.buttonStrokeColor)

                }
                setText(context.getString(ResourceIds.secondaryButtonText))
                ImageUtils.applyTextColor(this, ColorHelper.resolveColor(context, ThemeResIds.buttonTextColor))
                setMinWidth(DimenUtils.dp(context, 72))

                ViewStyler.setHorizontalPadding(
                    this,
                    DimenUtils.dp(context, 16)
                )

                ViewStyler.setVerticalPadding(
                    this,
                    DimenUtils.dp(context, 8)
                )

                setIncludeFontPadding(false)
                setGravity(Gravity.CENTER)
                // The default click dismisses directly rather than going through collapseSheet.
                ViewHelper.onClick(this) {

                    dismissSheet()
                }
            }
            ContextHelper.bind(this@DialogBuilder.context, item)
            item
        }
        /**
         * The dismiss and cancel listeners are invoked from onDismiss and onCancel when non-null.
         */
        var dismissListener: (() -> Unit)? = null
            private set
        var cancelListener: (() -> Unit)? = null
            private set

        /**
         * Set by setUi; unlike the other factories its setter is public, so callers can also
         * assign their own lambda.
         */
        var customViewFactory: (ColumnLayout.() -> Unit)? = null

        /* =========================
           Setters
        ========================== */

        fun setMessage(message: String, color: Int) {
            // The text and colour are captured now; the view is created only when the factory runs
            // on a layout.
            messageFactory = { addMessage(message, color, this) }
        }

        fun setMessageRes(res: Int) {
            setMessageRes(res, ThemeResIds.messageTextColor)
        }

        fun setMessageRes(res: Int, color: Int) {
            // The string is resolved right away with the builder's context, not when the view is
            // built.
            val message = context.getString(res)
            setMessage(message, color)
        }

        fun setIcon(res: Int) {
            // When the icon factory runs, the resource id is handed to Coil as image data.
            iconFactory = { addIcon(res, this) }
        }

        fun setTitleRes(res: Int) {
            setTitleRes(res, ThemeResIds.titleTextColor)
        }

        fun setTitleRes(res: Int, color: Int) {
            val title = context.getString(res)
            setTitle(title, color)
        }

        fun setTitle(title: String, color: Int) {
            titleFactory = { addTitle(title, color, this) }
        }


        /**
         * Default arguments are evaluated at each call, so the default colour is resolved from the
         * builder context's theme at that moment.
         */
        fun setPrimaryButtonRes(
            res: Int = ResourceIds.primaryButtonText,
            color: Int = ColorHelper.resolveColor(context, ThemeResIds.buttonTextColor),
            action: () -> Unit = {}
        ) {
            val text = context.getString(res)
            setPrimaryButton(text, color, action)
        }

        fun setPrimaryButton(
            text: String,
            color: Int,
            action: () -> Unit
        ) {
            // Each invocation builds a new button view, unlike the secondary button.
            primaryButtonFactory = {
                addPrimaryButton(
                    text = text,
                    color = color,
                    action = action,
                    builder = this@DialogBuilder,
                    container = this
                )
            }
        }

        fun setSecondaryButtonRes(
            res: Int = ResourceIds.secondaryButtonText,
            color: Int = ColorHelper.resolveColor(context, ThemeResIds.buttonTextColor),
            action: (() -> Unit) = {}
        ) {
            val text = context.getString(res)
            setSecondaryButton(text, color, action)
        }

        fun setSecondaryButton(
            text: String,
            color: Int,
            action: () -> Unit
        ) {
            // Invoking this factory reconfigures the single actionView rather than creating a new
            // view.
            secondaryButtonFactory = {
                addSecondaryButton(
                    this@DialogBuilder,
                    text,
                    color,
                    action,
                    this
                )
            }
        }

        /**
         * Each side defaults to 0, so setPadding(top = 8) sets top to 8 and the other three sides
         * to 0, not back to 32dp.
         */
        fun setPadding(
            start: Int = 0,
            top: Int = 0,
            end: Int = 0,
            bottom: Int = 0
        ) {
            this.paddingStart = start
            this.paddingTop = top
            this.paddingEnd = end
            this.paddingBottom = bottom
        }

        fun setUi(ui: BaseItemView) {
            customViewFactory = { addCustomUi(ui, this) }
        }

        /* =========================
           Public controls
        ========================== */

        fun dismissSheet() {
            // Dismisses at once, with no hide animation; onDismiss then runs dismissListener.
            dialog.dismiss()
        }

        fun collapseSheet() {
            // Does nothing before the dialog exists. A hideable sheet is moved to hidden, which
            // SheetCallback turns into a dismissal when that state is reported. A non-hideable
            // sheet, as with cancelable = false, cannot be hidden, so it is dismissed directly.
            val behavior = (dialog.dialog as? BottomSheetDialog)?.behavior ?: return
            if (behavior.isHideable) {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                dismissSheet()
            }
        }

        /* =========================
           Factories
        ========================== */

        private fun addMessage(
            message: String,
            color: Int,
            content: ColumnLayout
        ) {

            // The view is added first, and its layout params are then replaced with wrap-content
            // params centred horizontally, so it sits in the middle of the column at its own
            // width.
            val textView = AppCompatTextView(
                ContextHelper.wrap(ContextHelper.contextOf(content), 0)
            ).apply {
                ViewStyler.setTextStyle(
                    this,
                    StringResourceIds.messageTextAppearance
                )
                text = message
                ViewStyler.setTextColor(this, color)
            }

            ContextHelper.add(content, textView)
            // Centres each line inside the view when the text wraps.
            textView.setGravity(
                Gravity.CENTER
            )

            textView.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParamsHelper.wrapContent(),
                    LayoutParamsHelper.wrapContent()
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            // A full-width 24dp spacer follows, separating the message from whatever is added
            // next.
            content.addChild(
                ViewPaddingHelper.space(content),
                LayoutParamsHelper.matchParent(),
                DimenUtils.dp(
                    content.context,
                    24
                )
            )
        }

        private fun addIcon(
            res: Int,
            content: ColumnLayout
        ) {
            // The view returned by the factory is cast to ImageView below, so it must be one or
            // the cast throws.
            val iconView = LayoutFactory.imageViewFactory()
                .invoke(
                    ContextHelper.wrap(ContextHelper.contextOf(content), 0)
                )
            val image = iconView as ImageView
            // Loading is asynchronous: the view is added empty and shows the drawable once Coil
            // delivers it.
            SingletonImageLoader
                .get(image.context)
                .enqueue(
                    ImageRequest.Builder(image.context)
                        .data(res)
                        .target(image)
                        .build()
                )
            ContextHelper.add(content, iconView)
            image.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParamsHelper.wrapContent(),
                    LayoutParamsHelper.wrapContent()
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            // The spacer below the icon is 30dp tall, taller than the 24dp used after text.
            content.addChild(
                ViewPaddingHelper.space(content),
                LayoutParamsHelper.matchParent(),
                DimenUtils.dp(
                    content.context,
                    30
                )
            )
        }


        private fun addTitle(
            title: String,
            color: Int,
            content: ColumnLayout
        ) {

            // Uses the same layout as addMessage but with the title text appearance, followed by a
            // 24dp spacer.
            val textView = AppCompatTextView(
                ContextHelper.wrap(ContextHelper.contextOf(content), 0)
            ).apply {
                ViewStyler.setTextStyle(
                    this,
                    StringResourceIds.titleTextAppearance
                )
                text = title
                ViewStyler.setTextColor(this, color)
            }

            ContextHelper.add(content, textView)
            textView.setGravity(
                Gravity.CENTER
            )

            textView.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParamsHelper.wrapContent(),
                    LayoutParamsHelper.wrapContent()
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            content.addChild(
                ViewPaddingHelper.space(content),
                LayoutParamsHelper.matchParent(),
                DimenUtils.dp(
                    content.context,
                    24
                )
            )
        }

        private fun addPrimaryButton(
            text: String,
            color: Int,
            action: () -> Unit,
            builder: DialogBuilder,
            container: ContainerView
        ) {

            // Styled like actionView: an outlined ripple with a 40dp radius, a 72dp minimum width,
            // and 16dp horizontal and 8dp vertical padding.
            val button =
                AppCompatTextView(
                    ContextHelper.wrap(ContextHelper.contextOf(container), 0)
                ).apply {

                    background =
                        RippleDrawables.createViewRippleDrawable(this) {
                            val radius = DimenUtils.dpFloat(this@apply.context, 2f * 20f)
                            setRadius(radius)
                            setStrokeWidth(DimenUtils.dpFloat(this.context, 1.5f))
                            setStrokeColorAttr(ThemeResIds.buttonStrokeColor)

                        }
                    setText(text)
                    ImageUtils.applyTextColor(this, color)
                    setIncludeFontPadding(false)
                setMinWidth(DimenUtils.dp(context, 72))

                ViewStyler.setHorizontalPadding(
                    this,
                    DimenUtils.dp(context, 16)
                )

                ViewStyler.setVerticalPadding(
                    this,
                    DimenUtils.dp(context, 8)
                )
                    setGravity(Gravity.CENTER)
                    // The action runs before collapseSheet, so it still sees the dialog showing;
                    // afterwards the sheet closes by hiding or by dismissal.
                    ViewHelper.onClick(this) {
                        action()
                        builder.collapseSheet()
                    }
                }

            ContextHelper.add(container, button)
        }

        private fun addSecondaryButton(
            builder: DialogBuilder,
            text: String,
            color: Int,
            action: () -> Unit,
            container: ContainerView
        ) {
            // the result is unused; the shared action view keeps the context it was built with
            ContextHelper.wrap(ContextHelper.contextOf(container), 0)
            // Replaces the default dismiss-only click handler on the shared view, so from now on
            // the view calls action and then collapseSheet.
            val button = builder.actionView.apply {
                setText(text)
                ImageUtils.applyTextColor(this, color)
                ViewHelper.onClick(this) {
                    action()
                    builder.collapseSheet()

                }
            }
            ContextHelper.add(container, button)
        }

        private fun addCustomUi(
            ui: BaseItemView,
            content: ColumnLayout
        ) {
            ViewHelper.addUi(content, ui)

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The initializer is a constructor argument, so a fragment re-created by the framework
        // through the no-argument constructor gets the empty default: with its content and
        // listeners gone, the re-created sheet closes at once.
        dialogBuilder = DialogBuilder(requireContext(), this).apply(initializer)
        // setStyle has to run here, before onCreateDialog, which reads the style back through
        // theme.
        setStyle(STYLE_NO_FRAME, dialogBuilder.style)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // Enabled from the start, so it consumes every back press: a cancelable sheet is hidden
        // and then dismissed by SheetCallback, while a non-cancelable one ignores back.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (dialogBuilder.cancelable) {
                    dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        }
        dialog.onBackPressedDispatcher.addCallback(onBackPressedCallback)

        val behavior = dialog.behavior

        behavior.addBottomSheetCallback(
            SheetCallback(dialog,this)
        )

        // Set here because the builder's setter had no dialog to update during onCreate;
        // behaviorFactory runs afterwards and may still override it.
        behavior.isHideable = dialogBuilder.cancelable

        dialogBuilder.behaviorFactory(behavior)
        dialog.setCanceledOnTouchOutside(dialogBuilder.cancelable)
        dialog.setCancelable(dialogBuilder.cancelable)
        // Styling waits for the show event, by which time the sheet container holds the fragment's
        // view.
        dialog.setOnShowListener {
            applyStyle(dialog)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // In the DialogFragment lifecycle this runs after onCreateDialog, so changes made here to
        // style or behaviorFactory never reach the dialog. cancelable still takes effect through
        // its setter, and fullScreen, state and background are read later, on show.
        configure(dialogBuilder)

        // SheetDialogUI receives the builder, and its root becomes the fragment's view that
        // DialogFragment places in the dialog.
        return SheetDialogUI(requireContext(), dialogBuilder).root
    }

    // Hook for subclasses to adjust the builder after the initializer; empty by default.
    protected open fun configure(dialogBuilder: DialogBuilder) {

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs only when the dialog is cancelled, for example by a touch outside a cancelable
        // sheet, whereas onDismiss runs on every close, including after a cancel.
        dialogBuilder.cancelListener?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        dialogBuilder.dismissListener?.invoke()
    }

    private fun applyStyle(dialog: BottomSheetDialog) {

        // design_bottom_sheet is the container Material puts the content in; if it is missing,
        // styling is skipped.
        val sheet = dialog.findViewById<ViewGroup>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return
        val context = requireContext()
        sheet.setBackground(dialogBuilder.background)
        sheet.setElevation(DimenUtils.dpFloat(context, 10f))
        sheet.setTranslationZ(DimenUtils.dpFloat(context, 4f))

        // layoutParams is reassigned so the sheet requests a new layout at full height.
        if (dialogBuilder.fullScreen) {
            sheet.layoutParams = sheet.layoutParams?.apply {
                height = LayoutParamsHelper.matchParent()

            }
        }
        // Set last, after any size change; with the default behaviorFactory this moves the sheet
        // from hidden to expanded.
        dialog.behavior.state = dialogBuilder.state

    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            init: DialogBuilder.() -> Unit
        ): SheetDialogFragment {

            // The lambda becomes the constructor argument, and every sheet shown this way uses the
            // same tag.
            val sheet = SheetDialogFragment(init)
            sheet.show(fragmentManager, "SHEET_DIALOG")

            return sheet
        }
    }

    // Reads fullScreen from the fragment's builder at each state change for as long as the dialog
    // lives.
    class SheetCallback(
        private val dialog: BottomSheetDialog,
        private val fragment:SheetDialogFragment
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {

                // Hiding by drag, back press or collapseSheet all ends here in a dismissal, which
                // triggers onDismiss.
                BottomSheetBehavior.STATE_HIDDEN -> {
                    dialog.dismiss()
                }
                // Settling leaves the status bar unchanged, so its colour switches only once a
                // stable state is reached.
                BottomSheetBehavior.STATE_SETTLING -> {
                }

                BottomSheetBehavior.STATE_EXPANDED -> {

                    // When expanded, the status bar takes the sheet's background colour; any other
                    // stable state below resets it to transparent.
                    if (fragment.dialogBuilder.fullScreen){
                        dialog.window?.statusBarColor =
                            ColorHelper.getColor(dialog.context, ThemeResIds.sheetBackgroundColor)

                    }
                }

                else -> {
                    if (fragment.dialogBuilder.fullScreen){
                        dialog.window?.statusBarColor =
                            android.graphics.Color.TRANSPARENT
                    }
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }
}
