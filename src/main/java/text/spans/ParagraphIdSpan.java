/*
 * Attaches an id to a paragraph range; the constructor rejects null, and getId returns the id
 * unchanged.
 */
package text.spans;

import android.text.style.ParagraphStyle;

import kotlin.jvm.internal.Intrinsics;

public final class ParagraphIdSpan implements ParagraphStyle, IdHolder {
    private final String spanId;

    public ParagraphIdSpan(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        spanId = id;
    }

    @Override
    public String getId() {
        return spanId;
    }
}
