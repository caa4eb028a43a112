package app.ui.spans;

/**
 * The span values MarkdownView hands to SpanFactory: code block margin and text colour, thematic
 * break colour, table border colour and line spacing. Used by MarkdownView.
 */
public final class SpanStyle {
    final int codeBlockMargin, codeTextColor, thematicBreakColor, tableBorderColor;
    final float lineSpacing;

    private SpanStyle(Builder b) {
        codeBlockMargin = b.codeBlockMargin; codeTextColor = b.codeTextColor; thematicBreakColor = b.thematicBreakColor;
        tableBorderColor = b.tableBorderColor; lineSpacing = b.lineSpacing;
    }

    public static final class Builder {
        private int codeBlockMargin, codeTextColor, thematicBreakColor, tableBorderColor;
        private float lineSpacing = 1.0f;

        public Builder codeBlockMargin(int v) { codeBlockMargin = v; return this; }
        public Builder codeTextColor(int v) { codeTextColor = v; return this; }
        public Builder thematicBreakColor(int v) { thematicBreakColor = v; return this; }
        public Builder tableBorderColor(int v) { tableBorderColor = v; return this; }
        public Builder lineSpacing(float v) { lineSpacing = v; return this; }
        public SpanStyle build() { return new SpanStyle(this); }
    }
}
