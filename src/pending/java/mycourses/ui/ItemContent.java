/*
 * Draws one lazy-list row. The list calls it with its item scope, the index, the composer and
 * change bits, and it renders the LiteCourse at that index through MyCoursesScreenKt.CourseItem
 * with the captured click handler. items must be the same list whose size the lazy list was given.
 */
package mycourses.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.certificate.model.LiteCourse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class ItemContent extends Lambda implements Function4 {
    final List items;
    final Function1 onClick;

    public ItemContent(List list, Function1 function1) {
        super(4);
        this.items = list;
        this.onClick = function1;
    }

    public final void drawItem(LazyItemScope items, int i, Composer composer, int changed) {
        int $dirty;

        // The scope and the index each get a three-bit slot: 4 or 2 for the scope and 32 or 16 for
        // the index. Each is compared only where the caller left its slot unset.
        if ((changed & 6) == 0) {
            $dirty = changed | (composer.changed(items) ? 4 : 2);
        } else {
            $dirty = changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= composer.changed(i) ? 32 : 16;
        }
        // The body is skipped only when the masked value is exactly 146. For example, an unchanged
        // scope (2) and index (16) plus the caller's 128 bit give 146 and skip, while a new index
        // (32) gives 162 and redraws.
        if (composer.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, $dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            LiteCourse itemAt = (LiteCourse) this.items.get(i);
            composer.startReplaceGroup(1532471887);
            MyCoursesScreenKt.CourseItem(itemAt, this.onClick, composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        drawItem((LazyItemScope) p1,((Number) p2).intValue(),(Composer) p3,((Number) p4).intValue());
        return Unit.INSTANCE;
    }
}
