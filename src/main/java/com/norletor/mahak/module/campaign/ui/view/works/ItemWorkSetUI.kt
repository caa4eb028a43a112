/*
 * Builds one horizontally scrolling section of a campaign's works, styled by workType: type 1
 * shows the user's round avatar and full name, and other types show a tinted top strip, a fixed
 * icon and a fixed title. The root starts at zero height. liveWorks is observed only while the
 * recycler is attached to a window. Each emission refills the works list handed to the adapter and
 * collapses or expands the root. Assigning userData fills the title through titleHolder, which the
 * title view observes, and loads the icon into iconView, which init assigns. Tapping the header
 * row opens ActivityWorks for this page and campaign.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.campaign3.WorkSetListener
import app.campaign3.WorkSimpleAdapter
import com.norletor.mahak.core.data.model.UserData
import app.config.ResourceIds
import drawable.DrawableHelper
import app.work.WorkItemFactory
import helpers.ViewHelper
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.SingletonImageLoader as ImageLoader
import base.BaseItemView
import app.campaign.model.Work
import state.ObservableState
import app.ui2.AgeGroupTitles
import internals.ContextHelper as ContentRepository
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layoutdsl.ViewPaddingHelper
import layout.ViewStyler
import widget.RoundImageView

class ItemWorkSetUI(
    context: Context,
    private val workType: Int,
    private val pageId: Long,
    private val campaignId: Long,
    private val campaignTitle: String,
    private val campaignExpireTime: Long,
    private val liveWorks: LiveData<List<Work>>,
    callback: WorkSetListener
) : BaseItemView(context) {

    /**
     * updateWorks clears and refills this list in place rather than replacing it, so the reference
     * given to WorkSimpleAdapter stays the same object for the view's life.
     */
    private val works = mutableListOf<Work>()
    private val worksAdapter: WorkSimpleAdapter
    /**
     * bindHeader pushes each new title here; the observer registered on the title view copies
     * every value into its text.
     */
    private val titleHolder = ObservableState<String?>()
    /**
     * Assigned in init to the round avatar for type 1 or a plain image otherwise; bindHeader reads
     * it, so userData must not be set before construction finishes.
     */
    private lateinit var iconView: ImageView

    /**
     * Every assignment, null included, reruns bindHeader; for type 1 a null user gives a null
     * title and leaves the icon as it was.
     */
    var userData: UserData? = null
        set(value) {
            field = value
            bindHeader(value)
        }

    private val root: View

    init {
        // Type 1 selects the 52dp circular avatar, the user title color and the badge view, and
        // skips the tinted top strip.
        val isUser = workType == 1
        val smallMargin = DimenUtils.dp(context, 4)
        val margin = DimenUtils.dp(context, 8)
        val iconSize = DimenUtils.dp(context, if (isUser) 52 else 30)
        val displayMetrics = context.resources.displayMetrics
        // Screen width less 24dp, divided by 2.25, so about two and a quarter items are visible at
        // once; e.g. 1080px at density 3 gives (1080 - 72) / 2.25 = 448px.
        val simpleItemSize =
            ((displayMetrics.widthPixels - DimenUtils.dp(context, 24)) / 2.25F).toInt()

        // The lambda is a factory: each call builds a fresh item view through createSimpleItem
        // with the same size and the listener passed to this view.
        worksAdapter = WorkSimpleAdapter(works) { createSimpleItem(context, simpleItemSize, callback) }

        root = LayoutFactory2.verticalLayout().invoke(ContentRepository.wrapContext(context, 0)).also { root ->
            ViewStyler.backgroundColorRes(
                root as ColumnLayout,
                when (workType) {
                    1 -> ThemeResIds.workSetColorType1
                    2 -> ThemeResIds.workSetColorType2
                    3 -> ThemeResIds.workSetColorType3
                    else -> ThemeResIds.workSetColorDefault
                }
            )
            ViewStyler.padding(root, DimenUtils.dp(root.context, 24))

            // Non-user types get a full-width strip 5dp high at the top, tinted with themeColor().
            if (workType != 1) {
                val header = AppCompatImageView(ContentRepository.wrapContext(ContentRepository.contextOf(root), 0)).apply {
                    ImageUtils.imageResource(this, ImageResourceIds.workSetHeader)
                    setSupportBackgroundTintList(ColorStateList.valueOf(themeColor()))
                }
                ContentRepository.add(root, header)
                root.lparams(header, LayoutParamsHelper.matchParent(), DimenUtils.dp(root.context, 5))
            }

            val headerRow = ViewFactory.horizontalLayout().invoke(ContentRepository.wrapContext(ContentRepository.contextOf(root), 0)).also { headerRow ->
                (headerRow as ColumnLayout).apply {
                    background = DrawableHelper.selectableBackground(this, true)
                    gravity = Gravity.CENTER_VERTICAL
                    ViewStyler.horizontalPadding(this, margin)
                    // The whole row is the click target; it passes workType, the small size code
                    // and 0 along with the campaign's ids and title.
                    ViewHelper.onClick(this) {
                        ActivityWorks.start(
                            context,
                            pageId,
                            campaignId,
                            campaignTitle,
                            campaignExpireTime,
                            workType,
                            Work.Size2.SMALL.code,
                            0
                        )
                    }

                    if (isUser) {
                        // The circle drawable carries the fill and a shadow offset 3dp downward;
                        // the photo sits inside it with a 5dp margin, so the filled circle shows
                        // as a ring around the avatar.
                        val circle = ViewFactory.frameLayout().invoke(ContentRepository.wrapContext(ContentRepository.contextOf(this), 0)).also { circle ->
                            (circle as ContainerView).background = DrawableHelper.circleDrawable(circle) {
                                fillColor(-1)
                                shadowRadius(DimenUtils.dpF(circle.context, 5.0F))
                                shadowDx(0.0F)
                                shadowDy(DimenUtils.dpF(circle.context, 3.0F))
                            }

                            val imageView = RoundImageView(ContentRepository.wrapContext(ContentRepository.contextOf(circle), 0)).apply {
                                setCircle(true)
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            }
                            ContentRepository.add(circle, imageView)
                            imageView.layoutParams =
                                FrameLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent()).apply {
                                    LayoutParamsHelper.margin(this, DimenUtils.dp(circle.context, 5))
                                }
                            iconView = imageView
                        }
                        ContentRepository.add(this, circle)
                        (circle as FrameLayout).layoutParams =
                            LinearLayout.LayoutParams(iconSize, iconSize).apply {
                                topMargin = DimenUtils.dp(headerRow.context, 3)
                                setMarginEnd(margin)
                            }
                    } else {
                        // Non-user icon is a plain 30dp square image; CENTER_INSIDE keeps the
                        // whole drawable visible without cropping.
                        val iconImage = LayoutFactory.imageView().invoke(ContentRepository.wrapContext(ContentRepository.contextOf(this), 0)).also { icon ->
                            (icon as ImageView).scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                        ContentRepository.add(this, iconImage)
                        (iconImage as ImageView).setLayoutParams(
                            LinearLayout.LayoutParams(iconSize, iconSize).apply {
                                setMarginEnd(margin)
                            }
                        )
                        iconView = iconImage
                    }

                    val title = AppCompatTextView(ContentRepository.wrapContext(ContentRepository.contextOf(this), 0)).apply {
                        ViewStyler.textAppearance(this, StringResourceIds.workSetTitleStyle)
                        ViewStyler.textColorRes(this, if (isUser) ThemeResIds.workSetTitleColorUser else ThemeResIds.workSetTitleColor)
                        includeFontPadding = false
                        // Until bindHeader first runs, this code sets no text on the title.
                        titleHolder.observe { _, value ->
                            text = value
                        }
                    }
                    ContentRepository.add(this, title)
                    lparams(title, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
                    // A zero-width space with weight 1 takes the leftover width, so anything added
                    // after it (the type 1 badge) sits at the row's end.
                    lparams(ViewPaddingHelper.spaceView(this), 0, 1, 1.0F)

                    if (isUser) {
                        // The badge is added with no image or layout params set here.
                        val badge = AppCompatImageView(ContentRepository.wrapContext(ContentRepository.contextOf(this), 0))
                        ContentRepository.add(this, badge)
                    }
                }
            }

            ContentRepository.add(root, headerRow)
            (headerRow as LinearLayout).layoutParams =
                LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
                    LayoutParamsHelper.horizontalMargin(this, margin)
                    topMargin = DimenUtils.dp(root.context, 24)
                }

            val recycler = RecyclerView(ContentRepository.wrapContext(ContentRepository.contextOf(root), 0)).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                itemAnimator = DefaultItemAnimator().apply {
                    // A zero change duration makes rebound items swap instantly instead of
                    // cross-fading when notifyDataSetChanged runs.
                    changeDuration = 0L
                }
                adapter = worksAdapter
                // With clipToPadding off, items scroll through the 4dp side padding instead of
                // being cut at its edge.
                clipToPadding = false
                ViewStyler.horizontalPadding(this, smallMargin)
                // Keeps the row at least one item tall while the adapter is rebinding.
                minimumHeight = simpleItemSize
                // observeForever has no lifecycle owner, so the observer is added on attach and
                // removed on detach. Updates then arrive only while the view is on screen.
                // LiveData sends its latest value to a newly added observer, so the list refreshes
                // on each re-attach.
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    private val observer = Observer<List<Work>> { works ->
                        updateWorks(works)
                    }

                    override fun onViewAttachedToWindow(v: View) {
                        liveWorks.observeForever(observer)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        liveWorks.removeObserver(observer)
                    }
                })
            }
            ContentRepository.add(root, recycler)
            recycler.layoutParams =
                LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
                    LayoutParamsHelper.verticalMargin(this, DimenUtils.dp(root.context, 16))
                }
        }.also { root ->
            ContentRepository.addView(context, root)
        }

        // Starts collapsed; updateWorks expands it once works arrive
        val rootView = root as LinearLayout
        rootView.setLayoutParams(
            ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), 0)
        )
    }

    /**
     * updateWorks resizes through this method, so it must return the same root whose params init
     * set.
     */
    override fun getRootView(): View {
        return root
    }

    /**
     * Always clears first. An empty list sets the root height to 0 and leaves the list empty. Any
     * other list restores wrap_content and copies every item in, e.g. three works expand the
     * section and show three items. The adapter is then fully rebound either way.
     */
    private fun updateWorks(items: List<Work>) {
        works.clear()
        // Collapse the whole section while there are no works
        if (items.isEmpty()) {
            val view = getRootView()
            // Never null here, because init gave the root MarginLayoutParams before any observer
            // could fire.
            val layoutParams = getRootView().layoutParams
            layoutParams.height = 0
            // Reassigning the params object makes the view request a new layout; changing height
            // on the existing object alone would not.
            view.layoutParams = layoutParams
        } else {
            val view = getRootView()
            val layoutParams = getRootView().layoutParams
            layoutParams.height = LayoutParamsHelper.wrapContent()
            view.layoutParams = layoutParams
            works.addAll(items)
        }
        worksAdapter.notifyDataSetChanged()
    }

    /**
     * The title comes from the user's full name for type 1, or from a string resource chosen by
     * type. The icon is loaded asynchronously for type 1 and set directly for types 2 and 3; any
     * other type leaves the icon empty.
     */
    private fun bindHeader(userData: UserData?) {
        titleHolder.update(
            when (workType) {
                1 -> userData?.fullName
                2 -> context.getString(ResourceIds.workSetTitleType2)
                3 -> context.getString(ResourceIds.workSetTitleType3)
                else -> context.getString(ResourceIds.workSetTitleDefault)
            }
        )

        if (workType == 1) {
            userData?.let {
                val avatar = it.avatar
                // Coil's singleton loader; enqueue returns at once and the image lands in iconView
                // when the request finishes.
                val imageLoader = ImageLoader.get(iconView.context)
                val builder = ImageRequest.Builder(iconView.context).data(avatar).target(
                    iconView
                )
                // The same age-group resource is used while loading and on failure, so a missing
                // or broken avatar still shows an image.
                builder.error(AgeGroupTitles.INSTANCE.getTitleResForUser(it))
                builder.placeholder(AgeGroupTitles.INSTANCE.getTitleResForUser(it))
                imageLoader.enqueue(builder.build())
            }
        } else if (workType == 2) {
            iconView.setImageResource(ImageResourceIds.workSetIconType2)
        } else if (workType == 3) {
            iconView.setImageResource(ImageResourceIds.workSetIconType3)
        }
    }

    /**
     * Called by the adapter for each new item view; simpleItemSize is passed for both size
     * arguments along with workType and the listener.
     */
    private fun createSimpleItem(
        context: Context,
        simpleItemSize: Int,
        callback: WorkSetListener
    ): ItemWorkSimpleUI {
        return WorkItemFactory.INSTANCE.createWorkItem(
            context,
            workType,
            simpleItemSize,
            simpleItemSize,
            callback
        )
    }
}
