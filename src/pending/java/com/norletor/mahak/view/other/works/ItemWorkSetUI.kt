/*
 * Builds one horizontal section of works in code: a background color chosen by setType, an
 * optional divider, a clickable header with cover and title, and a horizontal RecyclerView. Its
 * adapter renders the works list of item views, with WorkItemFactory given a width sww derived
 * from the screen width. setType 1 gets a larger circular cover, a primary-colored title, an extra
 * header icon and no divider. Header clicks, title text and list attach events go to helper
 * objects that receive this instance.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.l0
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.MembersView
import builders.UriStringBuilder
import childviews.ChildViews
import clicks.ClickListeners
import com.norletor.mahak.R
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.model.Work
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.content.ContentDimens
import drawables.Drawables
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import formatting.StringFormatter
import hierarchy.ViewHierarchy
import observable.ObservableStringProperty
import overflow.CollectionsOverflow
import dimens.DpConverter
import workset.WorkItemAdapter
import workset.WorkItemCallback
import workset.WorkItemFactory
import workset.WorkSetAttachListener
import workset.WorkSetCoverDrawable
import workset.WorkSetHeaderClick
import workset.WorkSetTitleObserver

/**
 * setId and setTime are not used by this class's init, and liveWorks is exposed again under the
 * LiveData type.
 */
class ItemWorkSetUI(
    context: Context, val setId: Long, val setType: Int, val setTime: Long, liveWorks: l0<List<Work>>, callback: WorkItemCallback
) : MembersView(context) {

    val liveWorks: LiveData<List<Work>> = liveWorks

    val viewHelper = ObservableStringProperty()
    /**
     * This same list instance is handed to the adapter, so the adapter works from whatever item
     * views it holds.
     */
    val works = ArrayList<ItemWorkSimpleUI>()
    val adapter: WorkItemAdapter<ItemWorkSimpleUI>
    lateinit var imgCover: ImageView
    val rootLayout: LinearLayout

    init {
        val sw = DpConverter.dpToPx(context, 4)
        val spm = DpConverter.dpToPx(context, 8)
        // Cover size is 52dp for setType 1, otherwise 30dp.
        val sbi = DpConverter.dpToPx(context, if (setType == 1) 52 else 30)
        // Screen width minus 24dp, divided by 2.25 so about two and a quarter items fit across; at
        // 1080px and density 3 this gives (1080 - 72) / 2.25 = 448px. The same value is the list's
        // minimum height.
        val sww = ((ContentDimens.displayMetrics(context, "resources.displayMetrics").widthPixels
                - DpConverter.dpToPx(context, 24)) / 2.25f).toInt()

        adapter = WorkItemAdapter(works, WorkItemFactory(context, this, sww, callback))

        val root = LinearLayoutFactories.vertical.invoke(ViewHierarchy.wrapContext(context, 0))
        // setTypes 1, 2 and 3 each have their own background; any other value falls back to the
        // all-works color.
        o_2.V(root, when (setType) {
            1 -> R.color.works_my_bg
            2 -> R.color.works_top_bg
            3 -> R.color.works_winner_bg
            else -> R.color.works_all_bg
        })
        o_2.W(root, DpConverter.dpToPx(root.context, 24))

        // The divider is left out for setType 1; otherwise it is tinted with themeColor, full
        // width and 5dp tall.
        if (setType != 1) {
            val divider = BuilderAppender.imageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(root), 0), null, 0,
                    R.drawable.bg_divider)
            divider.setSupportBackgroundTintList(ColorStateList.valueOf(themeColor))
            ViewHierarchy.addChild(root, divider)
            ContentView.setSize(divider, -1, DpConverter.dpToPx(root.context, 5))
        }

        // Header
        val header = ChildViews.create(root, 0, ViewFactories.horizontalLayout)
        header.background = Drawables.selectableBackground(header, true)
        header.setGravity(16)
        o_2.X(header, spm)
        ClickListeners.onClick(header, WorkSetHeaderClick(context, this))

        val cover = StringFormatter.createIn(header, 0, WidgetFactories.imageView)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        if (setType == 1) {
            cover.background = Drawables.circleDrawable(cover, WorkSetCoverDrawable(cover))
        }
        ViewHierarchy.addChild(header, cover)
        val coverParams = LinearLayout.LayoutParams(sbi, sbi)
        coverParams.marginEnd = spm
        cover.layoutParams = coverParams
        imgCover = cover

        val title = UriStringBuilder.createView(header, 0, WidgetFactories.textView)
        o_2.a0(title, R.style.TextViewAppearance_Title_Bold)
        o_2.b0(title, if (setType == 1) R.color.colorPrimary else R.color.textPrimaryColor)
        title.includeFontPadding = false
        // The title is handed to an observer of viewHelper, so its contents follow that property
        // rather than being set here.
        viewHelper.observe(WorkSetTitleObserver(title))
        ViewHierarchy.addChild(header, title)
        ContentView.setSize(title, -2, -2)
        // This targets the header's last child, which at this point is the title, so it must run
        // before the setType 1 icon is appended or the icon would receive the weight.
        ContentView.setWeighted(CollectionsOverflow.lastChild(header), 0, 1)

        if (setType == 1) {
            val iconContext = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(header), 0)
            // The extra icon is created here with no image set.
            ViewHierarchy.addChild(header, AppCompatImageView(iconContext, null, 0))
        }
        ViewHierarchy.addChild(root, header)
        val headerParams = LinearLayout.LayoutParams(-1, -2)
        headerParams.leftMargin = spm
        headerParams.rightMargin = spm
        headerParams.topMargin = DimensionUtils.dp(root, "context", 24)
        header.layoutParams = headerParams

        // Horizontal List
        val list = RecyclerView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(root), 0), null)
        // Horizontal and not reversed, so items run left to right.
        list.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        val animator: RecyclerView.j_2 = androidx.recyclerview.widget.h_2()
        animator.f = 0L
        list.setItemAnimator(animator)
        list.setAdapter(adapter)
        list.clipToPadding = false
        o_2.X(list, sw)
        list.minimumHeight = sww
        // Attach and detach events of the list go to a listener that holds this section.
        list.addOnAttachStateChangeListener(WorkSetAttachListener(this))
        ViewHierarchy.addChild(root, list)
        val listParams = LinearLayout.LayoutParams(-1, -2)
        listParams.topMargin = DimensionUtils.dp(root, "context", 16)
        // 16dp above and below the list.
        listParams.bottomMargin = listParams.topMargin
        list.layoutParams = listParams

        ViewHierarchy.attach(context, root)
        StringFormatter.applyParams(-1, 0, root)
        rootLayout = root
    }

    override fun rootView(): View = rootLayout
}
