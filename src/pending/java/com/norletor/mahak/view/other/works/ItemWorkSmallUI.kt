/*
 * Builds and fills a fixed-size card for one Work: a white rounded frame with a shadow, holding a
 * centered type icon, a rounded picture filling the card and a round avatar at the bottom center.
 * The init block creates the views and assigns the lateinit image fields, so they are set before
 * bindWork can run. bindWork stores the work, chooses the picture and icon by work.type, and loads
 * the avatar. A tap hands the picture view and the work bound at that moment to workClick, and
 * does nothing when no work is bound.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.Work
import drawable.circleDrawable
import drawable.roundDrawable
import listeners.WorkClickHandler
import listeners.click
import observable.ObservableStringProperty
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import widget.RoundedImageView

class ItemWorkSmallUI(
    context: Context,
    itemWidth: Int,
    itemHeight: Int,
    val workClick: WorkClickHandler<Work>
) : ItemWorkSimpleUI(context) {
    override val rootView: View
        get() = root
    val root: FrameLayout
    lateinit var imgPic: RoundedImageView
    lateinit var imgAvatar: RoundedImageView
    lateinit var imgType: AppCompatImageView
    val userName = ObservableStringProperty()
    /**
     * A null work clears all three images and the name, so a reused card shows nothing from its
     * last binding.
     */
    override fun bindWork(work: Work?) {
        this.work = work
        work.also {
            if (work == null) {
                imgType.setImageDrawable(null)
                imgPic.setImageDrawable(null)
                imgAvatar.setImageDrawable(null)
                userName.set(null)
            } else {
                // Type 0 shows only the picture, 1 adds a camera badge over it, and 2 and 3 show
                // only a music or text icon. Any other value leaves imgPic and imgType as the last
                // binding left them.
                when (work.type) {
                    0 -> {
                        imgType.setImageDrawable(null)
                        imgPic.load(work.pic)
                    }
                    1 -> {
                        imgPic.load(work.pic)
                        imgType.imageResource = R.drawable.ic_vector_camera
                    }
                    2 -> {
                        imgPic.setImageDrawable(null)
                        imgType.imageResource = R.drawable.ic_vector_music
                    }
                    3 -> {
                        imgPic.setImageDrawable(null)
                        imgType.imageResource = R.drawable.ic_vector_text
                    }
                }
                userName.set(work.user.firstName)
                val user = work.user
                // The user's default icon is shown both while the avatar loads and when it fails
                // to load.
                imgAvatar.load(user.avatar) {
                    placeholder(user.getDefaultIconResId())
                    error(user.getDefaultIconResId())
                }
            }
        }
    }

    init {
        // Both sizes are in pixels for the current density. At density 2.0 the avatar is 60px and
        // the type icon 128px.
        val avatarSize = context.dip(30)
        val typeSize = context.dip(64)

        // root layout
        root = context.frameLayout {
            background = roundDrawable {
                cornerRadius = dip(10f).toFloat()
                color = Color.WHITE
                shadowRadius = dip(4f).toFloat()
                // ANDing 0xFF000000 with 0x25000000 keeps alpha 0x25 and zero RGB, so the shadow
                // is a faint black.
                shadowColor = Color.BLACK and 0x25000000
                shadowDx = 0f
                shadowDy = dip(3f).toFloat()
            }

            // work is read at tap time, so rebinding changes the target without registering the
            // listener again.
            click {
                work?.let { workClick.onClick(imgPic, it) }
            }

            // type image view
            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                supportImageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray2))
            }.lparams(typeSize, typeSize) {
                gravity = Gravity.CENTER
            }.also {
                imgType = it
            }

            // pic image view
            ankoView({ RoundedImageView(it) }, theme = 0) {
                radius = dip(5f)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(matchParent, matchParent) {
                // The 5dp margin leaves a white border of the card around the picture.
                margin = dip(5)
            }.also {
                imgPic = it
            }

            // avatar image view
            ankoView({ RoundedImageView(it) }, theme = 0) {
                circle = true
                background = circleDrawable {
                    color = Color.WHITE
                    strokeWidth = dip(3)
                }
            }.lparams(avatarSize, avatarSize) {
                margin = dip(12)
                gravity = Gravity.BOTTOM or Gravity.CENTER
            }.also {
                imgAvatar = it
            }
        }.apply {
            // The card takes the given pixel size, and its 2dp side margins leave 4dp between
            // neighbouring cards.
            layoutParams = ViewGroup.MarginLayoutParams(itemWidth, itemHeight).apply {
                leftMargin = dip(2)
                rightMargin = dip(2)
            }
        }
    }
}
