/*
 * Draws one textbook card: a square rounded picture with an optional type badge in its corner, and
 * a single-line title under it. The adapter calls setPosition and then setTextbook while binding;
 * both store state that a later click reads, and setTextbook also redraws picture, title and
 * badge. A click reports the picture view, the stored textbook and position to the
 * ItemClickListener, and is ignored while no textbook is set.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import coil3.load
import app.ui.style.ResultIconMapper
import design.R as DesignR
import click.ItemClickListener
import extensions.colorOf
import extensions.onClick
import school.model.Textbook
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
import theme.R as ThemeR
import widget.RoundedFrameLayout

class ItemTextbookUI(
    context: Context,
    picSize: Int,
    private val callback: ItemClickListener<Textbook>
) : ItemTextbookUIBasic(context) {

    /**
     * Last bound textbook and its adapter position, read on each click.
     */
    private var textbook: Textbook? = null
    private var position = 0

    private lateinit var imgPic: ImageView
    private lateinit var imgType: AppCompatImageView
    private lateinit var txtTitle: TextView

    private val root: View = run {

        val marginPx = context.dip(4)
        val badgePadding = context.dip(6)
        val titlePadding = context.dip(8)
        val textPadding = context.dip(28)

        context.verticalLayout {

            // Resolves the theme's borderless selectable background to a resource id for click
            // feedback; getResourceId yields 0 when the attribute is absent, and the typed array
            // is recycled once the id is read.
            val array = this.context.obtainStyledAttributes(
                intArrayOf(ThemeR.attr.selectableItemBackgroundBorderless)
            )
            val resourceId = array.getResourceId(0, 0)
            array.recycle()
            setBackgroundResource(resourceId)

            onClick { dispatchImageClick(it) }

            ankoView({ RoundedFrameLayout(it) }, 0) {

                radius = dip(8f)

                backgroundColor = colorOf(DesignR.color.imageBackground)

                borderSize = 1f

                borderColor = colorOf(DesignR.color.border)

                imgPic = imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(picSize, picSize)

                // The badge starts hidden and is shown by renderTextbook only when the type maps
                // to an icon.
                imgType = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    backgroundResource = DesignR.drawable.badgeBackground
                    setSupportImageTintList(ColorStateList.valueOf(this@ItemTextbookUI.themeColor()))

                    setPaddingRelative(
                        badgePadding,
                        badgePadding,
                        titlePadding,
                        titlePadding
                    )

                    visibility = View.GONE
                }.lparams(textPadding, textPadding) {
                    // the type badge overlaps the bottom-end corner of the picture
                    gravity = Gravity.BOTTOM or Gravity.END

                    // Both margins are -4 dp, moving the badge out by that amount past the bottom
                    // and end edges.
                    val negativeMargin = -marginPx
                    marginEnd = negativeMargin
                    bottomMargin = negativeMargin

                }

            }.lparams(picSize, picSize)

            txtTitle = ankoView({ AppCompatTextView(it) }, 0) {

                setPadding(
                    badgePadding,
                    badgePadding,
                    badgePadding,
                    badgePadding
                )

                singleLine = true
                ellipsize = TextUtils.TruncateAt.END

                textColorResource = DesignR.color.textPrimary

            }.lparams(wrapContent, wrapContent)

        }.apply {

            // The card is exactly picSize wide, so the title ellipsizes at the picture's width.
            layoutParams = ViewGroup.MarginLayoutParams(picSize, wrapContent).apply {
                margin = dip(4)
            }

        }

    }

    override fun getRootView(): View = root

    private fun dispatchImageClick(clickedView: View) {

        // Clicks before the first non-null setTextbook, or after setTextbook(null), do nothing.
        val currentTextbook = textbook ?: return

        // Passes imgPic rather than the clicked root view, so the listener receives the picture
        // view.
        callback.onItemClick(imgPic, currentTextbook, position)

    }

    fun setPosition(position: Int) {

        this.position = position

    }

    fun setTextbook(value: Textbook?) {

        textbook = value

        renderTextbook(value)

    }

    private fun renderTextbook(textbook: Textbook?) {

        // A null textbook clears the title and picture and returns before the badge code.
        if (textbook == null) {

            txtTitle.text = ""

            imgPic.setImageDrawable(null)

            return

        }

        txtTitle.text = textbook.title

        val imageUrl = textbook.pic

        // A null placeholder means no placeholder image is shown while loading.
        imgPic.load(imageUrl) {
            placeholder(null as coil3.Image?)
        }

        // A result of 0 is treated as no icon and hides the badge, so a reused card never shows an
        // earlier textbook's badge.
        val badge = ResultIconMapper.mapper.resolveIcon(textbook.type)

        if (badge == 0) {

            imgType.visibility = View.GONE

            return

        }

        imgType.imageResource = badge

        imgType.visibility = View.VISIBLE

    }

}
