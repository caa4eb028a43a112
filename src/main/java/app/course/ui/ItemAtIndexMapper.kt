/*
 * Function object mapping a numeric index to the transformed list item at that position.
 */
package app.course.ui

class ItemAtIndexMapper(private val transform: (Any?) -> Any?, private val items: List<Any?>) : (Any?) -> Any? {

    fun itemAt(i: Int): Any? {
        return transform(items[i])
    }

    override fun invoke(p1: Any?): Any? {
        // Non-Number input throws ClassCastException, and fractions truncate, so 2.7 reads index
        // 2.
        val i = (p1 as Number).toInt()
        return itemAt(i)
    }
}
