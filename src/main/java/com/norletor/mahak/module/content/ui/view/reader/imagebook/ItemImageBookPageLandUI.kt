/*
 * Builds one landscape page item, with two page images side by side and, on the item at position 0
 * only, a bottom overlay for picking a voice. bindPage stores the page and position, reloads or
 * clears both images, and rebuilds the avatar row from the given voices. Whether the overlay shows
 * depends on callback.isPageLocked() at bind time. Taps on the avatar row or the select label call
 * callback.onPageTapped with the stored page index. A tap on the empty label calls
 * callback.onPageReset. Both images anchor their crop on the side that faces the other image, and
 * the anchors swap when the layout is right-to-left.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ThemeResIds
import base.BaseItemView
import app.config.ResourceIds
import avatar.avatarPlaceholder
import app.content.model2.ImageBook
import app.content.model2.Metadata
import drawable.circleDrawable
import app.log.AppLogger
import extensions.onClick as click
import extensions.isRtl
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import java.io.File
import com.cesards.cropimageview.CropImageView as CroppedImageView
import widget.RoundImageView

class ItemImageBookPageLandUI(
    context: Context,
    private val callback: ImageBookPageCallback,
    touchListener: View.OnTouchListener
) : BaseItemView(context) {

    private val root: View
    /**
     * The init builder assigns these lateinit views, so they are ready before bindPage can run.
     */
    private lateinit var pic1: CroppedImageView
    private lateinit var pic2: CroppedImageView
    private lateinit var lytVoices: ViewGroup
    private lateinit var txtEmpty: TextView
    private lateinit var txtSelect: TextView
    private lateinit var lytSelectVoice: ViewGroup
    /**
     * The click handlers read the stored page. The stored position is only written here.
     */
    private var page: ImageBook.Page? = null
    private var position: Int = 0

    init{
        val isRtl = isRtl()

        // FrameLayout draws later children on top, so the voice overlay lies over the images that
        // fill the frame.
        root = context.frameLayout {

            //images
            linearLayout {
                // Width 0 with weight 1 on both images gives each one half of the row.
                pic1 = ankoView({ CroppedImageView(it) }, theme = 0) {
                    scaleType = ImageView.ScaleType.MATRIX
                    setCropType(if(isRtl) CroppedImageView.CropType.LEFT_CENTER else CroppedImageView.CropType.RIGHT_CENTER)
                }.lparams(width = 0, height = matchParent, weight = 1f)
                pic2 = ankoView({ CroppedImageView(it) }, theme = 0) {
                    scaleType = ImageView.ScaleType.MATRIX
                    setCropType(if(isRtl) CroppedImageView.CropType.RIGHT_CENTER else CroppedImageView.CropType.LEFT_CENTER)
                }.lparams(width = 0, height = matchParent, weight = 1f)
            }.lparams(matchParent, matchParent)

            //voices
            lytSelectVoice = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                // The overlay starts hidden, and only bindPage at position 0 on a locked page
                // makes it visible.
                visibility = View.GONE

                //voice
                txtSelect = ankoView({ AppCompatTextView(it) }, theme = 0) {

                    textSize = 16f

                    textResource = ResourceIds.select_voice

                    // When the overlay shows, bindPage makes exactly one of txtSelect and txtEmpty
                    // visible, depending on whether any voices exist.
                    visibility = View.GONE

                    click { onSelectVoiceClick() }

                }.lparams(wrapContent, wrapContent) {
                    verticalMargin = dip(16)
                }

                //empty
                txtEmpty = ankoView({ AppCompatTextView(it) }, theme = 0) {

                    textColorResource = ThemeResIds.on_high_a0

                    textResource = ResourceIds.no_voice

                    visibility = View.GONE

                    click { onEmptyClick() }

                }.lparams(wrapContent, wrapContent)

                //voices
                lytVoices = linearLayout {

                    gravity = Gravity.CENTER_VERTICAL

                    horizontalPadding = dip(16)

                    // With this off, avatars pulled outward by negative margins, and their
                    // shadows, are not cut off at the padding edge.
                    clipToPadding = false

                    click { onVoiceBoxClick() }

                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, wrapContent) {
                gravity = Gravity.BOTTOM
            }

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun rootView(): View = root

    /**
     * Items can be bound again, so old avatars are removed first. Without this, each bind would
     * add another full set of avatars to the row.
     */
    fun bindPage(page: ImageBook.Page?, voices: List<Metadata>?, position: Int){
        this.page = page
        this.position = position
        lytVoices.removeAllViews()


        // At least two pics are needed. A page with a single pic takes the else branch and shows
        // no image at all.
        if(page != null && page.pics.size>1) {
            AppLogger.log.d("index: ${page.index}"+" pic0: ${page.pics[0]}"+" pic1: ${page.pics[1]}")
            pic1.load(File(page.pics[0]))
            pic2.load(File(page.pics[1]))
        } else {
            // Clearing both images keeps a rebound item from showing the previous page's pictures.
            pic1.setImageDrawable(null)
            pic2.setImageDrawable(null)
        }

        if(position == 0) { //Add voice boxes to first page

            // On an unlocked page the overlay stays hidden, even if voices were passed in.
            if(!callback.isPageLocked()) {
                lytSelectVoice.visibility = View.GONE
            } else {
                lytSelectVoice.visibility = View.VISIBLE
                val size = lytVoices.dip(60)
                // Each avatar is 60dp and has -10dp on both sides, so two neighbours overlap by
                // 20dp.
                val overlayDip = lytVoices.dip(10)
                // A null list and an empty list are treated the same and show the empty label in
                // place of any avatars.
                if (voices != null && voices.isNotEmpty()) {
                    txtEmpty.visibility = View.GONE
                    txtSelect.visibility = View.VISIBLE

                    voices.forEach { voice ->

                        lytVoices.frameLayout {
                            ankoView({ RoundImageView(it) }, theme = 0) {
                                // The white circle behind the 5dp padding shows as a white ring
                                // around the avatar.
                                background = circleDrawable { color(Color.WHITE) }
                                setCircle(true)
                                elevation = dip(6f).toFloat()
                                val padding = dip(5)
                                setPadding(padding, padding, padding, padding)

                                AppLogger.log.d("narrator avatar: " + voice.user.avatar)
                                // The same avatarPlaceholder is shown while the image loads and if
                                // loading fails.
                                load(voice.user.avatar) {
                                    placeholder(avatarPlaceholder(voice.user))
                                    error(avatarPlaceholder(voice.user))
                                }

                            }.lparams(size, size)
                        }.apply {
                            // Negative side margins make neighbouring avatars overlap
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                horizontalMargin = -overlayDip
                            }
                        }
                    }

                } else {

                    txtSelect.visibility = View.GONE
                    txtEmpty.visibility = View.VISIBLE

                }
            }

        } else { //This is the other page
            // Every position other than 0 hides the overlay, whatever the lock state.
            lytSelectVoice.visibility = View.GONE
        }

    }

    /**
     * If no page is bound, a tap does nothing.
     */
    private fun onVoiceBoxClick(){
        page?.run {
            callback.onPageTapped(index)
        }
    }

    /**
     * This sends the same onPageTapped call as a tap on the avatar row.
     */
    private fun onSelectVoiceClick(){
        page?.run {
            callback.onPageTapped(index)
        }
    }

    /**
     * This works without a bound page, unlike the other two handlers.
     */
    private fun onEmptyClick() {
        callback.onPageReset()
    }

}
