package pageelement

import callback.ElementCallback

// Used by ActivitySetElement and its UI.

/** What the element editor's item rows ask of it. */
interface ElementItemActions : ElementCallback

/** What the element editor's bar, toolbar and element row ask of it. */
interface ElementPageActions {
    /** The delete-element button. */
    fun onAddClicked()
    fun onSaveClicked()
    fun onPickImage()
    fun onPickPages()
    /** The element row was edited. */
    fun refreshUi()
}
