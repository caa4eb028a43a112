package app.ui.spans;

import android.content.Context;
import android.text.Spanned;
import android.widget.TextView;
import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.core.MarkwonTheme;

/**
 * Turns a SpanStyle into a Markwon plugin: code block margin and text colour and the thematic
 * break colour go into the theme, the line spacing onto the TextView. Used by MarkdownView.
 */
public class SpanFactory {
    public static final SpanFactory DEFAULT = new SpanFactory();

    public MarkwonPlugin create(Context context, SpanStyle style) {
        return new AbstractMarkwonPlugin() {
            @Override
            public void configureTheme(MarkwonTheme.Builder builder) {
                builder.codeBlockMargin(style.codeBlockMargin).codeTextColor(style.codeTextColor).thematicBreakColor(style.thematicBreakColor);
            }

            @Override
            public void beforeSetText(TextView textView, Spanned markdown) {
                textView.setLineSpacing(0f, style.lineSpacing);
            }
        };
    }
}
