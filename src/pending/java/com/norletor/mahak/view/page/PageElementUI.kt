/*
 * Builds the view of one page element from its PageConfig and refreshes it from data. During
 * construction rootView assembles a rounded frame with a tinted background picture and an optional
 * clickable header. The header's icon, title and count views subscribe to the three observable
 * holders, and then buildHeader lets a subclass add its own content. bindData later pushes new
 * values into those holders, refills the shared items list and tells the lazily created item
 * adapter to redraw.
 */
package com.norletor.mahak.view.page

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.Space
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.PageElementWithItemData
import layouts.ContentView
import app.log.AppLogger
import observable.ObservableStringProperty
import pageadapter.HeaderLayoutListener
import pageadapter.ItemAddFactory
import pageadapter.ItemAdapter
import pageadapter.ItemAllFactory
import pageadapter.ItemClickFactory
import pageadapter.ItemFactory
import pageadapter.ItemRemoveFactory
import pageadapter.ItemUiFactory
import pageadapter.PageElementCallback
import pageadapter.PageItemAdapter
import sizes.ItemSizes
import base.MembersView

/**
 * Base UI of a page element: a rounded frame with a background picture, an optional header
 * (icon, title, "all" label and total count) and the content built by subclasses.
 */
abstract class PageElementUI(g: Context,
    val config: PageConfig,
    var callback: PageElementCallback
) : MembersView(g) {
    /**
     * Read by the header click handler; while it is null, header clicks do nothing, and bindData
     * here does not assign it.
     */
    var element: PageElementWithItemData? = null

    val iconHolders = ObservableStringProperty()
    val titleHolders = ObservableStringProperty()
    val countHolders = ObservableStringProperty()
    /**
     * Handed to the item adapter; bindData mutates it in place rather than replacing it, so the
     * adapter keeps reading the same instance.
     */
    val items = ArrayList<PageItemDataUI>()
    fun getItemAdapter(): PageItemAdapter<PageItemDataUI>? = itemAdapter.value
    /**
     * Created on the first getItemAdapter call, not at construction, and every later call returns
     * the same adapter or the same null; each factory receives this element UI.
     */
    private val itemAdapter = lazy {
        when (config.eViewType) {
            // these element view types have no item list
            11,
            12 ->
                null
            else ->
                ItemAdapter<PageItemDataUI, PageElementCallback>(config, callback, items,
                    ItemClickFactory(this@PageElementUI), ItemFactory(this@PageElementUI),
                    ItemUiFactory(this@PageElementUI), ItemAddFactory(this@PageElementUI),
                    ItemAllFactory(this@PageElementUI), ItemRemoveFactory(this@PageElementUI))
        }
    }

    /**
     * Initialised after the fields above, so the holders and config it uses already exist;
     * buildHeader is called from inside this block, so a subclass override runs before that
     * subclass's own property initialisers and must not rely on them.
     */
    val rootView = g.roundedFrameLayout {
        val padding = g.dp(4)
        val fgColor = config.getElementForegroundColor(g)
        val iconRadius = config.getElementIconRadius(g)

        AppLogger.logger.e("element viewType:${config.eViewType} bgPic:${config.eBgPic}")
        radius = config.getElementRadius(g)
        strokeSize = 0F

        //create only single background pic
        val background = imageView {
            // Tints the picture with the element background colour; FIT_XY stretches it across the
            // full-width image view.
            config.elementBackgroundColor.tint()
            scaleType = ImageView.ScaleType.FIT_XY
            setImageUri(config.eBgPic)
        }.layoutParams(width = matchParent)

        addOnLayoutChangeListener(HeaderLayoutListener(this@PageElementUI, background))

        verticalContainer {
            if (config.hasElementHeader()) {
                linearLayout(
                ) {
                    // Looks up the theme's selectable item background to give the header a pressed
                    // state; the typed array is recycled right after reading the id, and 0 is the
                    // fallback when the attribute is missing.
                    val a = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
                    val backgroundResource = a.getResourceId(0, 0)
                    a.recycle()
                    setBackgroundResource(backgroundResource)
                    gravity = Gravity.CENTER_VERTICAL

                    config.getElementHeaderPaddings(g).setViwePadding(this)
                    onClick {
                        element?.apply {
                            callback.onElementClick(g, this)
                        }
                    }
                    if (config.hasElementIcon()) {
                        roundedImageView(
                        ) {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            radius = iconRadius
                            // Runs whenever bindData updates the icon holder, so the image follows
                            // each newly bound element.
                            iconHolders.observe { _, value ->
                                setImageUri(value)
                            }

                        }.layoutParams(
                            width = config.eIconWidth.resolveDimension(),
                            height = config.eIconHeight.resolveDimension()
                        ) {
                            marginEnd = context.dp(8)
                        }
                    }

                    if (config.hasElementTitle()) {
                        textView(
                        ) {
                            textAppearance = R.style.TextViewAppearance_Title_Bold
                            textColor = fgColor
                            includeFontPadding = false
                            titleHolders.observe { _, value ->
                                text = value
                            }

                        }.layoutParams(width = wrapContent, height = wrapContent)
                    }
                    (space().childOf() as Space).layoutParams(width = 0, height = wrapContent) {
                        // With zero width and weight 1, this space takes the free room and pushes
                        // the all label and count to the far end.
                        weight = 1F
                    }

                    if (config.hasElementAllTitle()) {
                        textView(
                        ) {
                            textAppearance = R.style.TextViewAppearance_Title_Bold
                            text = R.string.all
                            textColor = fgColor
                            includeFontPadding = false

                        }.layoutParams(width = wrapContent, height = wrapContent)
                    }

                    if (config.hasElementAllCount()) {
                        textView(
                        ) {
                            textAppearance = R.style.TextViewAppearance_Small
                            textColor = fgColor
                            includeFontPadding = false
                            countHolders.observe { _, value ->
                                text = value
                            }
                        }.layoutParams(width = wrapContent, height = wrapContent) {
                            if (config.hasElementAllTitle()) {
                                bottomMargin = padding
                            }
                            marginStart = context.dp(2)

                        }
                    }

                }.layoutParams(width = matchParent, height = wrapContent) {
                    config.setElementHeaderLayoutMargin(g,this)
                }
            }

            buildHeader(this)
        }.layoutParams(width = matchParent, height = wrapContent)

    }.apply {
        attach(g)
    }
        .layoutParams(width = matchParent, height = wrapContent) {
            config.setElementLayoutMargin(g,this)
        }
    override fun getView()= rootView

    abstract fun buildHeader(header: ContentView)

    /**
     * Item size comes from ItemSizes for the selected flag; item view type 1 gives the vertical
     * layout, 2 the horizontal one, and any other value the frame layout, so 3 yields
     * PageItemFrameUI.
     */
    fun createItemUI(selected:Boolean): PageItemUI {
        val itemSize = ItemSizes.computeSize(context,config,selected)
        return  (when (config.iViewType) {
            1 -> PageItemVerticalUI(context,config,callback,itemSize)
            2 -> PageItemHorizontalUI(context,config,callback,itemSize)
            else -> PageItemFrameUI(context,config,callback,itemSize)
        }
                )
    }


    @SuppressLint("NotifyDataSetChanged")
    open fun bindData(element:PageElementWithItemData?) {
        // With a null element every holder receives null; a totalCount of 12 reaches the count
        // view as the string "12".
        iconHolders.update(element?.icon)
        titleHolders.update(element?.title)
        countHolders.update(element?.totalCount?.toString())
        // Cleared and refilled in place so the adapter, which holds this same list, sees the new
        // items.
        items.clear()
        items.copy(element?.items)

        // The first bind creates the adapter; for view types 11 and 12 it is null and no refresh
        // happens, otherwise every row is redrawn rather than computing item-level changes.
        val adapter = getItemAdapter()
        if (adapter != null) {
            adapter.element = element
            adapter.notifyDataSetChanged()
        }
    }

}
