/*
 * Builds one tile for a Work in code with Anko and fills it from a Work model. The constructor
 * builds the whole view tree into rootLayout and sets the lateinit view fields along the way, so
 * getRootView and bindWork can be used once construction ends. bindWork stores the work and
 * updates those views. A tap on the tile passes the stored work and type to the callback. The
 * width argument sets the tile's outer width, size sets the square image frame, and nameVisible
 * turns the name line on or off.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import callbacks.WorksCallback
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.Work
import drawables.circleShape
import drawables.shape
import extensions.onItemClick
import widget.RoundedImageView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Extends ItemWorkSimpleUI, which supplies the work and type fields that are read here but not
 * declared in this class.
 */
class ItemWorkWinUI(
    context: Context,
    nameVisible: Int,
    width: Int,
    size: Int,
    callback: WorksCallback,
) : ItemWorkSimpleUI(context) {

    /**
     * Set by the also calls while rootLayout is being built, so they are ready once the
     * constructor returns; reading one earlier throws.
     */
    lateinit var imgAvatar: RoundedImageView
    lateinit var txtName: TextView

    lateinit var imgType: AppCompatImageView
    lateinit var imgPic: RoundedImageView
    lateinit var txtRateScore: TextView

    private val rootLayout = context.verticalLayout {
        gravity = Gravity.CENTER_HORIZONTAL
        // The work is read when the tap happens, so the callback gets whatever bindWork last
        // stored; if no work is bound (null), the tap does nothing.
        onItemClick {
            work?.let { work ->
                callback.onWorkAction(3, type, work)
            }
        }
        frameLayout {

            background = shape {
                solidColor = Color.WHITE
                cornerRadius = dip(5f)
                height = dip(4f)
                strokeColor = 0x25000000
                shadowDx = 0f
                shadowDy = dip(3f)
            }
            // A 64dp centered type icon. It is added before imgPic, so in this FrameLayout it
            // draws underneath and shows only where imgPic has no image.
            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blueGray2))
            }.lparams(context.dip(64), context.dip(64)) {
                gravity = Gravity.CENTER
            }.also { imgType = it }

            // Fills the frame except for a 5dp margin, which leaves the card background showing as
            // a border around the picture.
            ankoView(::RoundedImageView, 0) {
                radius = dip(5f)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(matchParent, matchParent) {
                margin = dip(5)
            }.also { imgPic = it }

            // A 50dp circular avatar badge placed at the bottom center of the frame; the inner 3dp
            // margin leaves a 44dp avatar image.
            frameLayout {

                background = circleShape {
                    solidColor = Color.WHITE
                    height = dip(5f)
                    shadowDx = 0f
                    shadowDy = dip(3f)
                }
                ankoView(::RoundedImageView, 0) {
                    isCircle = true
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent) {
                    margin = dip(3)
                }.also { imgAvatar = it }
            }.lparams(context.dip(50), context.dip(50)) {
                gravity = Gravity.BOTTOM or Gravity.CENTER
                bottomMargin = dip(3)
            }
        }.lparams(size, size)
        verticalLayout {
            padding = dip(4)
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                textAppearance = R.style.TextViewAppearance_Bold
                textColor = themeColor
                singleLine = true
                // Only the value 1 shows the name. Any other value sets it to GONE, which removes
                // it from the layout.
                visibility = if (nameVisible == 1) View.VISIBLE else View.GONE
            }.lparams(wrapContent, wrapContent).also { txtName = it }
            linearLayout {
                background = shape {
                    cornerRadius = dip(30f)
                    solidColor = Color.WHITE
                }
                gravity = Gravity.CENTER_VERTICAL
                padding = context.dip(8)
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    setImageResource(R.drawable.ic_star_16_filled)
                    supportImageTintList = ColorStateList.valueOf(themeColor)
                }.lparams(context.dip(16), context.dip(16)) {
                    setMarginEnd(dip(2))
                }
                textView {

                    textColorResource = R.color.blueGray2
                    textSize = 12f
                    includeFontPadding = false
                }.lparams(wrapContent, wrapContent).also { txtRateScore = it }
            }.lparams(wrapContent, wrapContent) {
                topMargin = context.dip(8)
            }
        }.lparams(wrapContent, wrapContent)
    }.apply {
        // The outer width comes from the constructor and the height wraps the content; a 4dp
        // margin on every side spaces this tile from its neighbours.
        layoutParams = ViewGroup.MarginLayoutParams(width, wrapContent).apply {
            margin = dip(4)
        }
    }

    override fun getRootView(): View {
        return rootLayout
    }

    override fun bindWork(work: Work?) {
        this.work = work
        // A null work clears every image and text, so nothing from an earlier bind remains.
        if (work == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)

            txtName.text = null
            txtRateScore.text = null
        } else {
            // Types 0 and 1 load the picture. Type 1 also sets the camera icon underneath it.
            // Types 2 and 3 clear the picture and show only their icon. A type outside 0 to 3
            // matches no branch, so imgPic and imgType keep what an earlier bind set.
            when (work.type) {
                0 -> {
                    imgType.setImageDrawable(null)

                    imgPic.load(work.pic)
                }
                1 -> {
                    imgPic.load(work.pic)
                    imgType.setImageResource(R.drawable.ic_vector_camera)
                }
                2 -> {
                    imgPic.setImageDrawable(null)
                    imgType.setImageResource(R.drawable.ic_vector_music)
                }
                3 -> {
                    imgPic.setImageDrawable(null)
                    imgType.setImageResource(R.drawable.ic_vector_text)
                }
            }

            // The user's default icon is shown while the avatar loads and also if loading fails.
            work.user.let { user ->
                imgAvatar.load(user.avatar) {
                    error(user.defaultIconResId)
                    placeholder(user.defaultIconResId)
                }
                txtName.text = user.firstName
            }

            // If the rate or its score is null, the text shows "0"; for example, a score of 4
            // becomes "4".
            txtRateScore.text = work.rate?.score?.toString() ?: "0"
        }
    }
}
