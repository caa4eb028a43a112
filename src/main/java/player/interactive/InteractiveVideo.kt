/*
 * Describes an interactive video as kotlinx.serialization models: the video holds media strings
 * and a list of items, and each item is a rectangle with a list of start/end time windows and an
 * integer loop flag. The nested classes write their own equality and hashing, so the data class
 * equality of InteractiveVideo, which compares its items list, depends on them.
 */
package player.interactive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only items lacks a default, so input without it fails to decode, while the other fields fall
 * back to 0 or an empty string.
 */
@Serializable
@SerialName("com.norletor.mahak.component.player.model.InteractiveVideo")
data class InteractiveVideo(
    val id: Long = 0, val video: String = "", val music: String = "", @SerialName("is_leveling") val isLeveling: Int = 0, val items: List<InteractiveItem>
) {

    @Serializable
    @SerialName("com.norletor.mahak.component.player.model.InteractiveVideo.Item")
    class InteractiveItem(
        val id: Long, val x: Float, val y: Float, val width: Int, val height: Int, val times: List<InteractiveTime>, @SerialName("has_loop") val hasLoop: Int
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InteractiveItem) return false
            if (id != other.id) return false
            // Using compareTo instead of == makes NaN equal to NaN and 0.0 differ from -0.0, which
            // matches the toBits values used in hashCode.
            if (x.compareTo(other.x) != 0) return false
            if (y.compareTo(other.y) != 0) return false
            if (width != other.width) return false
            if (height != other.height) return false
            if (hasLoop != other.hasLoop) return false
            // List equality calls InteractiveTime.equals on each element, so the transient
            // position never affects this result.
            if (times != other.times) return false
            return true
        }

        override fun hashCode(): Int {
            // Each field is folded in with the multiplier 31, and Int overflow wraps silently.
            return ((((((id.hashCode() * 31 + x.toBits()) * 31 + y.toBits()) * 31) + width) * 31 + height) * 31 + times.hashCode()) * 31 + hasLoop
        }

        // hasLoop is stored as an int flag; 1 means the item loops
        override fun toString(): String {
            return "{id:$id, x:$x, y:$y, width:$width, height:$height, hasLoop:${hasLoop == 1}, times:${times.joinToString { it.toString() }}}"
        }
    }

    @Serializable
    @SerialName("com.norletor.mahak.component.player.model.InteractiveVideo.Time")
    class InteractiveTime(
        val start: Long, val end: Long
    ) {

        // Runtime-only state, not part of the serialized form or of equality
        @Transient
        var position: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InteractiveTime) return false
            if (start != other.start) return false
            if (end != other.end) return false
            return true
        }

        override fun hashCode(): Int {
            return start.hashCode() * 31 + end.hashCode()
        }

        override fun toString(): String {
            return "{start:$start, end:$end}"
        }
    }
}
