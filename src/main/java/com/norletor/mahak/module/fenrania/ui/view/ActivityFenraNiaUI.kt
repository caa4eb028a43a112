/*
 * Builds a full-screen carousel view in code with no XML. The root frame stacks its children in
 * the order they are added, so later children draw over earlier ones. The order is a cropped
 * background, a swinging decoration, a content frame and finally an empty fragment container. The
 * content frame holds a header row, a horizontally paged story list, a spinner and an empty-list
 * message. Callers set isLoading and isEmpty, whose BooleanState delegates run the onChange
 * listeners that show or hide the spinner and the message. The menu button calls the
 * openSelectMenu callback, and getRoot hands back the assembled root.
 */
package com.norletor.mahak.module.fenrania.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import base.BaseItemView
import app.config.AnimIds
import app.config.ResourceIds
import app.config.ViewIds
import com.cesards.cropimageview.CropImageView
import layouts.ColumnLayout
import layouts.ContainerView
import layout.LayoutFactory
import layout.ViewFactory
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import dsl.matchParent
import org.jetbrains.anko.padding
import layoutext.spacer
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import dsl.wrapContent
import internals.ContextHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import com.norletor.mahak.module.content.ui.view.content.PagerView
import com.norletor.mahak.module.content.ui.view.content.allowScroll
import com.norletor.mahak.module.content.ui.view.content.offscreenPageLimit
import com.norletor.mahak.module.content.ui.view.content.recyclerView
import com.norletor.mahak.module.content.ui.view.content.setPageTransformer
import recycler.HorizontalMarginItemDecoration
import app.base.ui.ImageResourceIds
import app.config.StyleIds
import state.BooleanState
import state.ObservableState
import state.getValue
import state.setValue
import com.norletor.mahak.module.content.ui.view.content.CarouselPageTransformer
import dimens.dp
import extensions.onClick
import extensions.statusBarHeight

/**
 * openSelectMenu is only stored in the menu button's click handler, so it runs on each tap of that
 * button and never during construction.
 */
class ActivityFenraNiaUI(context: Context, openSelectMenu: () -> Unit) : BaseItemView(context) {

    /**
     * Assigned near the end of init, so the pager is ready as soon as the constructor returns.
     */
    lateinit var selectedStoryList: PagerView

    /**
     * Each of these holders owns one piece of screen state, and the public properties below read
     * and write through them.
     */
    private val loading = BooleanState()
    private val empty = BooleanState()
    private val errorMessage = ObservableState<String?>()
    private val completedState = BooleanState()
    private val rootLayout: View

    /**
     * Writing isLoading or isEmpty goes through the delegate, which fires the onChange listeners
     * registered in init and toggles the matching view.
     */
    var isLoading: Boolean by loading
    var isEmpty: Boolean by empty
    var error: String? by errorMessage
    var completed: Boolean by completedState

