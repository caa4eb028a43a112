package app.ui.spans;

import io.noties.markwon.Prop;

/**
 * The render prop that carries an image's title to TitleSpanFactory. Used by TitleSpanFactory.
 */
public final class TitleProps {
    private static final Prop<String> TITLE = Prop.of("title");

    private TitleProps() {
    }

    public static Prop<String> title() {
        return TITLE;
    }
}
