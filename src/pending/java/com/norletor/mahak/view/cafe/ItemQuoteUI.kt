/*
 * Builds one quote card item entirely in code: a white rounded card holding a quote icon and up to
 * five centred lines of text, an action row set 8dp below the card, and an avatar-and-author block
 * that overlaps the card's bottom edge. All three sit in one FrameLayout, so their vertical
 * placement comes only from top margins computed from itemHeight. The constructor sets no text or
 * images. Clicking the action icon reports the current notation and position through the
 * QuoteCallback.
 */
package com.norletor.mahak.view.cafe

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import backgrounds.roundStrokeDrawable

import base.MembersView

import callbacks.QuoteCallback

import com.norletor.mahak.R
import com.norletor.mahak.model.Notation

import dimens.dp

import drawable.circleDrawable

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import extensions.setOnClick

/**
 * itemWidth fixes the root's width, and itemHeight fixes the card's height, which also positions
 * the action row and the avatar block.
 */
class ItemQuoteUI(
    context: Context,
    itemWidth: Int,
    itemHeight: Int,
    private val callback: QuoteCallback
) : MembersView(context) {

    // UI Components
    lateinit var quoteText: TextView
    lateinit var nameText: TextView
    lateinit var subtitleText: TextView
    lateinit var avatarView: ImageView
    lateinit var badgeView: ImageView
    lateinit var dateText: TextView
    lateinit var actionIcon: AppCompatImageView

    // State
    var notation: Notation? = null
    /**
     * notation and position are read only when the action icon is clicked, so they must match the
     * item shown before that click can report correctly.
     */
    var position: Int = 0

    // Root Layout
    private val root: FrameLayout

    init {
        val padding4 = context.dp(4)
        val padding8 = context.dp(8)
        val padding16 = context.dp(16)
        val dimen24 = context.dp(24)
        // This is converted to pixels once and used both as the avatar's width and height and to
        // offset the avatar block.
        val avatarSize = context.dp(65)

        // Children of this FrameLayout stack at the top-left and overlap, which lets the avatar
        // block cross the card's bottom edge.
        root = context.frameLayout {
            // Quote Card
            verticalLayout {
                background = context.roundStrokeDrawable {
                    fillColor = Color.WHITE
                    cornerRadius = dp(8f)
                }
                gravity = Gravity.CENTER_HORIZONTAL

                // Quote Icon
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    imageResource = R.drawable.ic_vector_quote
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray4))
                }.lparams(wrapContent, wrapContent) {
                    topMargin = padding16
                }

                // Quote Text
                quoteText = textView {
                    gravity = Gravity.CENTER
                    // Quotes longer than five lines are cut with an ellipsis at the end, so the
                    // card keeps its fixed itemHeight.
                    maxLines = 5
                    ellipsize = TextUtils.TruncateAt.END
                    setPadding(padding16, padding16, padding16, padding16)
                }.lparams(wrapContent, wrapContent) {
                    topMargin = padding8
                    leftMargin = padding8
                    rightMargin = padding8
                    bottomMargin = padding16
                }
            }.lparams(matchParent, itemHeight)

            // Action Row (action button + date), placed just below the top of the card
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The action row starts hidden and is laid out only once it is made visible.
                visibility = View.GONE

                actionIcon = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    // This resolves the theme's borderless ripple. getResourceId returns 0 when
                    // the attribute is missing, and setBackgroundResource(0) then leaves no
                    // background. The id is read before recycle(), so it stays valid afterwards.
                    val array: TypedArray = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                    val resourceId = array.getResourceId(0, 0)
                    array.recycle()
                    setBackgroundResource(resourceId)

                    // When notation is null the click does nothing, so no callback fires for an
                    // empty item.
                    setOnClick {
                        notation?.let { current -> callback.onQuoteClick(current, position) }
                    }
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = padding4
                    rightMargin = padding4
                }

                // Date Text
                dateText = textView {
                    textColorResource = R.color.blueGray4
                    textSize = 15f
                    padding = dp(6)
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                // This starts the row 8dp below the card's bottom, since the card is exactly
                // itemHeight tall.
                topMargin = itemHeight + padding8
            }

            // Avatar and author info, centered on the bottom edge of the card
            verticalLayout {
                padding = padding8
                gravity = Gravity.CENTER_HORIZONTAL

                avatarView = imageView {
                    background = circleDrawable {
                        fillColor = Color.WHITE
                        shadowInset = dp(10)
                        shadowDx = 0f
                        shadowDy = 10f
                        shadowRadius = dp(6f)
                    }
                }.lparams(avatarSize, avatarSize)

                linearLayout {
                    badgeView = imageView().lparams(dimen24, dimen24) {
                        marginEnd = padding8
                    }

                    verticalLayout {
                        nameText = textView {
                            textColorResource = R.color.colorPrimaryAdault
                            singleLine = true
                        }.lparams(wrapContent, wrapContent)

                        subtitleText = textView {
                            textSize = 13f
                            textColorResource = R.color.blueGray2
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent) {
                    topMargin = padding4
                }
            }.lparams(matchParent, wrapContent) {
                // The avatar's top lands half its size above the card's bottom, then drops by the
                // block's 8dp padding. At density 2 with itemHeight 300px, avatarSize is 130, so
                // the margin is 235, the avatar spans 251 to 381, and its centre sits at 316, 16px
                // below the card edge.
                topMargin = itemHeight - avatarSize / 2
            }
        }.apply {
            // The item has a fixed width, a wrap-content height and an 8dp margin on every side.
            // These params assume the parent accepts margin layout params.
            layoutParams = ViewGroup.MarginLayoutParams(itemWidth, wrapContent).apply {
                margin = dp(8)
            }
        }
    }

    /**
     * The parent class gets this built FrameLayout as the item's view.
     */
    override fun getRootView(): View = root
}
