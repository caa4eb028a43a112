// Used by ActivitySettings (settings screen).
package helper

/** Runs a block only when a flag is true ([ifTrue]) or only when it is false ([ifFalse]). */
object BooleanBranch {
    inline fun ifTrue(condition: Boolean, block: () -> Unit) {
        if (condition) block()
    }

    inline fun ifFalse(condition: Boolean, block: () -> Unit) {
        if (!condition) block()
    }
}
