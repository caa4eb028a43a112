/*
 * Shared function object that ignores its argument and returns null.
 */
package app.course.ui

object NoopLambda : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return null
    }
}
