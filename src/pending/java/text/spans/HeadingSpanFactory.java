package text.spans;

import th.SpanConfiguration;
import th.SpanFactory;
import th.SpanProps;

import wi.Intrinsics;

/**
 * Builds a new span on every call; the span reads the heading level and id from props itself.
 */
public final class HeadingSpanFactory implements SpanFactory {
    private final int level;

    public HeadingSpanFactory(int level) {
        this.level = level;
    }

    @Override
    public Object create(SpanConfiguration configuration, SpanProps props) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(props, "props");
        return new HeadingMarginSpan(configuration, props, this.level);
    }
}
