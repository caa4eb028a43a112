package state

/**
 * The room the main screen's footer takes at the bottom, in dp (0 while no footer is shown); pages
 * pad their content by it.
 */
class SelectedTabState : StateHolder<Int>(0) {
    fun setTab(tab: Int) {
        value = tab
    }
}
