/*
 * Builds one tile of the server story grid in code: an image sized by picSize, a title and an
 * optional subtitle, with a dimming overlay and a moon badge stacked above them in a frame. The
 * image and texts come from observable properties through binders, while selectedProperty drives
 * both the overlay fade and the badge visibility. A long press hands the current story to onClick,
 * flags it selected and plays the bounce animation. That animation is built lazily, once per tile.
 */
package com.norletor.mahak.view.other.fenrania

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import base.MembersView
import com.norletor.mahak.R
import com.norletor.mahak.model.LayoutSize
import com.norletor.mahak.model.FenraNia
import drawable.circleDrawable
import ext.setOnLongClick
import observable.ObservableBooleanProperty
import observable.ObservableStringProperty
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import widget.RoundedImageView
import style.styleFont

class ItemServerFenraNiaUI(
    context: Context,
    picSize: LayoutSize,
    private val onClick: (FenraNia) -> Unit
) : MembersView(context) {
    /**
     * Story for this tile; while it is null, long presses are not consumed.
     */
    var fenraNia: FenraNia? = null

    private val titleProperty = ObservableStringProperty()
    private val subtitleProperty = ObservableStringProperty()
    private val imageProperty = ObservableStringProperty()
    /**
     * Its initial false value matches the GONE state given to the overlay and the badge below.
     */
    private val selectedProperty = ObservableBooleanProperty(false)

    /**
     * Created on the first long press and reused after that; the factory gets this tile to pass to
     * its animation listener.
     */
    private val bounceAnim: Animation by lazy(BounceAnimFactory(context, this))

    private val layout: FrameLayout

    override val root: View
        get() = layout

    init {
        val smallPadding = context.dip(8)

        layout = context.frameLayout {
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                // also yields the story or null, and the != null check turns that into the
                // long-click result, which is true only when a story is set.
                setOnLongClick {
                    fenraNia?.also { story ->
                        onClick(story)
                        // Set after onClick has run, so onClick still sees the model's previous
                        // flag.
                        story.isSelected = true
                        // Here this is the image-and-text column, so the bounce moves only the
                        // column and not the overlay or the badge.
                        startAnimation(bounceAnim)
                    } != null
                }

                // Width and height come from picSize, so the caller decides the tile's image
                // dimensions.
                ankoView({ RoundedImageView(it) }, theme = 0) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    radius = dip(8f)
                    imageProperty.observe(ServerImageBinder(this))
                }.lparams(picSize.width, picSize.height)

                verticalLayout {
                    padding = smallPadding
                    gravity = Gravity.CENTER_HORIZONTAL

                    textView {
                        styleFont()
                        ellipsize = TextUtils.TruncateAt.END
                        titleProperty.observe(ServerTitleBinder(this))
                    }.lparams(wrapContent, wrapContent)

                    textView {
                        styleFont()
                        ellipsize = TextUtils.TruncateAt.END
                        textColorResource = R.color.blueGray4
                        textSize = 14f
                        visibility = View.GONE

                        subtitleProperty.observe(ServerSubtitleBinder(this))
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent)

            // Dimming overlay shown while the story is selected
            view {
                backgroundColorResource = R.color.background
                // Being clickable, the overlay takes the touches that land on it while shown, so
                // they don't reach the column underneath.
                isClickable = true
                visibility = View.GONE
                // Starts fully transparent, so AlphaAnimator fades it from zero up to 0.5.
                alpha = 0f
                selectedProperty.observe(AlphaAnimator(this))
            }.lparams(matchParent, matchParent)

            frameLayout {
                // A black circle holding the yellow-tinted moon icon; VisibilityBinder shows and
                // hides it at once, unlike the faded overlay.
                background = circleDrawable {
                    color = Color.BLACK
                }
                padding = smallPadding
                visibility = View.GONE
                selectedProperty.observe(VisibilityBinder(this))

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    setImageResource(R.drawable.ic_vector_moon_empty)
                    supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this.context, R.color.btn_yellow_normal)
                    )
                }.lparams(dip(20), dip(20))
            }.lparams(wrapContent, wrapContent) {
                // Top center of the tile, 4 dp from its edges.
                gravity = Gravity.CENTER_HORIZONTAL
                margin = dip(4)
            }
        }.apply {
            // The tile fills the parent's width, and its height follows its content.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
