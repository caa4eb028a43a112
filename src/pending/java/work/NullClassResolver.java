/*
 * A single shared ClassResolver whose resolve rejects a null name and returns null for every other
 * class name.
 */
package work;

import kotlin.jvm.internal.Intrinsics;

public final class NullClassResolver extends ClassResolver {
    public static final NullClassResolver INSTANCE = new NullClassResolver();

    private NullClassResolver() {
    }

    @Override
    public Void resolve(String className) {
        Intrinsics.checkNotNullParameter(className, "className");
        return null;
    }
}
