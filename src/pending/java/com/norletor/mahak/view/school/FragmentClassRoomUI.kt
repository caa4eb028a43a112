/*
 * Builds the classroom screen's view tree in code: a background image driven by the page config, a
 * pull-to-refresh list, an optional floating paint button, error, empty and progress overlays, a
 * toolbar and a full-size content container. Bottom spacing follows the observable bottomInset.
 * Observers registered in init keep the list padding and the paint button's margin in step with
 * it, and updatePaddings recomputes the list padding from the current page. Pull-to-refresh calls
 * refreshCallback. The paint button's click handler and the toolbar callback both receive the host
 * fragment.
 */
package com.norletor.mahak.view.school

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.media.session.e_2
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.s0_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import builders.UriStringBuilder
import classroom.BackgroundImageBinder
import classroom.BottomMarginUpdater
import classroom.ClassRoomPaddingUpdater
import classroom.ClassRoomScrollCallbacks
import classroom.ClassRoomToolbarCallback
import classroom.HostFragment
import classroom.PaintButtonClick
import classroom.PaintButtonRipple
import classroom.PaintButtonShape
import classroom.RetryClick
import com.norletor.mahak.R
import com.norletor.mahak.model.Classroom
import com.norletor.mahak.model.Page
import com.norletor.mahak.view.content.ContentDimens
import com.norletor.mahak.view.page.FragmentMainBasicUI
import compat.ColorCompat
import dimens.DpConverter
import drawables.DrawableBuilder
import helpers.ParcelListHelper
import hierarchy.ViewHierarchy
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.TextViewFactories
import layouts.ViewFactories
import margins.MarginHelper
import observable.ObservableProperty
import scroll.ObservableRecyclerView
import resources.ViewResources
import screen.ScreenDimensions
import clicks.ViewAdder
import textviews.TextViewSetup
import widgets.AppRecyclerView
import widgets.ProgressBarFactory

