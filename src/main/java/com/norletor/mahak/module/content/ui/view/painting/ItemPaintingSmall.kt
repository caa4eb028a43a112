/*
 * Builds one list item that shows a painting's first attachment in a rounded white card, with the
 * author's circular avatar over its bottom edge and the author's first name below it. Callers bind
 * data through setPosition and setPainting, and both click handlers read currentPainting and
 * position only when tapped. A tap on the item sends the painting, its position and isMyPainting
 * to callback.onItemStateChanged, and a tap on the remove icon sends the painting to
 * callback.onItemRemoved. When isMyPainting is true, the avatar and name are hidden and the item
 * is only itemHeight tall.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.adapter2.PaintingCallback
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import avatar.avatarPlaceholder
import base.BaseItemView
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.margin
import coil3.load
import coil3.dispose
import drawable.circleDrawable
import drawable.roundDrawable
import extensions.onClick
import coil3.request.placeholder
import coil3.request.error
import app.content.model2.Metadata as PaintingData
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import ui.R
import widget.RoundImageView

/**
 * itemHeight is the pixel height of the picture card alone, and the name row adds 24dp below it
 * unless isMyPainting is true; isMyPainting is fixed for the life of the instance.
 */
class ItemPaintingSmall(
    context: Context,
    private val itemHeight: Int,
    private val callback: PaintingCallback,
    private val isMyPainting: Boolean = false
) : BaseItemView(context) {

    private val root: View

    private lateinit var imgPic: ImageView
    private lateinit var imgAvatar: ImageView
    private lateinit var txtName: TextView
    /**
     * Stays null until setPainting is called, and while it is null both click handlers return
     * early without calling the callback.
     */
    private var currentPainting: PaintingData? = null
    /**
     * Reported to onItemStateChanged and stays 0 until setPosition is called.
     */
    private var position = 0

    init {

        // These are pixel sizes converted from dp, so on a screen with density 2.0, dip(28) gives
        // a 56px avatar.
        val padding4 = context.dip(8)
        val padding6 = context.dip(20)
        val pic = context.dip(28)

        root = context.verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            // The handler reads currentPainting and position when tapped, not when the view is
            // built, so a rebound item reports its latest data.
            onClick {
                callback.onItemStateChanged(
                    currentPainting ?: return@onClick,
                    position,
                    isMyPainting
                )
            }
            //..MARK ------ pic
            frameLayout {
                background = roundDrawable {
                    fillColor = Color.WHITE
                    cornerRadius = dip(10f)
                    strokeWidth = dip(4f)
                    shadowColor = 0x25000000
                    shadowDx = 0f
                    shadowRadius = dip(3f)
                }
                // Elevation 3dp plus translationZ 1.5dp lifts the card to a total z of 4.5dp.
                elevation = dip(3f).toFloat()
                translationZ = dip(1.5f).toFloat()
                imgPic = ankoView({ RoundImageView(it) }, theme = 0) {
                    radius = dip(5f)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent) {
                    // The 5dp margin keeps the rounded picture inside the card, so the white 4dp
                    // stroke shows as a frame around it.
                    margin = dip(5)
                }
                //..MARK ----- profile
                imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                    background = circleDrawable {
                        fillColor = Color.WHITE
                    }
                    isCircle = true
                    elevation = dip(1.2f).toFloat()
                    translationZ = dip(1.2f).toFloat()
                    val avatarPadding = dip(2)
                    setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                    visibility = if (isMyPainting) View.GONE else View.VISIBLE
                }.lparams(pic, pic) {
                    margin = dip(12)
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                }
            }.lparams(matchParent, itemHeight)

            txtName = ankoView({ AppCompatTextView(it) }, theme = 0) {
                textColor = this@ItemPaintingSmall.textColor()
                singleLine = true
                horizontalPadding = padding4
                includeFontPadding = false
                visibility = if (isMyPainting) View.GONE else View.VISIBLE
            }.lparams(wrapContent, wrapContent)


            ankoView({ AppCompatImageView(it, null, R.style.IconButtonStyle) }, theme = R.style.IconButtonStyle) {
                imageResource = R.drawable.ic_cancel
                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.remove_icon_tint))
                visibility = View.GONE
                onClick {
                    callback.onItemRemoved(
                        currentPainting ?: return@onClick
                    )
                }
            }.lparams(padding6, padding6) {
                topMargin = padding4
            }
        }

        // the name row below the picture needs extra height
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, if (isMyPainting) itemHeight else root.dip(24) + itemHeight).apply {
            margin = root.dip(4)
        }
    }


    override fun rootView() = root

    /**
     * The field must be assigned before binding, because bindPainting takes the image source from
     * currentPainting, not from its argument.
     */
    fun setPainting(value: PaintingData?) {
        currentPainting = value
        bindPainting(value)
    }

    fun setPosition(value: Int) {
        position = value
    }

    private fun bindPainting(painting: PaintingData?) {

        if (painting == null) {
            // Dispose cancels any pending Coil request before the drawables are cleared, so a slow
            // earlier load cannot fill an emptied item.
            imgPic.dispose()
            imgAvatar.dispose()
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            return
        }

        // A painting with no attachments yields a null source, and placeholder(null) shows no
        // placeholder while loading.
        val src = currentPainting?.attachments?.firstOrNull()?.uri
        imgPic.load(src) {
            placeholder(null)
        }

        if (!isMyPainting) {
            imgAvatar.visibility = View.VISIBLE

            val user = painting.user
            txtName.text = user.firstName
            // The same avatarPlaceholder drawable is used while loading and when the avatar fails
            // to load.
            imgAvatar.load(user.avatar) {
                placeholder(avatarPlaceholder(user))
                error(avatarPlaceholder(user))
            }
        } else {
            imgAvatar.visibility = View.GONE
        }


    }

}
