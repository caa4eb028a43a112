package pageelement

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.page.model.PageElement
import coil.load
import org.jetbrains.anko.dip
import java.io.File

// Used by ActivitySetElement.

/**
 * The element editor's first row: the element being edited (from [elements], the screen's own list,
 * changed in place) with its picture; a tap on the picture asks [actions] for a new one, which
 * [setFile] then shows. A server element's picture is not editable.
 */
class ElementAdapterElement(
    private val isServerElement: Boolean,
    private val elements: List<PageElement>,
    private val actions: ElementPageActions,
) : RecyclerView.Adapter<ElementAdapterElement.Holder>() {

    class Holder(val row: LinearLayout, val pic: ImageView, val title: TextView) : RecyclerView.ViewHolder(row)

    private var file: File? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setFile(file: File?) {
        this.file = file
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = elements.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val pic = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val title = TextView(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(16), dip(16), dip(16), dip(16))
            addView(pic, LinearLayout.LayoutParams(dip(148), dip(148)))
            addView(title)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        if (!isServerElement) pic.setOnClickListener { actions.onPickImage() }
        return Holder(row, pic, title)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val element = elements[position]
        holder.title.text = element.title
        file?.let { holder.pic.load(it) } ?: holder.pic.load(element.slug)
    }
}
