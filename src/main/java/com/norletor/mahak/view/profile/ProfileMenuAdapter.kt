/*
 * Binds a list of mixed entries to plain text rows: onCreateViewHolder builds one padded
 * AppCompatTextView per row, and onBindViewHolder fills it only when the entry at that position is
 * a MenuItem, giving it the item's title, a start icon, an optional tint and its click handler.
 * For any entry that is not a MenuItem, onBindViewHolder returns without touching the row.
 */
package com.norletor.mahak.view.profile

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.model.MenuItem
import helpers.ColorHelper
import org.jetbrains.anko.dip

/**
 * Rows of the profile menu: each MenuItem shows its icon before its title and runs its onClick
 * when tapped. The list is the one ActivityProfileMenuUI fills, so it is read as it stands.
 */
class ProfileMenuAdapter(private val items: List<Any>) : RecyclerView.Adapter<ProfileMenuAdapter.Holder>() {

    /**
     * The row view is the text view itself, so the icon is drawn as a compound drawable rather
     * than held in a separate view.
     */
    class Holder(val text: AppCompatTextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = AppCompatTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
            // The same 12dp serves as the inner padding on every side and as the gap between the
            // icon and the title.
            val padding = context.dip(12)
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = padding
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as? MenuItem ?: return
        holder.text.apply {
            setText(item.title)
            // The relative start slot puts the icon on the left in left-to-right layouts and on
            // the right in right-to-left ones; an icon id of 0 shows no icon.
            setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
            // A tint of 0 means no tint, and passing null clears any tint a recycled row still
            // carried; any other value is resolved through ColorHelper into one color used for
            // every state.
            TextViewCompat.setCompoundDrawableTintList(this, if (item.tint == 0) null else ColorStateList.valueOf(ColorHelper.getColor(context, item.tint)))
            setOnClickListener { item.onClick(it) }
        }
    }

    override fun getItemCount(): Int = items.size
}
