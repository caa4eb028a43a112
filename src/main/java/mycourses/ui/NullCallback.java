/*
 * Ignores the item passed in and returns null. INSTANCE is the one shared copy, and CourseList
 * hands it to ContentTypeProvider.
 */
package mycourses.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Content type of every list item: none.
public final class NullCallback extends Lambda implements Function1 {
    public static final NullCallback INSTANCE = new NullCallback();

    public NullCallback() {
        super(1);
    }

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
