package app.api;


import java.util.function.BiConsumer;

import kotlin.jvm.functions.Function2;

/**
 * Lets a Kotlin Function2 be used wherever a java.util.function.BiConsumer is expected. Each
 * accept hands the function and both values to UploadRepository.runBlock.
 */
public final class KotlinBiConsumer implements BiConsumer {
    public final Function2 function;

    public KotlinBiConsumer(Function2 function2) {
        this.function = function2;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        this.function.invoke(obj, obj2);
    }

    /**
     * Uses the library's default andThen instead of the interface default method.
     */
    public BiConsumer andThen(BiConsumer biConsumer) {
        return BiConsumer.super.andThen(biConsumer);
    }
}
