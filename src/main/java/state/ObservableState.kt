package state

import android.os.Handler
import android.os.Looper

/**
 * A value that tells its listeners (old value, new value) each time it changes, under the names the
 * callers use. Setting the value it already holds tells no one.
 */
abstract class StateHolder<T>(initial: T) {
    private val listeners = mutableListOf<(T, T) -> Unit>()

    var value: T = initial
        set(new) {
            val old = field
            if (old == new) return
            field = new
            for (listener in listeners.toList()) listener(old, new)
        }

    fun set(new: T) { value = new }
    fun update(new: T) { value = new }
    fun updateValue(new: T) { value = new }
    fun change(new: T) { value = new }
    fun accept(new: T) { value = new }
    @JvmName("setValueTo") fun setValue(new: T) { value = new }
    /** Sets the value on the main thread (later, when called from another thread). */
    fun post(new: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) value = new else Handler(Looper.getMainLooper()).post { value = new }
    }

    fun get(): T = value
    fun current(): T = value
    @JvmName("getValueOf") fun getValue(): T = value

    fun observe(listener: (old: T, new: T) -> Unit) { listeners += listener }
    fun bind(listener: (old: T, new: T) -> Unit) = observe(listener)
    fun obs(listener: (old: T, new: T) -> Unit) = observe(listener)
    fun subscribe(listener: (old: T, new: T) -> Unit) = observe(listener)
    fun onChange(listener: (old: T, new: T) -> Unit) = observe(listener)
    fun onChanged(listener: (old: T, new: T) -> Unit) = observe(listener)
    fun addListener(listener: (old: T, new: T) -> Unit) = observe(listener)
    fun addObserver(listener: (old: T, new: T) -> Unit) = observe(listener)
    fun removeListener(listener: (old: T, new: T) -> Unit) { listeners -= listener }
    private val initial = initial
    /** Back to the value it started with (listeners are told as for any change). */
    fun reset() { value = initial }
}

/** A StateHolder of any value, null until set. */
open class ObservableState<T>(initial: T?) : StateHolder<T?>(initial) {
    constructor() : this(null)
    /** The form the callers use for the default value (bit 0 of [mask] set: null). */
    constructor(initial: T?, mask: Int, marker: Any?) : this(if (mask and 1 != 0) null else initial)
}

/** A StateHolder of a Boolean, false unless given. */
open class BooleanState(initial: Boolean) : StateHolder<Boolean>(initial) {
    constructor() : this(false)
    /** The form the callers use for the default value (bit 0 of [mask] set: false). */
    constructor(initial: Boolean, mask: Int, marker: Any?) : this(if (mask and 1 != 0) false else initial)
}

/** A StateHolder that starts from the value it is given. */
open class ReportPostStateFlow<T>(initial: T) : StateHolder<T>(initial)
