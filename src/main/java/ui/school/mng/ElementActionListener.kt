package ui.school.mng

import app.page.model.PageElement

/**
 * What the element rows of MngElementAdapter report to their host (MngElementsFragment): a tap on
 * a row, a press or release of the drag handle, and a tap on the publish switch.
 */
interface ElementActionListener {
    fun openElementEditor(element: PageElement)

    fun onDragStateChanged(isDragging: Boolean)

    fun onPublishElement(element: PageElement, position: Int)
}
