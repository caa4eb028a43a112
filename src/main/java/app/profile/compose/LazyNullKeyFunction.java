/*
 * A single shared one-argument function that ignores its input and returns null; formListContent
 * uses it as the content type for every field row.
 */
package app.profile.compose;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class LazyNullKeyFunction extends Lambda implements Function1 {
    public static final LazyNullKeyFunction INSTANCE = new LazyNullKeyFunction();

    public LazyNullKeyFunction() {
        super(1);
    }

    @Override
    public final Void invoke(Object it) {
        return null;
    }
}
