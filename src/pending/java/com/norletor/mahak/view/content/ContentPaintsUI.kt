/*
 * Builds a paintings section: a tinted divider, a header row with a title and a hidden show-all
 * label, and one frame in which two other panels overlap. The first panel, hidden at first, holds
 * a horizontal list of paints fed by a PaintsAdapter over the items list, followed by a send
 * button. The second panel, visible at first, is a fixed-height box with a prompt and another send
 * button. Each constructor callback is passed into a listener or item-callback object while the
 * tree is built. Which panel shows, and whether show-all appears, is changed later through the
 * exposed fields.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.setPadding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ContentUI
import com.norletor.mahak.R
import dimens.dp
import drawables.roundedSolidRippleDrawable
import helpers.setClickHandler
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import paints.PaintsAdapter

/**
 * The nullable audioPlayer, showAllCallback and sendCallback are only passed on, to
 * PaintsItemCallback, ShowAllClickListener and the two send listeners; none is stored on this
 * class.
 */
class ContentPaintsUI(
    context: Context,
    audioPlayer: AudioPlayer?,
    showAllCallback: ShowAllCallback?,
    sendCallback: SendCallback?
) : ContentUI(context) {

    /**
     * This list is handed to the adapter when it is built; what the adapter shows comes from this
     * list, not from a copy made here.
     */
    val items = ArrayList<Any>()

    /**
     * Assigned once in init, before the layout is built, because the RecyclerView inside the
     * layout reads it.
     */
    var adapter: PaintsAdapter
    /**
     * Despite its name, this holds the "show all" label at the end of the header row, not the
     * title; it starts GONE.
     */
    lateinit var headerBar: TextView
    lateinit var showAllView: ViewGroup
    lateinit var sendContainer: ViewGroup
    lateinit var listContainer: FrameLayout

    override val rootView: LinearLayout

    init {
        val margin8 = context.dp(8)
        val margin16 = context.dp(16)
        val margin24 = context.dp(24)

        // Each paint item is sized from the screen width minus 48 dp, divided by 1.7 and
        // truncated. For example, on a 1080 px screen where dp(48) gives 144 px: (1080 - 144) /
        // 1.7 = 550.6, so 550 px. This makes about 1.7 items visible across the list at once.
        val paintWidth = ((context.resources.displayMetrics.widthPixels - context.dp(48)) / 1.7f).toInt()
        adapter = PaintsAdapter(
            items,
            paintWidth,
            PaintsItemCallback(audioPlayer))
            .apply {
                // RecyclerView.Adapter throws if setHasStableIds is called once an observer is
                // registered, so this runs before the adapter is attached to the list below. It
                // also requires PaintsAdapter to return a unique, unchanging id for each item.
                setHasStableIds(true)
            }

        rootView = context.verticalLayout {

            // The divider is shown for every flavor except Yarestan
            if ("Mahak" != "Yarestan") {
                // The divider is a 5 dp full-width image whose bg_divider background is tinted
                // with themeColor.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    backgroundResource = R.drawable.bg_divider
                    supportBackgroundTintList = ColorStateList.valueOf(themeColor)
                }.lparams(width = matchParent, height = this.context.dp(5))
            }

            // This inner column carries the paint_bg colour and 24 dp vertical padding, so the
            // divider above stays outside the coloured area.
            verticalLayout {
                backgroundColorResource = R.color.paint_bg
                verticalPadding = margin24

                // The title and the show-all label are both children of one frame, placed by
                // gravity at start and end, so a long title can run under the label instead of
                // pushing it aside.
                showAllView = frameLayout {

                    horizontalPadding = this.context.dp(24)

                    textView {

                        textAppearance = R.style.TextViewAppearance_Toolbar
                        textResource = R.string.painting_list_title

                    }.lparams(width = wrapContent, height = wrapContent) {

                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                    headerBar = textView {
                        textResource = R.string.painting_show_all
                        textColorResource = R.color.blueGray4
                        visibility = View.GONE
                        textSize = 20f

                        setClickHandler(ShowAllClickListener(showAllCallback))
                    }.lparams(width = wrapContent, height = wrapContent) {

                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }

                }.lparams(width = matchParent, height = wrapContent)

                // Both children of this frame are laid out in the same space; sendContainer is
                // GONE and listContainer is visible, so only one panel shows unless both
                // visibilities are changed.
                frameLayout {

                    // Starts GONE; the list and its send button appear only once this container is
                    // made visible.
                    sendContainer = verticalLayout {
                        visibility = View.GONE
                        gravity = Gravity.CENTER_HORIZONTAL

                        ankoView({ RecyclerView(it, null) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            // A change duration of zero makes item-change updates switch instantly
                            // instead of cross-fading.
                            itemAnimator = DefaultItemAnimator().apply { changeDuration = 0 }
                            // The label selects the class's adapter field; a bare adapter here
                            // would refer to the RecyclerView's own property being assigned.
                            adapter = this@ContentPaintsUI.adapter
                            overScrollMode = View.OVER_SCROLL_NEVER
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = margin16
                            bottomMargin = margin16
                        }

                        // The send button is a padded frame with a 24 dp white icon centred in it;
                        // taps go through the listener set below.
                        frameLayout {
                            background = roundedSolidRippleDrawable(SendPaintButtonClick(this))
                            horizontalPadding = margin24
                            verticalPadding = margin8

                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                imageResource = R.drawable.ic_vector_paint
                                supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                            }.lparams(width = margin24, height = margin24) {
                                gravity = Gravity.CENTER
                            }

                            // The possibly null sendCallback is passed unchanged to the listener.
                            setClickHandler(SendClickListener(sendCallback))

                        }.lparams(width = wrapContent, height = wrapContent) {

                            topMargin = margin16
                            bottomMargin = margin16
                        }
                    }.lparams(width = matchParent, height = wrapContent)

                    // The fallback panel is a fixed 180 dp tall box with 32 dp padding on every
                    // side and 24 dp above it, with its prompt and button column centred inside.
                    listContainer = frameLayout {

                        backgroundResource = R.drawable.pic_bg

                        setPadding(this.context.dp(32))

                        verticalLayout {
                            gravity = Gravity.CENTER

                            textView {
                                textResource = R.string.content_painting_send_title
                                setPadding(margin8)
                                gravity = Gravity.CENTER
                            }.lparams(width = wrapContent, height = wrapContent)

                            frameLayout {

                                background = roundedSolidRippleDrawable(SendPaintButtonClickAlt(this))
                                horizontalPadding = margin24
                                verticalPadding = margin8

                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    imageResource = R.drawable.ic_vector_paint
                                    supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                                }.lparams(width = margin24, height = margin24) {
                                    gravity = Gravity.CENTER
                                }

                                // This second send button uses its own listener class,
                                // SendClickListenerAlt, with the same sendCallback as the first.
                                setClickHandler(SendClickListenerAlt(sendCallback))

                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = margin8
                                bottomMargin = margin8
                            }

                        }.lparams(width = matchParent, height = wrapContent) {
                            gravity = Gravity.CENTER
                        }

                    }.lparams(width = matchParent, height = this.context.dp(180)) {

                        gravity = Gravity.CENTER
                        topMargin = margin24

                    }

                }.lparams(width = matchParent, height = wrapContent)
            }.lparams(width = matchParent, height = wrapContent)

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

}
