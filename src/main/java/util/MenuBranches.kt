// Used by SelectionViewModel and ItemSelectableContentGridUI (settings screen).
package util

/** Runs [block] when [condition] holds; the condition is handed on, for [orElse]/[otherwise]. */
inline fun ifTrue(condition: Boolean, block: () -> Unit): Boolean {
    if (condition) block()
    return condition
}

@JvmName("ifTrueThen")
inline fun Boolean.ifTrue(block: () -> Unit): Boolean = ifTrue(this, block)

/** Runs [block] when the condition handed on was false. */
inline fun Boolean.orElse(block: () -> Unit) {
    if (!this) block()
}

inline fun Boolean.otherwise(block: () -> Unit) = orElse(block)
