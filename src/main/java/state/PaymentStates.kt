package state

import kotlin.reflect.KProperty

// Used by the payment screens: the typed states they build and the `by state` properties they
// declare over a StateHolder.

/** A StateHolder of a String, null until set. */
open class StringState(initial: String?) : StateHolder<String?>(initial) {
    constructor() : this(null)
}

/** A StateHolder of an Int, 0 unless given. */
open class IntState(initial: Int) : StateHolder<Int>(initial) {
    constructor() : this(0)
}

/** A StateHolder of a Float, 0 unless given. */
open class FloatState(initial: Float) : StateHolder<Float>(initial) {
    constructor() : this(0f)
}

/** Reads a property declared `by` a StateHolder. */
operator fun <T> StateHolder<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value

/** Writes a property declared `by` a StateHolder; its listeners are told as for any change. */
operator fun <T> StateHolder<T>.setValue(thisRef: Any?, property: KProperty<*>, new: T) {
    value = new
}
