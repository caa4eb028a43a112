/*
 * Renders one competition card: a padded frame holding a rounded, center-cropped image sized from
 * the screen width. bind stores the competition and pushes its picture URL into an
 * ObservableState. The observer registered in init turns each update into a Coil request that
 * loads into the image view. A tap hands the bound competition to the callback.
 */
package com.norletor.mahak.module.competition.ui.view.competitions

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.norletor.mahak.module.competition.model.Competition
import base.BaseItemView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.wrapContent
import state.ObservableState
import extensions.onClick
import widget.RoundImageView

class ItemCompetitionUI(
    context: Context,
    private val callback: (Competition) -> Unit
) : BaseItemView(context) {

    private var competition: Competition? = null
    private val imageLoader = ObservableState<String?>()

    private val root: View

    init {

        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // Example: a 1080px-wide screen at density 3 gives dip(32) = 96, so width = 984 and height
        // = 492, a 2:1 image.
        val width: Int = displayMetrics.widthPixels - context.dip(32)
        val height: Int = (width * 0.5f).toInt()

        val ui = context.frameLayout {
            onClick { view -> onItemClicked(view) }
            padding = dip(16)
            ankoView({ RoundImageView(it) }, theme = 0) {
                radius = dip(10f)
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Each update of the state enqueues a request on the shared Coil loader, with this
                // image view as its target.
                imageLoader.observe { _, url ->
                    SingletonImageLoader.get(this.context)
                        .enqueue(
                            ImageRequest.Builder(this.context)
                                .data(url)
                                .target(this)
                                .build()
                        )
                }
            }.lparams(matchParent, height)
        }.apply {
            // The 8dp margin applies only if the parent list accepts MarginLayoutParams.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                margin = dip(8)
            }
        }

        root = ui
    }

    private fun onItemClicked(view: View) {
        // Taps before any bind, or after bind(null), do nothing.
        callback.invoke(competition ?: return)
    }

    private fun bindImage(competition: Competition?) {
        // A null competition pushes null, so the observer also runs when a card is cleared.
        imageLoader.update(competition?.pic)
    }

    override fun getRoot(): View {
        return root
    }

    fun bind(competition: Competition?) {
        // The competition is stored before the image updates, so a tap always reports the item
        // whose image was requested last.
        this.competition = competition

        bindImage(competition)
    }
}
