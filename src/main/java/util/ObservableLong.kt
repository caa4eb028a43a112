package util

import state.StateHolder

/** A Long that tells its listeners (old value, new value) each time it changes. */
class ObservableLong(initial: Long) : StateHolder<Long>(initial)
