/*
 * Adapts paged Slide items to ItemMngSlideUI rows, and every row view receives the fragment's
 * ItemListener. Rows are diffed by id for identity and by equality for content.
 */
package app.slides

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import app.config.AttrIds
import app.page.model.Slide
import adapter.BaseAdapter
import com.norletor.mahak.module.school.ui.view.mng.slide.ItemMngSlideUI

class SlideMngAdapter(private val callback: ItemListener): BaseAdapter<Slide>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Slide>() {
            override fun areItemsTheSame(oldItem: Slide, newItem: Slide): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Slide, newItem: Slide): Boolean = oldItem == newItem
        }
    }

    override fun getItemId(item: Slide): Long = item.id

    fun getItemLayout(): Int {
        return AttrIds.mngSlideItem
    }

    override fun createHolder(context: Context, viewType: Int): BaseAdapter.ItemHolder {
        return BaseAdapter.ItemHolder(ItemMngSlideUI(context, callback))
    }

    /**
     * slide may be null for a paging placeholder; the safe cast skips binding when the view is not
     * an ItemMngSlideUI, and the row gets its current adapter position along with the slide.
     */
    override fun bindItem(holder: BaseAdapter.ItemHolder, slide: Slide?, position: Int) {
        (holder.view as? ItemMngSlideUI)?.apply {
            selectedPosition = position
            this.slide = slide
        }
    }
}
