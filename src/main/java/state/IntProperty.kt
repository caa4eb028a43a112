package state

import kotlin.reflect.KProperty

/**
 * A StateHolder of an Int, 0 unless given, that also serves as a delegated property (the theme
 * colors hold one per color and read or write it through the property).
 */
open class IntProperty(initial: Int) : StateHolder<Int>(initial) {
    /** The form the callers use for the default value (bit 0 of [mask] set: 0). */
    constructor(initial: Int, mask: Int, marker: Any?) : this(if (mask and 1 != 0) 0 else initial)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, new: Int) {
        value = new
    }
}
