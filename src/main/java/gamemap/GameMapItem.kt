/*
 * Holds one item on a game map: its id, a factory that builds its view, its x/y position, its
 * width and height, and whether it is the current item. The data class's generated equality is
 * overridden by hand.
 */
package gamemap

import android.view.View

data class GameMapItem (
    val id: Long,
    val viewFactory: () -> View,
    val x: Float,
    val y: Float,
    val width: Int,
    val height: Int,
    val isCurrentItem: Boolean
) {
    // Equality and hash only consider id, view factory and position.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GameMapItem
        if (id != other.id) return false
        // Factories are compared with their own equals, which for plain lambdas means the same
        // instance.
        if (viewFactory != other.viewFactory) return false
        return x == other.x && y == other.y
    }

    override fun hashCode(): Int {
        // Mixes the four compared fields with the multiply-by-31 pattern, using each float's raw
        // bits as its integer part.
        return ((id.hashCode() * 31 + viewFactory.hashCode()) * 31 + x.toBits()) * 31 + y.toBits()
    }
}
