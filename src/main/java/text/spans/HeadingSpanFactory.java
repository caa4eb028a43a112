/*
 * Creates a HeadingMarginSpan for each heading render, passing through the configuration and props
 * it receives.
 */
package text.spans;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

import kotlin.jvm.internal.Intrinsics;

public final class HeadingSpanFactory implements SpanFactory {
    private final int level;

    public HeadingSpanFactory(int level) {
        this.level = level;
    }

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(props, "props");
        // The stored int becomes the span's ascent shift; the span reads its heading level from
        // the props.
        return new HeadingMarginSpan(configuration, props, this.level);
    }
}
