/*
 * Builds the view tree for a screen that picks page elements: a padded list, with an error view,
 * an empty view and a progress spinner stacked over it in one frame. Every overlay starts hidden,
 * and the class only exposes them as fields, so the caller decides which one is visible. Tapping
 * the error view hides it and then calls onSecondaryAction. Tapping the add icon in the empty view
 * calls onPrimaryAction. The empty message is picked from actionId once, when the view is built.
 */
package com.norletor.mahak.view.page.rel

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import drawable.roundDrawable as buildDrawable
import base.MembersView
import extensions.onClick as setClickAction
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Action
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import com.norletor.mahak.module.campaign.ui.view.works.ActivityWorksUI.MaterialProgressBarFactory

/**
 * actionId is read only during construction to choose the empty-state text; changing it later has
 * no effect on the built view.
 */
internal class FragmentSelectPageContentsUI(
    context: Context,
    ui: ToolbarSelectPageContentUI,
    actionId: Long,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit
) : MembersView(context) {

    /**
     * These lateinit fields are all assigned inside init while the tree is built, so they are set
     * once the constructor returns.
     */
    lateinit var recyclerView: RecyclerView

    lateinit var errorLayout: LinearLayout
    lateinit var emptyLayout: LinearLayout

    lateinit var progressBar: MaterialProgressBar


    /**
     * This is the root frame returned by getContent; it is assigned exactly once in init.
     */
    private val contentView: View
    override fun getContent(): View = contentView

    init {
        // The refresh icon uses this value for both width and height, giving a 56dp square.
        val imageSize = context.dip(56)

        contentView = context.frameLayout {
            recyclerView = ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // Turning off clipping lets rows scroll through the 10dp top and bottom padding
                // instead of being cut off at the padded edge.
                clipToPadding = false

                topPadding = dip(10)
                bottomPadding = dip(10)
                horizontalPadding = dip(8)
            }.lparams(matchParent, matchParent)

            // The whole error block is the tap target, and it hides itself before calling the
            // retry action, so the list or spinner can show again at once.
            errorLayout = verticalLayout {
                gravity = Gravity.CENTER
                isVisible = false
                setClickAction {
                    isVisible = false
                    onSecondaryAction.invoke()
                }

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = R.drawable.ic_vector_refresh
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray2))
                }.lparams(imageSize, imageSize)

                textView {
                    setText(R.string.try_again)
                    textColorResource = R.color.blueGray3
                }.lparams(
                    wrapContent,
                    wrapContent
                )
            }.lparams(
                wrapContent,
                wrapContent
            ) {
                // With centered gravity, this 48dp bottom margin places the block slightly above
                // the true vertical center of the frame.
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            emptyLayout = verticalLayout {
                gravity = Gravity.CENTER
                isVisible = false
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    background = buildDrawable { }
                    imageResource = R.drawable.ic_vector_add
                    supportImageTintList =
                        ColorStateList.
                        valueOf(ContextCompat.getColor(this.context, R.color.btn_action7_normal))
                    setPadding(
                        dip(8),
                        dip(8),
                        dip(8),
                        dip(8)
                    )
                    // Here only the icon is clickable, not the whole block as in the error view,
                    // so taps on the message text do nothing.
                    setClickAction {
                        onPrimaryAction.invoke()
                    }
                }.lparams(
                    wrapContent,
                    wrapContent
                )

                textView {
                    textColorResource = R.color.blueGray4
                    // The empty message depends on the kind of element being picked
                    textResource = when(actionId) {
                        // Any id not listed here falls back to the slide message, the same text
                        // used for Action.SLIDE.
                        Action.SLIDE.id -> R.string.page_element_banner_slide_empty_message
                        Action.CONTENT.id -> R.string.page_element_item_content_empty_message
                        Action.CAMPAIGN.id -> R.string.page_element_item_campaign_empty_message
                        Action.LESSON.id -> R.string.page_element_item_lesson_empty_message
                        else -> R.string.page_element_banner_slide_empty_message
                    }
                }.lparams(
                    wrapContent,
                    wrapContent
                )

            }.lparams(
                wrapContent,
                wrapContent
            ) {
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            // The spinner is added last, so it draws above the list and both overlays; it starts
            // hidden and is centered in the frame.
            progressBar = ankoView(MaterialProgressBarFactory(0.0f, true, 0.0f, false), theme = 0) {
                isVisible = false
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            // The root gets match_parent params so it fills whatever parent it is attached to.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

    }


}
