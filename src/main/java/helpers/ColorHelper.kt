package helpers

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Colors of the code-built views, under the names the callers use. The id may be a color resource
 * (a plain color or a selector), a theme attribute, or a color value itself (e.g. -1 for white);
 * [source] is a Context or a View.
 */
object ColorHelper {

    @JvmStatic fun contextOf(source: Any): Context = if (source is View) source.context else source as Context

    /** The resource type of [id] ("color", "attr", ...), or null when [id] is no resource. */
    @JvmStatic fun typeOf(context: Context, id: Int): String? =
        if (id ushr 24 == 0) null else runCatching { context.resources.getResourceTypeName(id) }.getOrNull()

    @JvmStatic fun getColorStateList(source: Any, id: Int): ColorStateList {
        val context = contextOf(source)
        return when (typeOf(context, id)) {
            null -> ColorStateList.valueOf(id)
            "attr" -> {
                val value = TypedValue()
                context.theme.resolveAttribute(id, value, true)
                if (value.resourceId != 0) getColorStateList(context, value.resourceId) else ColorStateList.valueOf(value.data)
            }
            else -> ContextCompat.getColorStateList(context, id) ?: ColorStateList.valueOf(0)
        }
    }

    @JvmStatic fun getColor(source: Any, id: Int): Int = getColorStateList(source, id).defaultColor

    @JvmStatic fun resolveColor(source: Any, id: Int): Int = getColor(source, id)
    @JvmStatic fun color(source: Any, id: Int): Int = getColor(source, id)
    @JvmStatic fun colorOf(source: Any, id: Int): Int = getColor(source, id)
    @JvmStatic fun colorFromAttr(source: Any, id: Int): Int = getColor(source, id)
    @JvmStatic fun getColorAttr(source: Any, id: Int): Int = getColor(source, id)
    @JvmStatic fun attrColor(source: Any, id: Int): Int = getColor(source, id)
    @JvmStatic fun resId(source: Any, id: Int): Int = getColor(source, id)
    @JvmStatic fun resolve(source: Any, id: Int): Int = getColor(source, id)
    @JvmStatic fun defaultTextColor(source: Any, id: Int): Int = getColor(source, id)

    @JvmStatic fun colorStateOf(source: Any, id: Int): ColorStateList = getColorStateList(source, id)
    @JvmStatic fun getColorStateListAttr(source: Any, id: Int): ColorStateList = getColorStateList(source, id)
    @JvmStatic fun resolveColorStateList(source: Any, id: Int): ColorStateList = getColorStateList(source, id)
}
