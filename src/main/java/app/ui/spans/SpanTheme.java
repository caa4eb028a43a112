package app.ui.spans;

/**
 * The look TitleSpan draws with: padding around the title and the background colour behind the
 * image. Used by TitleSpan and TitleSpanFactory.
 */
public interface SpanTheme {
    int padding();

    int backgroundColor();
}
