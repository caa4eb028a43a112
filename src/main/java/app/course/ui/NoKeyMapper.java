/*
 * One-argument function that ignores its input and always returns null; the shared INSTANCE is
 * used wherever no value is wanted.
 */
package app.course.ui;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class NoKeyMapper extends Lambda implements Function1 {
    public static final NoKeyMapper INSTANCE = new NoKeyMapper();

    public NoKeyMapper() {
        super(1);
    }

    @Override
    public final Void invoke(Object obj) {
        return null;
    }
}