class FragmentClassRoomUI(
    context: Context,
    fragment: HostFragment,
    val withToolbar: Boolean,
    val refreshCallback: (() -> Unit)
) : FragmentMainBasicUI(context) {

    val rootLayout: FrameLayout
    lateinit var recyclerView: ObservableRecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var lytError: LinearLayout
    lateinit var lytEmpty: LinearLayout
    lateinit var progressbar: MaterialProgressBar
    /**
     * Read by updatePaddings. If it is null, or it yields no paddings, the list gets only the
     * inset-based bottom padding.
     */
    var page: Page? = null
    var classroom: Classroom? = null
    /**
     * BackgroundImageBinder observes this holder from init, so each new config set here reaches
     * the background image.
     */
    val pageConfigHolder = ObservableProperty<Page.Config?>(null)
    /**
     * 80dp of extra bottom space, added to the list padding only when withToolbar is true.
     */
    val toolbarSize = DpConverter.dip(context, 80)
    lateinit var toolbar: ToolbarFragmentClassRoomUI
    /**
     * 62dp plus the status-bar height. For example, at density 2 with a 48px status bar this is
     * 124 + 48 = 172px. It is passed as an Int to the refresh layout in init, so it must be set
     * before that call.
     */
    var headerHeight: Float

    override fun getContentView(): View {
        return rootLayout
    }

    /**
     * Bottom padding is the current bottomInset plus toolbarSize when there is a toolbar. For
     * example, a 48px inset and a 160px toolbar give 208px. With page paddings, the config's
     * bottom is added to that sum. setPaddingRelative takes start and end, so the config's left
     * and right become start and end, which swap sides in right-to-left layouts.
     */
    fun updatePaddings() {
        val recyclerView = recyclerView
        val padding =
            bottomInset.value + if (withToolbar) toolbarSize else 0
        // The Elvis fallback runs only when page, its config or the computed paddings are null.
        // The let block returns Unit, which is never null, so an applied config never also
        // triggers the fallback.
        page?.pageConfig?.getPagePaddings(recyclerView.context)
            ?.let { config ->
                o_2.W(recyclerView, config.bottom + padding)
                recyclerView.setPaddingRelative(
                    config.left,
                    config.top,
                    config.right,
                    config.bottom + padding
                )
            } ?: o_2.W(recyclerView, padding)
    }

    /**
     * Children go into the root frame in drawing order: background, list, paint button, error box,
     * empty box, spinner, toolbar, content container. Each later child is drawn above the earlier
     * ones.
     */
    init {
        val statusBarHeight = ScreenDimensions.statusBarHeight(context)
        val customLayoutMargin = DpConverter.dip(context, 56)
        val errorSize = DpConverter.dip(context, 40)
        val toolbarButton = DpConverter.dip(context, 64)
        headerHeight = DpConverter.dipFloat(context, 62.0f) + statusBarHeight

        val frameFactory = ViewFactories.FRAME_LAYOUT
        val root = frameFactory.invoke(ViewHierarchy.wrapContextIfNeeded(context, 0)) as View
        val frame = root as ContainerView
        ViewResources.setBackgroundColorRes(frame, R.color.background)

        val backgroundImage = AppCompatImageView(
            ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(frame), 0), null, 0
        )
        // FIT_XY stretches the image to fill the whole frame without keeping its aspect ratio.
        backgroundImage.scaleType = ImageView.ScaleType.FIT_XY
        pageConfigHolder.observe(BackgroundImageBinder(backgroundImage))
        ViewHierarchy.addView(frame, backgroundImage)
        ContainerView.lparams(backgroundImage, -1, -1)

        val swipeLayout = SwipeRefreshLayout(
            ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(frame), 0)
        )
        // Each pull gesture calls refreshCallback. The layout keeps its spinner visible until
        // setRefreshing(false) is called on swipeRefresh.
        swipeLayout.setOnRefreshListener {
            refreshCallback()
        }
        swipeLayout.g(headerHeight.toInt())

        val list = AppRecyclerView(
            ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(swipeLayout), 0)
        )
        list.layoutManager = LinearLayoutManager(context)
        list.itemAnimator = DefaultItemAnimator()
        // Stops the RecyclerView from trying to restore focus on a child after each layout pass.
        list.setPreserveFocusAfterLayout(false)
        o_2.d0(list, DpConverter.dip(list.context, 82))
        // The first bottom padding uses the same formula as updatePaddings.
        // ClassRoomPaddingUpdater is given this UI so it can react when bottomInset changes later.
        o_2.W(list, bottomInset.value + if (withToolbar) toolbarSize else 0)
        bottomInset.observe(ClassRoomPaddingUpdater(this))
        // With clipToPadding off, items scroll through the padded area and are still drawn there,
        // so the last rows can scroll up past the inset and the toolbar space.
        list.clipToPadding = false
        list.setScrollViewCallbacks(ClassRoomScrollCallbacks(this))
        ViewHierarchy.addView(swipeLayout, list)
        ContainerView.lparams(list, -1, -1)
        recyclerView = list
        ViewHierarchy.addView(frame, swipeLayout)
        ContainerView.lparams(swipeLayout, -1, -1)
        swipeRefresh = swipeLayout

        // Floating paint button, shown only together with the toolbar
        if (withToolbar) {
            val paintButton = s0_2.e(frame, 0, frameFactory) as View
            val paintFrame = paintButton as ContainerView
            paintFrame.background = DrawableBuilder.selectableBackground(paintFrame, PaintButtonRipple(paintFrame))
            val paintCircle: View = AppCompatImageView(
                ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(paintFrame), 0), null, 0
            )
            paintCircle.background = DrawableBuilder.shapeBackground(paintCircle, PaintButtonShape.INSTANCE)
            ViewAdder.setOnClick(paintCircle, PaintButtonClick(this, fragment))
            ViewHierarchy.addView(paintFrame, paintCircle)
            // A 64dp circle with a 5dp margin on every side. The wrap-content button frame
            // therefore measures about 74dp square.
            val circleParams = FrameLayout.LayoutParams(toolbarButton, toolbarButton)
            MarginHelper.applyMargin(circleParams, DpConverter.dip(paintFrame.context, 5))
            paintCircle.layoutParams = circleParams
            val paintIcon = c_2.a(
                ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(paintFrame), 0), null, 0,
                R.drawable.ic_vector_paint
            )
            // -1 is the ARGB int 0xFFFFFFFF, so the icon is tinted opaque white.
            paintIcon.setSupportImageTintList(ColorStateList.valueOf(-1))
            ViewHierarchy.addView(paintFrame, paintIcon)
            // The icon reuses errorSize, 40dp, centered on the circle.
            val iconParams = FrameLayout.LayoutParams(errorSize, errorSize)
            iconParams.gravity = Gravity.CENTER
            paintIcon.layoutParams = iconParams
            ViewHierarchy.addView(frame, paintButton)
            val buttonParams = FrameLayout.LayoutParams(-2, -2)
            buttonParams.gravity = Gravity.BOTTOM or Gravity.END
            // The margin starts at the current inset. BottomMarginUpdater holds these same params
            // to follow later inset changes.
            buttonParams.bottomMargin = bottomInset.value
            bottomInset.observe(BottomMarginUpdater(buttonParams))
            paintButton.layoutParams = buttonParams
        }

        val linearFactory = LinearLayoutFactories.LINEAR_LAYOUT
        val errorView = UriStringBuilder.createView(frame, 0, linearFactory) as View
        val errorLayout = errorView as ContentView
        errorLayout.gravity = Gravity.CENTER
        errorLayout.visibility = View.GONE
        // The whole error box is the retry click target, not only the icon or the text.
        ViewAdder.setOnClick(errorLayout, RetryClick(errorLayout, this))
        val refreshIcon = c_2.a(
            ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(errorLayout), 0), null, 0,
            R.drawable.ic_vector_refresh
        )
        refreshIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        refreshIcon.setSupportImageTintList(
            ColorStateList.valueOf(ColorCompat.getColor(refreshIcon.context, R.color.blueGray2))
        )
        ViewHierarchy.addView(errorLayout, refreshIcon)
        // customLayoutMargin, 56dp, is used here as the icon's width and height.
        ContentView.lparams(refreshIcon, customLayoutMargin, customLayoutMargin)
        val textFactory = TextViewFactories.TEXT_VIEW
        val retryView = UriStringBuilder.createTextView(errorLayout, 0, textFactory) as View
        val retryText = retryView as TextView
        TextViewSetup.configureAndAdd(retryText, R.string.try_again, retryText, R.color.blueGray3, errorLayout, retryView)
        ContentView.lparams(retryText, -2, -2)
        ViewHierarchy.addView(frame, errorView)
        val errorParams = FrameLayout.LayoutParams(-2, -2)
        // Center gravity plus the 48dp bottom margin lifts the error box above true center. The
        // empty box below uses the same offset.
        errorParams.bottomMargin = ContentDimens.dip(frame, "context", 48)
        errorParams.gravity = Gravity.CENTER
        errorLayout.layoutParams = errorParams
        lytError = errorLayout

        val emptyView = UriStringBuilder.createView(frame, 0, linearFactory) as View
        val emptyLayout = emptyView as ContentView
        emptyLayout.gravity = Gravity.CENTER
        emptyLayout.visibility = View.GONE
        val emptyTextView = textFactory.invoke(
            ViewHierarchy.wrapContextIfNeeded(ViewHierarchy.getContext(emptyLayout), 0)
        ) as View
        val emptyText = emptyTextView as TextView
        o_2.b0(emptyText, R.color.blueGray4)
        ViewResources.setTextRes(emptyText, R.string.school_classroom_content_empty)
        ViewHierarchy.addView(emptyLayout, emptyTextView)
        ContentView.lparams(emptyText, -2, -2)
        ViewHierarchy.addView(frame, emptyView)
        val emptyParams = FrameLayout.LayoutParams(-2, -2)
        emptyParams.bottomMargin = ContentDimens.dip(frame, "context", 48)
        emptyParams.gravity = Gravity.CENTER
        emptyLayout.layoutParams = emptyParams
        lytEmpty = emptyLayout

        // Starts hidden and centered, with no bottom margin, so it sits lower than the error and
        // empty boxes.
        val progressView = ParcelListHelper.createView(frame, 0, ProgressBarFactory(0.0f, true, 0.0f, false)) as View
        (progressView as MaterialProgressBar).visibility = View.GONE
        ViewHierarchy.addView(frame, progressView)
        val progressParams = FrameLayout.LayoutParams(-2, -2)
        progressParams.gravity = Gravity.CENTER
        progressView.layoutParams = progressParams
        progressbar = progressView

        // Added after the overlays, so the toolbar draws above the list, the error box, the empty
        // box and the spinner.
        val toolbarUI = ToolbarFragmentClassRoomUI(context, ClassRoomToolbarCallback(fragment))
        ViewAdder.addUI(frame, toolbarUI)
        toolbar = toolbarUI

        // Added last of all, so content placed by the id frame_content_child covers everything
        // else in the frame.
        val contentChild = s0_2.e(frame, 0, frameFactory) as View
        (contentChild as ContainerView).id = R.id.frame_content_child
        ViewHierarchy.addView(frame, contentChild)
        ContainerView.lparams(contentChild as FrameLayout, -1, -1)

        ViewHierarchy.attachToContext(context, root)
        val ui = root as FrameLayout
        e_2.b(-1, -1, ui)
        rootLayout = ui
    }
}
