/*
 * Binds a list of school contacts to rows made in code: a 48dp round picture next to a column
 * holding the name and the last message's summary, each on one line. The list is used as passed
 * in, and a tap on a row hands that row's contact to onClick.
 */
package com.norletor.mahak.module.school.ui.view.contact

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.CircleCropTransformation
import com.norletor.mahak.R
import school.contact.SchoolContact
import widget.RoundImageView

// Used by ActivitySchoolContact: one row a contact (picture, name, last message), a tap hands it to
// [onClick].

class AdapterSchoolContact(
    private val contacts: List<SchoolContact>,
    private val onClick: (SchoolContact) -> Unit
) : RecyclerView.Adapter<AdapterSchoolContact.Holder>() {

    /**
     * Keeps the row's views so binding reaches them without any lookup.
     */
    class Holder(val row: LinearLayout, val picture: RoundImageView, val name: TextView, val message: TextView) :
        RecyclerView.ViewHolder(row)

    override fun getItemCount() = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val picture = RoundImageView(context).apply { isCircle = true }
        val name = TextView(context).apply { setTextAppearance(R.style.TextViewAppearance_Regular); isSingleLine = true }
        val message = TextView(context).apply { isSingleLine = true; setTextColor(context.getColor(R.color.blueGray4)) }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            val pad = (12 * density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(picture, LinearLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt()))
            // Zero width with weight 1 lets the name column take the row width remaining after the
            // picture and padding.
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(pad, 0, pad, 0)
                addView(name)
                addView(message)
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(row, picture, name, message)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = contacts[position]
        // Coil loads the picture; when loading fails the default avatar appears, and loaded images
        // are cut to a circle.
        holder.picture.load(contact.picture) {
            error(R.drawable.default_avatar)
            transformations(CircleCropTransformation())
        }
        holder.name.text = contact.name
        // With no last message this is null, which clears the line instead of leaving a recycled
        // row's text.
        holder.message.text = contact.lastMessage?.summary
        // Reassigned on each bind since holders are recycled; the lambda holds the contact at this
        // position.
        holder.row.setOnClickListener { onClick(contact) }
    }
}