    init {
        val margin8 = context.dip(8)
        val margin16 = context.dip(16)

        val root = LayoutFactory.frameLayout(ContextHelper.wrapContext(context, 0)) as ContainerView
        // The status bar height offsets the content, the fragment container and the decoration, so
        // none of them sits under the status bar.
        val topInset = statusBarHeight(context)

        val background = CropImageView(ContextHelper.wrapContext(ContextHelper.getContext(root), 0))
        background.imageResource = ImageResourceIds.fenraNiaBackground
        // CENTER_BOTTOM keeps the bottom edge of the image in view when the image is cropped to
        // fill the screen.
        background.setCropType(CropImageView.CropType.CENTER_BOTTOM)
        ContextHelper.addView(root, background)
        root.lparams(background, matchParent, matchParent)

        // Decoration that swings back and forth while attached
        val decoration = ViewFactory.imageView(ContextHelper.wrapContext(ContextHelper.getContext(root), 0)) as ImageView
        decoration.imageResource = ImageResourceIds.rotatingDecoration
        decoration.scaleType = ImageView.ScaleType.CENTER_INSIDE
        decoration.addOnAttachStateChangeListener(SpinAttachListener(decoration))
        ContextHelper.addView(root, decoration)
        // The decoration is 120 by 123 dp and anchored to the end edge. Its top margin adds
        // topInset to 70 dp, so it keeps the same distance below the status bar on every device.
        decoration.layoutParams = FrameLayout.LayoutParams(120.dp, 123.dp).apply {
            gravity = Gravity.END
            topMargin = 70.dp + topInset
            marginEnd = 67.dp
        }

        // The header, pager, spinner and empty text share this frame, and the frame is pushed
        // below the status bar when it is added to root.
        val content = LayoutFactory.frameLayout(ContextHelper.wrapContext(ContextHelper.getContext(root), 0)) as ContainerView

        // Header row: back button, title and story menu button
        val header = LayoutFactory.linearLayout(ContextHelper.wrapContext(ContextHelper.getContext(content), 0)) as ColumnLayout
        header.gravity = Gravity.CENTER_VERTICAL
        header.padding = margin8

        val backStyle = StyleIds.iconButton
        // The iconButton style goes in twice, once through the wrapped context and once as the
        // constructor's style argument.
        val backButton = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.getContext(header), backStyle), null, backStyle)
        backButton.imageResource = ImageResourceIds.icBack
        backButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        backButton.setPadding(margin8, margin8, margin8, margin8)
        backButton.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE))
        backButton.onClick {
            navigateBack(context)
        }
        ContextHelper.addView(header, backButton)
        header.lparams(backButton, wrapContent, wrapContent)

        val title: TextView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(header), 0))
        title.textAppearance = StyleIds.toolbarTitle
        title.textResource = ResourceIds.fenraNiaTitle
        title.setSingleLine(true)
        title.padding = margin8
        title.textColor = Color.WHITE
        ContextHelper.addView(header, title)
        header.lparams(title, wrapContent, wrapContent)

        // The zero-width spacer with weight 1 takes up the leftover width, which pushes the menu
        // button to the far end of the row.
        header.lparamsWithWeight(header.spacer(), 0, 1, 1.0f)

        val menuStyle = StyleIds.iconButton
        val menuButton = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.getContext(header), menuStyle), null, menuStyle)
        menuButton.imageResource = ImageResourceIds.icSelectStory
        menuButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        menuButton.setPadding(margin8, margin8, margin8, margin8)
        menuButton.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE))
        menuButton.onClick {
            openSelectMenu()
        }
        ContextHelper.addView(header, menuButton)
        header.lparams(menuButton, wrapContent, wrapContent)

        ContextHelper.addView(content, header)
        // The header spans the full width at a fixed 52 dp height and sits at the top of the
        // content frame.
        content.lparams(header, matchParent, content.context.dip(52))

        val storyPager = PagerView(ContextHelper.wrapContext(ContextHelper.getContext(content), 0))
        // A limit of 1 keeps one page on each side laid out, so neighbouring pages exist and can
        // show at the edges.
        storyPager.offscreenPageLimit = 1
        storyPager.allowScroll = false
        // The layout animation plays on the recycler's children when they are laid out.
        storyPager.recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, AnimIds.storyListLayoutAnimation)

        // Neighbouring pages stay partly visible beside the current one
        val pageMargin = storyPager.context.dip(20)
        // The visible slice of each neighbour is derived from a quarter of the screen width. On a
        // 1080 px wide screen at density 3, pageMargin is 60 and the offset is 270 - 60 = 210, so
        // the current item's margin comes to 270. That margin always equals a quarter of the
        // screen width.
        val nextItemVisibleOffset = (context.resources.displayMetrics.widthPixels * 0.25f).toInt() - pageMargin
        val currentItemHorizontalMarginPx = pageMargin + nextItemVisibleOffset

        // The transformer and the item decoration get the same margin, so page spacing and page
        // shifting agree.
        storyPager.setPageTransformer(CarouselPageTransformer(nextItemVisibleOffset, currentItemHorizontalMarginPx))
        storyPager.addItemDecoration(HorizontalMarginItemDecoration(currentItemHorizontalMarginPx))
        ContextHelper.addView(content, storyPager)
        // The pager fills the width, takes its content's height and is centred vertically in the
        // content frame.
        storyPager.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        selectedStoryList = storyPager

        val progressContext = ContextHelper.wrapContext(ContextHelper.getContext(content), 0)
        val progressBar = MaterialProgressBar(progressContext)
        progressBar.indeterminateDrawable = IndeterminateProgressDrawable(progressContext, 2.0f, true, 0.0f, false)
        progressBar.setUseIntrinsicPadding(false)
        // The spinner starts hidden and appears only after isLoading is set to true.
        progressBar.visibility = View.GONE
        progressBar.indeterminateTintList = ColorStateList.valueOf(primaryColor())
        // Only the new value matters; the old one is ignored.
        loading.onChange { oldValue, newValue ->
            progressBar.visibility = if (newValue) View.VISIBLE else View.GONE
        }
        ContextHelper.addView(content, progressBar)
        progressBar.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            margin = margin16
            gravity = Gravity.CENTER
        }

        val emptyText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(content), 0))
        // The empty message also starts hidden until isEmpty becomes true.
        emptyText.visibility = View.GONE
        emptyText.setPadding(margin16, margin16, margin16, margin16)
        emptyText.gravity = Gravity.CENTER
        emptyText.textResource = ResourceIds.emptyStoryList
        emptyText.textColor = Color.WHITE
        empty.onChange { oldValue, newValue ->
            emptyText.visibility = if (newValue) View.VISIBLE else View.GONE
        }
        ContextHelper.addView(content, emptyText)
        emptyText.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER
        }

        ContextHelper.addView(root, content)
        content.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            topMargin = topInset
        }

        // The fixed id gives fragments a place to be put by id. Since it is added last, anything
        // placed in it covers the carousel.
        val fragmentContainer = LayoutFactory.frameLayout(ContextHelper.wrapContext(ContextHelper.getContext(root), 0)) as ContainerView
        fragmentContainer.id = ViewIds.fragmentContainer
        ContextHelper.addView(root, fragmentContainer)
        fragmentContainer.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            topMargin = topInset
        }

        // Root is attached to the context, then given match-parent margin params.
        ContextHelper.addToContext(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootLayout = root
    }

    /**
     * The safe cast means nothing happens when the context is not a FragmentActivity.
     */
    private fun navigateBack(context: Context) {
        (context as? FragmentActivity)?.onBackPressed()
    }


    /**
     * Swings the view from 0 to -30 degrees around its own centre and back, taking 5 seconds each
     * way without end. The animation starts when the view is attached and is cleared when it is
     * detached. The same RotateAnimation object is reused on every re-attach.
     */
    class SpinAttachListener(private val view: ImageView) : View.OnAttachStateChangeListener {

        private var animation: RotateAnimation

        init {
            animation = RotateAnimation(
                0f, -30f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
                duration = 5000
            }
        }

        override fun onViewAttachedToWindow(v: View) {
            view.startAnimation(animation)
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Clearing the view's animation stops it from playing while the view is off the
            // window.
            view.animation = null
        }
    }

    /**
     * Hands back the root frame that was built and stored at the end of init.
     */
    override fun getRoot(): View = rootLayout

}
