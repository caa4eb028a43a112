/*
 * Tags a paragraph with a fixed, non-null id; as a ParagraphStyle it adds no drawing and only
 * answers getId.
 */
package text.spans;

import android.text.style.ParagraphStyle;

import kotlin.jvm.internal.Intrinsics;

public final class ParagraphIdHolder implements ParagraphStyle, IdHolder {
    private final String spanId;

    public ParagraphIdHolder(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        spanId = id;
    }

    @Override
    public String getId() {
        return spanId;
    }
}
