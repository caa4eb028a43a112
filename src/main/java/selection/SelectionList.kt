// Used by SelectionViewModel (settings screen).
package selection

import app.content.model2.Content

/** The contents picked on the settings screen; after each change the listener hears the new size. */
class SelectionList : ArrayList<Content>() {
    private var onSizeChanged: (Int) -> Unit = {}

    fun setOnSizeChanged(listener: (Int) -> Unit) {
        onSizeChanged = listener
    }

    override fun add(element: Content): Boolean = super.add(element).also { onSizeChanged(size) }

    override fun remove(element: Content): Boolean = super.remove(element).also { onSizeChanged(size) }

    override fun removeAll(elements: Collection<Content>): Boolean = super.removeAll(elements.toSet()).also { onSizeChanged(size) }

    override fun clear() {
        super.clear()
        onSizeChanged(size)
    }
}
