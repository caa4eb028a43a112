// Stands in for the emoji library's popup (com.vanniktech:emoji, not served): a popup over the
// keyboard area with a grid of emoji that types into an EditText, with only what the message
// editors call.
package com.vanniktech.emoji

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.BaseAdapter

/** One emoji: the text it types. */
class Emoji(val unicode: String)

/** The popup's colours. */
class EmojiTheming(
    val backgroundColor: Int,
    val primaryColor: Int,
    val secondaryColor: Int,
    val dividerColor: Int = secondaryColor,
    val textColor: Int = primaryColor,
    val textSecondaryColor: Int = secondaryColor
)

/** Shows a grid of emoji under [rootView]; a tap types the emoji into [editText], the last cell deletes one character. */
class EmojiPopup(
    private val rootView: View,
    private val editText: EditText,
    theming: EmojiTheming = EmojiTheming(0xFFFFFFFF.toInt(), 0xFF000000.toInt(), 0xFF888888.toInt()),
    private val onEmojiPopupShownListener: (() -> Unit)? = null,
    private val onEmojiPopupDismissListener: (() -> Unit)? = null,
    private val onEmojiClickListener: ((Emoji) -> Unit)? = null,
    private val onEmojiBackspaceClickListener: (() -> Unit)? = null,
    private val onSoftKeyboardCloseListener: (() -> Unit)? = null,
    private val onSoftKeyboardOpenListener: ((Int) -> Unit)? = null
) {
    /**
     * Only these 80 emoji in one grid, with no categories, recent emoji or skin tone variants as
     * in the library.
     */
    private val emoji = (0x1F600..0x1F64F).map { Emoji(String(Character.toChars(it))) }

    /**
     * Fixed at 250 dp and shown at the bottom of the window; the library sizes its popup to the
     * soft keyboard, and the keyboard open and close listeners given here are never called.
     */
    private val popup = PopupWindow(rootView.context).apply {
        val density = rootView.resources.displayMetrics.density
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = (250 * density).toInt()
        setBackgroundDrawable(ColorDrawable(theming.backgroundColor))
        isOutsideTouchable = true
        contentView = GridView(rootView.context).apply {
            numColumns = 8
            adapter = object : BaseAdapter() {
                override fun getCount() = emoji.size + 1
                override fun getItem(position: Int) = emoji.getOrNull(position)
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?) =
                    ((convertView as? TextView) ?: TextView(rootView.context).apply { textSize = 24f; gravity = Gravity.CENTER }).apply {
                        text = emoji.getOrNull(position)?.unicode ?: "⌫"
                        setTextColor(theming.textColor)
                    }
            }
            setOnItemClickListener { _, _, position, _ ->
                val item = emoji.getOrNull(position)
                if (item == null) {
                    val end = editText.selectionEnd
                    if (end > 0) editText.text.delete(end - 1, end)
                    onEmojiBackspaceClickListener?.invoke()
                } else {
                    editText.text.replace(maxOf(editText.selectionStart, 0), maxOf(editText.selectionEnd, 0), item.unicode)
                    onEmojiClickListener?.invoke(item)
                }
            }
        }
        setOnDismissListener { onEmojiPopupDismissListener?.invoke() }
    }

    val isShowing: Boolean get() = popup.isShowing

    fun toggle() = if (popup.isShowing) dismiss() else show()

    fun show() {
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        onEmojiPopupShownListener?.invoke()
    }

    fun dismiss() = popup.dismiss()
}
