/*
 * Builds one tile for a campaign source and binds data to it. The tile is a column: a rounded,
 * bordered square picture with a small type badge on its bottom end corner, and a one-line title
 * below it. setPosition and setSource store the adapter position and the Source. A tap anywhere on
 * the tile then sends the stored source, its position and the picture view to the callback.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.source

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import coil3.load
import coil3.request.placeholder
import android.graphics.drawable.Drawable
import res.Colors
import res.Drawables
import click.ItemClickListener as SourceCallback
import extensions.colorOf
import extensions.setOnClick
import app.ui.style.ResultIconMapper
import app.campaign.model.Campaign.Source
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import widget.RoundedFrameLayout

internal class ItemSourceUI(
    context: Context, picSize: Int,
    private val callback: SourceCallback<Source>
): ItemSourceUIBasic(context) {

    /**
     * Kept so that a later tap reports the position that was last bound, not the position at
     * creation time.
     */
    private var position: Int = 0
    private var source: Source? = null
    private val rootView: View
    private lateinit var imgPic: ImageView
    private lateinit var imgType: AppCompatImageView
    private lateinit var txtTitle: TextView

    /**
     * A tap does nothing while no source is bound; the picture view goes to the callback along
     * with the source.
     */
    private fun onPictureClick(ui: ItemSourceUI, view: View) {
        ui.source?.let { source ->
            ui.callback.onItemClick(ui.imgPic, source, ui.position)
        }
    }

    private fun bindSource(source: Source?) {
        // A null source clears the title and the picture, but the badge keeps whatever visibility
        // it had before.
        if (source == null) {
            txtTitle.text = ""
            imgPic.setImageDrawable(null)
            return
        }
        txtTitle.text = source.getTitle2()

        val pic = source.getPic2()
        // No placeholder drawable is used, so the rounded frame's background colour shows until
        // the image loads.
        imgPic.load(pic) {
            placeholder(null as Drawable?)
        }

        val resId = ResultIconMapper.mapper.resolveIcon(source.getType())
        // Zero means the type has no icon, so the badge is hidden rather than left empty.
        if (resId == 0) {
            imgType.visibility = View.GONE
        } else {
            imgType.imageResource = resId
            imgType.visibility = View.VISIBLE
        }
    }

    init {
        val itemMargin = context.dip(4)
        val pMainContent = context.dip(6)
        val pType = context.dip(8)
        val iconTypeSize = context.dip(28)

        val view = context.verticalLayout {
            // Looks up the theme's selectableItemBackground so the whole tile shows touch
            // feedback; the TypedArray must be recycled after its value is read.
            val attrs = intArrayOf(androidx.appcompat.R.attr.selectableItemBackground)
            val array = this.context.obtainStyledAttributes(attrs)
            val resourceId = array.getResourceId(0, 0)
            array.recycle()

            setBackgroundResource(resourceId)
            setOnClick { onPictureClick(this@ItemSourceUI, it) }

            ankoView({ RoundedFrameLayout(it) }, 0) {
                radius = dip(8f)
                backgroundColor = colorOf(Colors.imageBackground)
                borderSize = 1f
                borderColor = colorOf(Colors.border)

                imgPic = imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(picSize, picSize)

                // The badge starts hidden; bindSource shows it only when its type resolves to an
                // icon.
                val typeView = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    backgroundResource = Drawables.sourceTypeBadge
                    // Tints the badge icon with the theme colour.
                    supportImageTintList = ColorStateList.valueOf(themeColor())
                    // Padding is 6dp on the start and top and 8dp on the end and bottom; the extra
                    // end and bottom padding offsets the negative margins below.
                    setPaddingRelative(pMainContent, pMainContent, pType, pType)
                    visibility = View.GONE
                }
                // badge sits on the bottom end corner, slightly outside the picture
                typeView.layoutParams = FrameLayout.LayoutParams(iconTypeSize, iconTypeSize).apply {
                    gravity = Gravity.BOTTOM or Gravity.END
                    // Negative 4dp margins push the badge past the picture's edge toward the tile
                    // margin.
                    marginEnd = -itemMargin
                    bottomMargin = -itemMargin
                }
                imgType = typeView
            }.lparams(picSize, picSize)

            // The title stays on one line and is cut with an ellipsis at the end.
            txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                setPadding(pMainContent, pMainContent, pMainContent, pMainContent)
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
                textColorResource = Colors.sourceTitle
            }.lparams(wrapContent, wrapContent)
        }
        // The tile is picSize wide and tall enough for the picture plus the title, with a 4dp
        // margin matching the empty tile.
        val params = ViewGroup.MarginLayoutParams(picSize, wrapContent)
        params.margin = view.dip(4)
        view.layoutParams = params
        rootView = view
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * Stores the source first, so the click handler sees it, and then refreshes the views.
     */
    fun setSource(source: Source?) {
        this.source = source
        bindSource(source)
    }
}
