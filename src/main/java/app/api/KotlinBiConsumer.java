package app.api;


import java.util.function.BiConsumer;

import kotlin.jvm.functions.Function2;

/**
 * Lets a Kotlin Function2 be used wherever a java.util.function.BiConsumer is expected. Each
 * accept invokes the function with both values.
 */
public final class KotlinBiConsumer implements BiConsumer {
    public final Function2 function;

    public KotlinBiConsumer(Function2 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object first, Object second) {
        this.function.invoke(first, second);
    }

    /**
     * Uses the library's default andThen instead of the interface default method.
     */
    public BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumer.super.andThen(biConsumer);
    }
}
