package observable

import state.StateHolder

/** A value that tells its listeners (old value, new value) when it changes (see state.StateHolder). */
open class ObservableProperty<T>(initial: T) : StateHolder<T>(initial)

/** As ObservableProperty; without an initial value it holds null until set. */
open class ObservableValue<T>(initial: T) : StateHolder<T>(initial) {
    @Suppress("UNCHECKED_CAST")
    constructor() : this(null as T)
}

/** An observable String, null unless given. */
open class ObservableStringProperty(initial: String?) : StateHolder<String?>(initial) {
    constructor() : this(null)
}

/** An observable Boolean. */
open class ObservableBooleanProperty(initial: Boolean) : StateHolder<Boolean>(initial)

/** An observable Int. */
open class ObservableIntProperty(initial: Int) : StateHolder<Int>(initial)
