/*
 * Builds a grid cell that shows a content item's picture, title and optional rating badge, and
 * ties the cell's selected look to the item's observable isSelected value. Assigning content
 * removes the observer from the previous item. bindContent then fills the views, queues an image
 * load and re-attaches the shared selectionObserver under the host FragmentActivity's lifecycle.
 * Clicks either toggle isSelected or hand the picture to the callback, depending on
 * callback.viewType. Each value that reaches the observer reports the item through
 * callback.onItemSelected and copies the flag to the root view's selected state.
 */
package com.norletor.mahak.view.other.settings

import coil3.SingletonImageLoader
import app.adapter.ItemListener
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import base.BaseItemView
import drawable.ShapeBuilder
import drawable.roundDrawable
import org.jetbrains.anko.matchParent as MATCH_PARENT
import org.jetbrains.anko.wrapContent as WRAP_CONTENT
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.verticalLayout as columLayout
import dimens.dp
import dimens.dpFloat as dpFloatPx
import org.jetbrains.anko.margin
import org.jetbrains.anko.padding
import org.jetbrains.anko.custom.ankoView
import widget.RoundedFrameLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.target
import app.content.model2.Content
import app.base.ui.ThemeResIds
import theme.foregroundDrawable
import helpers.ColorHelper
import util.ifTrue
import extensions.onClick
import util.otherwise
import widget.RoundImageView

class ItemSelectableContentGridUI(
    context: Context,
    private val imageHeight: Int,
    val callback: ItemListener
) : BaseItemView(context) {

    /**
     * The setter detaches from the old item before binding, so that item's later selection changes
     * no longer reach this cell. Assigning null clears the views.
     */
    var content: Content? = null
        set(value) {
            field?.isSelected?.removeObserver(selectionObserver)
            field = value
            bindContent(value)
        }

    /**
     * A single observer instance serves every item bound to this cell, so the removeObserver call
     * in the setter can find it again.
     */
    private val selectionObserver = SelectionObserver()

    private lateinit var imgPic: RoundImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtRate: TextView
    private val rootView: View

    init {
        val padding = context.dp(4)
        val cornerRadius = context.dp(6)
        val rateBackgroundRadius = context.dp(8)
        val rateMarginTop = context.dp(28)

        rootView = context.columLayout {
            background = foregroundDrawable(this)
            // Both listeners pass this cell rather than the clicked View, so the handlers read
            // whichever content is currently bound.
            onClick { onContentClick(this@ItemSelectableContentGridUI) }
            setOnLongClickListener { onContentLongClick(this@ItemSelectableContentGridUI) }

            // The image area takes its height from imageHeight, and the rate badge is layered over
            // its top end corner.
            ankoView({ RoundedFrameLayout(it) }, 0) {
                radius = context.dpFloatPx(5F)
                backgroundColor = ColorHelper.attrColor(context, ThemeResIds.colorImageBackground)
                borderSize = 0F

                ankoView({ RoundImageView(it) }, 0) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    radius = context.dpFloatPx(5F)
                    imgPic = this
                }.lparams(MATCH_PARENT, MATCH_PARENT)

                txtRate = textView {
                    background = roundDrawable {
                        applyRoundBackground(this)
                    }

                    textSize = 13F
                    textColorResource = ThemeResIds.colorRateText
                    includeFontPadding = false
                    this.padding = context.dp(6)
                    // The badge stays hidden until bindContent finds a non-null rate.
                    visibility = View.GONE
                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    gravity = Gravity.TOP or Gravity.END
                    topMargin = context.dp(18)
                }
            }.lparams(MATCH_PARENT, imageHeight)

            txtTitle = textView {
                this.padding = padding
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
                textColorResource = ThemeResIds.colorTitleText
                textSize = 14f
            }.lparams(WRAP_CONTENT, WRAP_CONTENT)
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                margin = context.dp(4)
            }
        }
    }

    override fun getRoot(): View = rootView

    /**
     * Gives the badge background 8dp corners and a white fill. The TextView receiver is used only
     * for its context.
     */
    private fun TextView.applyRoundBackground(roundDrawable: ShapeBuilder) {
        roundDrawable.radius(context.dpFloatPx(8F))
        roundDrawable.setSolidColor(Color.WHITE)
    }

    private fun bindContent(content: Content?) {
        if (content != null) {
            txtTitle.text = content.title

            val pic = content.pic
            val imageLoader = SingletonImageLoader.get(imgPic.context)
            val imageRequest = ImageRequest.Builder(imgPic.context)
                .data(pic)
                .target(imgPic)
                .placeholder(null as coil3.Image?)
                .crossfade(150)
                .build()

            imageLoader.enqueue(imageRequest)

            (util.Navigator.activityOf(getContext()) as? FragmentActivity)?.let {
                // Clearing every observer that this activity owns on isSelected before adding ours
                // means that binding the same item twice still leaves a single observer. If the
                // context is not a FragmentActivity, nothing is observed.
                content.isSelected.removeObservers(it)
                content.isSelected.observe(it, selectionObserver)
            }

            // A rate whose average is 4.5 shows the badge with the text "4.5". A null rate hides
            // the badge.
            if (content.rate == null) txtRate.visibility = View.GONE
            else {
                txtRate.text = content.rate?.average.toString()
                txtRate.visibility = View.VISIBLE
            }

        } else {

            // Null content blanks the title, picture and badge, so a reused cell shows nothing
            // stale.
            txtTitle.text = ""
            imgPic.setImageDrawable(null)
            txtRate.visibility = View.GONE
        }
    }

    /**
     * The observed value is cast to Boolean, so the LiveData must carry a Boolean.
     */
    private inner class SelectionObserver : Observer<Any> {
        override fun onChanged(value: Any) {
            onSelectionChanged(value as Boolean)
        }

        fun onSelectionChanged(value: Boolean) {
            // This does nothing while no content is bound. The callback hears about both selection
            // and deselection.
            content?.let {
                callback.onItemSelected(it)
                getRoot().isSelected = value
            }
        }
    }

    /**
     * A null isSelected value ignores the click. True deselects the item, and false goes to
     * selectContent.
     */
    private fun onContentClick(view: ItemSelectableContentGridUI) {
        view.content?.let { content ->
            content.isSelected.value?.also {
                it.ifTrue { deselectContent(content) }
                    .otherwise { selectContent(view, content) }
            }
        }
    }

    private fun deselectContent(content: Content) {
        content.isSelected.value = false
    }

    /**
     * A viewType above 0 marks the item selected, which the observer then reports. Any other
     * viewType leaves the flag unchanged and passes the image view and item to callback.bindView.
     */
    private fun selectContent(view: ItemSelectableContentGridUI, content: Content) {
        if (view.callback.viewType > 0)
            content.isSelected.value = true
        else view.callback.bindView(view.imgPic, content)
    }

    /**
     * Only a viewType of exactly 0 selects on a long click and returns true to consume the event.
     * Otherwise the method returns false and the long click goes unhandled.
     */
    private fun onContentLongClick(view: ItemSelectableContentGridUI): Boolean {

        view.content?.let { data ->
            if (view.callback.viewType == 0) {
                data.isSelected.value = true
                return true
            }
        }

        return false
    }

}
