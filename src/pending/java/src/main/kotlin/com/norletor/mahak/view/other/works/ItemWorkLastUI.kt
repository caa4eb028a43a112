/*
 * Builds one card for a work item: a square shadowed frame holding a type icon, a picture and a
 * round user avatar, then the user's name and a rounded pill with a star and a rate count. The
 * init block builds the whole view tree once with the Anko DSL and keeps references to the widgets
 * that change. bindWork then fills or clears those widgets for a given Work. The name label is
 * never set directly; it follows an observable property through a listener.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import callbacks.WorkCallback
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.Work
import dimens.dp
import dimens.dpFloat
import drawable.circleDrawable
import drawable.roundDrawable
import extensions.onClick
import observable.ObservableStringProperty
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import widget.RoundedImageView

/**
 * width becomes the root's layout width and cardSize the side of the square image frame; callback
 * receives taps on the card.
 */
class ItemWorkLastUI(context: Context, width: Int, cardSize: Int, callback: WorkCallback) : ItemWorkSimpleUI(context) {


    private val root: LinearLayout
    /**
     * Holds the displayed first name; the listener added in init copies each update into the name
     * label, so update(null) clears it.
     */
    private val userName = ObservableStringProperty()
    private lateinit var imgType: AppCompatImageView
    private lateinit var imgPic: RoundedImageView
    private lateinit var imgAvatar: RoundedImageView
    private lateinit var txtRateCount: TextView

    override val view: View
        get() = root

    init {
        val sizeType = context.dp(52)

        val sizeStar = context.dp(16)
        val sizeAvatar = context.dp(42)

        val gap = context.dp(8)

        root = context.verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            // The inherited work and type are read when the tap happens, not when the view is
            // built, so a tap reflects the latest state; the position passed is always 0.
            onClick {
                work?.let {
                    callback.onWorkClick(0, type, it)
                }
            }

            //region Image
            frameLayout {
                background = roundDrawable {
                    color = Color.WHITE
                    corners = context.dpFloat(5F)

                    shadowRadius = context.dpFloat(5F)
                    shadowColor = 0x25000000
                    shadowDx = 0F
                    // Only a downward offset is used, so the shadow shows below the card and not
                    // beside it.
                    shadowDy = context.dpFloat(3F)
                }

                // Type Image
                imgType = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    // Tint is applied to every type icon set later by bindWork, since only the
                    // drawable changes per item.
                    supportImageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blueGray2))
                }.lparams(width = sizeType, height = sizeType) {
                    gravity = Gravity.CENTER
                }

                // Pic Image
                imgPic = ankoView({ RoundedImageView(it) }, theme = 0) {
                    radius = context.dpFloat(5.0f)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(width = matchParent, height = matchParent) {
                    // The 5dp inset keeps the white rounded background visible as a border; radius
                    // 5dp matches the frame's corners.
                    margin = context.dp(5)
                }

                // User Avatar
                frameLayout {

                    background = circleDrawable {
                        color = Color.WHITE

                        shadowRadius = context.dpFloat(5F)
                        shadowDx = 0F
                        shadowDy = context.dpFloat(3F)
                    }

                    // Avatar Image
                    imgAvatar = ankoView({ RoundedImageView(it) }, theme = 0) {
                        isCircle = true
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams(width = matchParent, height = matchParent) {
                        // A 3dp inset inside the white circle leaves a white ring around the
                        // avatar.
                        margin = context.dp(3)
                    }

                }.lparams(width = sizeAvatar, height = sizeAvatar) {
                    bottomMargin = context.dp(3)
                    // The two gravity flags use separate bits, so adding them gives the same value
                    // as combining them with or.
                    gravity = Gravity.CENTER_HORIZONTAL + Gravity.BOTTOM
                }


            }.lparams(width = cardSize, height = cardSize)
            //endregion

            // User Name
            textView {

                TextViewCompat.setTextAppearance(this, R.style.TextViewAppearance_Bold)


                setTextColor(accentColor)
                userName.addListener { _, name ->
                    text = name
                }

            }.lparams(width = wrapContent, height = wrapContent)

            // Rate Count
            linearLayout {

                background = roundDrawable {
                    corners = context.dpFloat(30F)
                    color = Color.WHITE
                }


                gravity = Gravity.CENTER_VERTICAL
                leftPadding = context.dp(8)

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    setImageResource(R.drawable.ic_star_16_filled)
                    supportImageTintList = ColorStateList.valueOf(accentColor)
                }.lparams(width = sizeStar, height = sizeStar) {
                    marginEnd = context.dp(2)
                }

                txtRateCount = textView {
                    setTextColor(accentColor)
                    textSize = 12f
                    includeFontPadding = false
                }.lparams(width = wrapContent, height = wrapContent)


            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = gap
            }

        }

        // Set after building because the root is created without a parent; the height wraps its
        // content.
        root.layoutParams = ViewGroup.MarginLayoutParams(width, wrapContent).apply {

            topMargin = context.dp(8)
            bottomMargin = context.dp(8)
        }

    }

    /**
     * A null work clears every image and text so a reused card shows nothing stale.
     */
    override fun bindWork(work: Work?) {

        if (work == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)

            userName.update(null)

            txtRateCount.text = null
        } else {

            // Types 2 and 3 show only a type icon, type 1 shows the picture with a camera icon,
            // and type 0 shows the picture with no icon. Any other value changes neither image, so
            // the images from the previous bind stay.
            when (work.type) {
                3 -> {
                    imgPic.setImageDrawable(null)
                    imgType.setImageResource(R.drawable.ic_vector_text)
                }
                2 -> {
                    imgPic.setImageDrawable(null)
                    imgType.setImageResource(R.drawable.ic_vector_music)
                }
                1 -> {
                    imgPic.load(work.pic)

                    imgType.setImageResource(R.drawable.ic_vector_camera)
                }
                0 -> {
                    imgType.setImageDrawable(null)
                    imgPic.load(work.pic)
                }
            }


            userName.update(work.user.firstName)

            work.user.apply {
                // The user's default icon serves both while loading and on failure, so the avatar
                // slot is never left blank after a failed load.
                imgAvatar.load(avatar) {
                    placeholder(defaultIconResId)
                    error(defaultIconResId)
                }
            }

            // A missing rate or score shows "0"; a score of 12 shows "12".
            val rate = work.rate?.score?.toString() ?: "0"

            txtRateCount.text = rate


        }
    }


}
