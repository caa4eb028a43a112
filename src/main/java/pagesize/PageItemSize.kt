package pagesize

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * The two sizes a page item is drawn with (the renderers' pageItemSize, see app.page.ui.PageItemUIKt):
 * [boxSize], the item's box (cell), and [mediaSize], its picture. Used by the renderers and their
 * callers; the page lists' own size holders (PageItemSizes, SliderSize, GridItemSize, ItemLayout,
 * PageState) are this class under the names those callers use.
 */
open class PageItemSize(val boxSize: DpSize, val mediaSize: DpSize) {
    override fun equals(other: Any?): Boolean =
        other is PageItemSize && other.boxSize == boxSize && other.mediaSize == mediaSize

    override fun hashCode(): Int = boxSize.hashCode() * 31 + mediaSize.hashCode()

    override fun toString(): String = "PageItemSize(boxSize=$boxSize, mediaSize=$mediaSize)"

    companion object {
        val Default = PageItemSize(DpSize.Unspecified, DpSize.Unspecified)
    }
}

private fun DpSize.toList(): List<Float> = listOf(width.value, height.value)

private fun List<*>.toDpSize(): DpSize = DpSize((get(0) as Float).dp, (get(1) as Float).dp)

/** Saves a size as its four dp numbers and gives it back through [make]. */
fun <T : PageItemSize> sizeSaver(make: (DpSize, DpSize) -> T): Saver<T, Any> = Saver(
    save = { listOf(it.boxSize.toList(), it.mediaSize.toList()) },
    restore = { (it as List<*>).let { l -> make((l[0] as List<*>).toDpSize(), (l[1] as List<*>).toDpSize()) } },
)

/** [sizeSaver] for a MutableState holding the size (rememberSaveable(saver = ...) { mutableStateOf(...) }). */
fun <T : PageItemSize> sizeStateSaver(make: (DpSize, DpSize) -> T): Saver<MutableState<T>, Any> {
    val saver = sizeSaver(make)
    return Saver(
        save = { with(saver) { save(it.value) } },
        restore = { mutableStateOf(saver.restore(it)!!) },
    )
}
