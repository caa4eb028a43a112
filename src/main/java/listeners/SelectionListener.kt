package listeners

// Used by ItemSelectableUI (the page-contents picker's row).

/** Told when a row's item was selected or unselected (its isSelected says which). */
interface SelectionListener<T> {
    fun onItemSelected(item: T)
}
