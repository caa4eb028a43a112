/*
 * ActivityResultContract that launches the given Intent as is and turns the returned result code
 * and data Intent into a T through the parser supplied at construction.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class ResultContractAdapter<T> extends ActivityResultContract<Intent, T> {
    private final Function2<? super Integer, ? super Intent, ? extends T> parser;

    public ResultContractAdapter(Function2<? super Integer, ? super Intent, ? extends T> parser) {
        Intrinsics.checkNotNullParameter(parser, "parser");
        this.parser = parser;
    }

    @Override // g.ActivityResultContract
    public Intent createIntent(Context context, Intent intent) {
        // Goes through buildIntent, which only null-checks its arguments and hands back the input
        // Intent itself.
        return buildIntent(context, intent);
    }

    @Override // g.ActivityResultContract
    public T parseResult(int resultCode, Intent intent) {
        // The result code is boxed, and the Intent is passed on exactly as the framework delivered
        // it.
        return this.parser.invoke(Integer.valueOf(resultCode), intent);
    }

    public Intent buildIntent(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "input");
        return intent;
    }
}
