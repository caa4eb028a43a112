/*
 * Shows a fixed list of drawable pages, one picture a page: the page count is the list's size, and
 * position n shows the drawable id pages[n].
 */
package adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages of the intro: one full-size picture per drawable id in [pages], in order.
 */
class IntroAdapter(private val pages: List<Int>) : RecyclerView.Adapter<IntroAdapter.PageHolder>() {

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            /**
             * FIT_CENTER scales the whole picture to fit the page, keeping its aspect ratio and
             * cropping nothing.
             */
            scaleType = ImageView.ScaleType.FIT_CENTER
        })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.image.setImageResource(pages[position])
    }

    override fun getItemCount(): Int = pages.size
}
