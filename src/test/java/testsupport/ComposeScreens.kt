package testsupport

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertTrue
import org.robolectric.util.ReflectionHelpers

// Compose screens and their sheets (dialog windows of the same activity), read and clicked through semantics.
private fun roots(a: Activity): List<ViewRootForTest> = (listOf(a.window.decorView) + ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
    .filter { v -> generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.any { it === a } }).distinct()
    .flatMap { composeRoots(it) }
// Only views shown (they and their parents visible, with a size) count.
private fun composeRoots(v: View): List<ViewRootForTest> = when {
    !v.isShown || v.width == 0 || v.height == 0 -> emptyList()
    v is ViewRootForTest -> listOf(v)
    v is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
    else -> emptyList()
}
fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
fun nodes(a: Activity) = roots(a).flatMap { it.measureAndLayoutForTest(); nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }
fun shown(a: Activity) = nodes(a).map { text(it) }.filter { it.isNotEmpty() }
fun assertShows(a: Activity, vararg texts: String) {
    if (!Harness.waitUntil { shown(a).let { s -> texts.all { t -> s.any { it.contains(t) } } } })
        throw AssertionError("expected ${texts.toList()}, shown: ${shown(a)}")
}
/** Clicks the clickable node that holds the text [label] (the whole of a text), once it is enabled. */
fun click(a: Activity, label: String, last: Boolean = false) {
    fun target() = nodes(a).filter { text(it) == label }.let { if (last) it.reversed() else it }.firstNotNullOfOrNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
    if (!Harness.waitUntil { target()?.config?.getOrNull(SemanticsProperties.Disabled) == null && target() != null })
        throw AssertionError("no enabled $label in ${shown(a)}")
    target()!!.config[SemanticsActions.OnClick].action!!.invoke()
    Harness.waitUntil { true }
}
/** Types [value] into the first editable node; with [after] (a field's label), into the first one after the last text [after]. */
fun type(a: Activity, value: String, after: String? = null) {
    fun field() = nodes(a).let { all -> if (after == null) all else all.drop(all.indexOfLast { text(it) == after } + 1).takeIf { it.size < all.size } }
        ?.firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
    if (!Harness.waitUntil { field() != null }) throw AssertionError("no field ${after.orEmpty()} in ${shown(a)}")
    field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    Harness.waitUntil { true }
}
