/*
 * Builds the rounded profile card that lists six activity counters in a three-column grid and
 * hides itself for guests. Each counter is an ObservableInt handed to a ProfileActivityItem as its
 * value, so onUserChanged only sets numbers on these shared instances and never rebuilds the list.
 * The item list is filled after the view's first posted run, inside the context's lifecycle
 * coroutine scope, and the adapter is then told to redraw on the main thread.
 */
package com.norletor.mahak.view.profile.p2

import app.config.ResourceIds
import state.ObservableInt
import drawable.roundDrawable
import app.extensions.withMainContext
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ColorResourceIds
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResourceIds
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.ProfileActivityItem
import com.norletor.mahak.module.content.ui.view.painting.ActivityPaintings
import kotlinx.coroutines.launch
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.profile2.ProfileActivityAdapter

class Profile2ActivitiesUI(context: Context) : Profile2BaseUI(context) {

    private val readCount = ObservableInt()
    private val paintingCount = ObservableInt()
    private val narrationCount = ObservableInt()
    private val campaignCount = ObservableInt()
    private val scoreCount = ObservableInt()
    private val commentCount = ObservableInt()
    /**
     * Shared with the adapter by reference, so it must be changed in place; replacing it would
     * leave the adapter holding the old list.
     */
    private val items = ArrayList<ProfileActivityItem>()
    private val adapter = ProfileActivityAdapter(items)

    private fun reloadItems() {
        items.clear()
        // When the context is not a LifecycleOwner, nothing is launched and the grid stays empty,
        // since the list was already cleared above.
        if (ctx is LifecycleOwner) {
            (ctx as LifecycleOwner).lifecycle.coroutineScope.launch {
                buildItems()
                withMainContext {
                    // The adapter only learns about the six added entries through this call;
                    // without it, the grid would keep showing the cleared state.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The order here is the grid order: with three columns, read, painting and narration fill the
     * first row and campaign, score and comment fill the second. Only the painting entry carries a
     * click action; the others pass null.
     */
    private fun buildItems() {
        items.apply {
            add(
                ProfileActivityItem(
                    ImageResourceIds.icRead,
                    ctx.getString(ResourceIds.readLabel),
                    readCount,
                    null,
                )
            )

            add(
                ProfileActivityItem(
                    ImageResourceIds.icPainting,
                    ctx.getString(ResourceIds.paintingLabel),
                    paintingCount,
                ) { v ->
                    ActivityPaintings.start(v.context, 0L, true)
                }
            )

            add(
                ProfileActivityItem(
                    ImageResourceIds.icNarration,
                    ctx.getString(ResourceIds.narrationLabel),
                    narrationCount,
                    null,
                )
            )

            add(
                ProfileActivityItem(
                    ImageResourceIds.icCampaign,
                    ctx.getString(ResourceIds.campaignLabel),
                    campaignCount,
                    null,
                )
            )

            add(
                ProfileActivityItem(
                    ImageResourceIds.icScoreToOther,
                    ctx.getString(ResourceIds.scoreToOtherLabel),
                    scoreCount,
                    null,
                )
            )

            add(
                ProfileActivityItem(
                    ImageResourceIds.icComment,
                    ctx.getString(ResourceIds.commentLabel),
                    commentCount,
                    null,
                )
            )
        }

    }

    private val root: View
    override fun getView(): View = root

    init {
        val padding = context.dip(16)
        root = context.verticalLayout {
            background = roundDrawable {
                cornerRadius = dip(20f)
                solidColor = ColorResourceIds.profileCardBackground
            }
            gravity = Gravity.CENTER_HORIZONTAL
            // Hidden until guestFlow reports false; a true value keeps the card GONE or puts it
            // back to GONE.
            visibility = View.GONE
            guestFlow.observe { _, it ->
                visibility = if (it) View.GONE else View.VISIBLE
            }

            // Title
            ankoView({ AppCompatTextView(it) }, 0) {
                textAppearance = StyleResourceIds.profileText
                textSize = 24f
                textColor = Color.WHITE
                textResource = ResourceIds.activitiesTitle
            }.lparams(wrapContent, wrapContent) {
                topMargin = padding
                margin = padding
            }

            // Activity Grid
            ankoView({ RecyclerView(it) }, 0) {
                layoutManager = GridLayoutManager(context, 3)
                itemAnimator = DefaultItemAnimator()
                adapter = this@Profile2ActivitiesUI.adapter
            }.lparams(matchParent, wrapContent) {
                margin = padding
                // margin sets 16dp on every side, then this overrides left and right with 20dp,
                // leaving 16dp at the top and bottom.
                horizontalMargin = dip(20)
            }
            post {
                // Deferring the load until the view's queued work runs keeps reloadItems out of
                // construction and after the adapter is attached to the grid.
                reloadItems()
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun onUserChanged(user: UserData?) {
        // A null user resets every counter to 0 so no numbers from a previous user remain; the
        // item list itself is untouched.
        if (user == null) {
            readCount.set(0)
            paintingCount.set(0)
            narrationCount.set(0)
            campaignCount.set(0)
            scoreCount.set(0)
            commentCount.set(0)

            return
        }

        readCount.set(user.readCount)
        paintingCount.set(user.paintingCount)
        narrationCount.set(user.narrationCount)
        campaignCount.set(user.campaignCount)
        // The score counter takes the user's scoreToOtherCount, which matches the score-to-other
        // label of its item.
        scoreCount.set(user.scoreToOtherCount)
        commentCount.set(user.commentCount)
    }
}
