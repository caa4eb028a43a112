package state

// Used by the profile's activities grid (view/profile/p2): an Int state that a row can bind to the
// counter of the item it shows.

/** An IntState that can follow another Int state: bind(source) takes its value now and on each change. */
open class ObservableInt(initial: Int) : IntState(initial) {
    constructor() : this(0)

    private var source: StateHolder<Int>? = null
    private val follow: (Int, Int) -> Unit = { _, new -> value = new }

    /** Follows [other] from now on (and stops following the state bound before). */
    fun bind(other: StateHolder<Int>) {
        source?.removeListener(follow)
        source = other
        value = other.value
        other.observe(follow)
    }
}
