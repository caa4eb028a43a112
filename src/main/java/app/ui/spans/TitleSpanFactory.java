/*
 * Builds one TitleSpan per render call. It pairs a new AsyncDrawable for the props' destination
 * with the title stored in the props and the shared theme.
 */
package app.ui.spans;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.ImageProps;
import io.noties.markwon.image.ImageSize;


public final class TitleSpanFactory implements SpanFactory {
    private final SpanTheme theme;

    public TitleSpanFactory(SpanTheme theme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");
        this.theme = theme;
    }

    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration, "configuration");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(props, "props");
        // DESTINATION is required, so props without one fail here. IMAGE_SIZE may be absent. A
        // missing title becomes the empty string, which TitleSpan treats as no title.
        return new TitleSpan(this.theme, new AsyncDrawable((String) ImageProps.DESTINATION.require(props), configuration.asyncDrawableLoader(), configuration.imageSizeResolver(), (ImageSize) ImageProps.IMAGE_SIZE.get(props)), (String) TitleProps.title().get(props, ""));
    }
}
