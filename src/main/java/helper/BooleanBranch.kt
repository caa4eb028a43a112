// Written for the menu part (settings screen), from its caller ActivitySettings.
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
