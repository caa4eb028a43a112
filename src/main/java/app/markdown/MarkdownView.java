/*
 * Builds and wraps a Markwon renderer for showing Markdown in a TextView, styled from a
 * MarkdownStyle that a caller-supplied builder fills in first. The constructor copies style values
 * into a SpanStyle and into theme settings while build() runs. At render time it passes the whole
 * source through the style's linkResolver, sends every link click to LinkOpener, and after each
 * text set installs a fresh MarkdownMovementMethod. setMarkdown, setRenderedText and
 * renderMarkdown all go through the overridable getMarkwon, so a subclass can substitute its own
 * renderer.
 */
package app.markdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import app.ui.spans.SpanFactory;
import app.ui.spans.SpanStyle;
import util.Dimens;
import layout.DimenUtils;
import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.html.HtmlPlugin;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import markdownext.MovementPlugin;
import markdownext.TableTagHandler;

/**
 * Not final, so ImageMarkdownView can extend it and supply its own renderer through getMarkwon.
 */
public class MarkdownView {
    private final Markwon markwon;

    /**
     * Only syntaxHighlight and headingTypeface have setters, so the builder can change just those
     * two. Every other field keeps its initializer, and those without one stay 0 or null.
     */
    public static final class MarkdownStyle {
        private @ColorInt int linkColor = Color.BLUE;
        private boolean underlineLinks = true;
        private @ColorInt int linkUnderlineColor = Color.GRAY;
        private int blockMargin = Dimens.dp(24);
        private int listItemMargin = Dimens.dp(6);
        private int quoteMargin = Dimens.dp(16);
        private Typeface monoTypeface = Typeface.DEFAULT;
        /**
         * Initializers run in declaration order, so bodyTypeface and then headingTypeface both
         * start as Typeface.DEFAULT.
         */
        private Typeface bodyTypeface = monoTypeface;
        private int textSize = Dimens.sp(14);
        private Typeface headingTypeface = bodyTypeface;
        private float[] headingScales = new float[]{1.35f, 1.2f, 1.1f, 1.0f, 0.85f, 0.7f};
        private @ColorInt int highlightColor = Color.WHITE;
        private @ColorInt int codeBackgroundColor;
        private @ColorInt int quoteColor;
        private @ColorInt int codeTextColor = Color.BLACK;
        private @ColorInt int thematicBreakColor = Color.GRAY;
        private int blockQuoteMargin;
        private int codeBlockMargin = Dimens.dp(8);
        private @ColorInt int tableEvenRowColor;
        private @ColorInt int tableBorderColor = Color.GRAY;
        private float lineSpacing = 1.0f;
        private int imageMargin;
        private int bulletListIndent;
        private int orderedListIndent;
        private int listIndent;
        private int thematicBreakMargin;
        private int horizontalRuleColor;
        private int listIndentWidth;
        private int tableMargin;
        /**
         * Null by default, in which case afterSetText skips setCallback.
         */
        private MarkdownMovementMethod.ToolbarContentsCallback syntaxHighlight;
        /**
         * Applied in processMarkdown to the whole Markdown source, not only to links. By default
         * it unescapes entities, so "a &lt; b" is parsed as "a < b".
         */
        private Function1<Object, Object> linkResolver = it -> unescapeHtml((String) it);

        public final boolean isUnderlined() {
            return underlineLinks;
        }

        public final @ColorInt int getHighlightColor() {
            return highlightColor;
        }

        public final Function1<Object, Object> getLinkResolver() {
            return linkResolver;
        }

        public final void setSyntaxHighlight(MarkdownMovementMethod.ToolbarContentsCallback callback) {
            syntaxHighlight = callback;
        }

        public final void setHeadingTypeface(Typeface typeface) {
            Intrinsics.checkNotNullParameter(typeface, "<set-?>");
            this.headingTypeface = typeface;
        }

        public final int getQuoteMargin() {
            return quoteMargin;
        }

        public final int getListIndentWidth() {
            return listIndentWidth;
        }

        public final int getHorizontalRuleColor() {
            return horizontalRuleColor;
        }

        public final int getTableEvenRowColor() {
            return tableEvenRowColor;
        }

        public final int getThematicBreakColor() {
            return thematicBreakColor;
        }

        public final int getOrderedListIndent() {
            return orderedListIndent;
        }

        /**
         * "&amp;" is replaced last, so double-escaped text is unescaped once only: "&amp;lt;"
         * becomes "&lt;", not "<". Matching is case-sensitive, so "&AMP;" stays as it is.
         */
        private final String unescapeHtml(String text) {
            return StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(text, "&gt;", ">", false), "&lt;", "<", false), "&quot;", "\"", false), "&amp;", "&", false);
        }

        public final @ColorInt int getLinkUnderlineColor() {
            return linkUnderlineColor;
        }

        public final int getImageMargin() {
            return imageMargin;
        }

        public final int getListItemMargin() {
            return listItemMargin;
        }

        public final int getBulletListIndent() {
            return bulletListIndent;
        }

        public final int getCodeBlockMargin() {
            return codeBlockMargin;
        }

        public final Typeface getBodyTypeface() {
            return bodyTypeface;
        }

        public final int getThematicBreakMargin() {
            return thematicBreakMargin;
        }

        public final @ColorInt int getLinkColor() {
            return linkColor;
        }

        public final @ColorInt int getQuoteColor() {
            return quoteColor;
        }

        public final MarkdownMovementMethod.ToolbarContentsCallback getSyntaxHighlight() {
            return syntaxHighlight;
        }

        public final @ColorInt int getTableBorderColor() {
            return tableBorderColor;
        }

        /**
         * Returns the array itself, not a copy.
         */
        public final float[] getHeadingScales() {
            return headingScales;
        }

        public final int getListIndent() {
            return listIndent;
        }

        public final int getBlockMargin() {
            return blockMargin;
        }

        public final Typeface getMonoTypeface() {
            return monoTypeface;
        }

        public final float getLineSpacing() {
            return lineSpacing;
        }

        public final int getBlockQuoteMargin() {
            return blockQuoteMargin;
        }

        public final @ColorInt int getCodeBackgroundColor() {
            return codeBackgroundColor;
        }

        public final int getTextSize() {
            return textSize;
        }

        public final Typeface getHeadingTypeface() {
            return headingTypeface;
        }

        public final @ColorInt int getCodeTextColor() {
            return codeTextColor;
        }

        public final int getTableMargin() {
            return tableMargin;
        }

    }

    public MarkdownView(Context context, Function1<MarkdownStyle, Unit> styleBuilder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(styleBuilder, "builder");
        // The builder runs once, before anything reads the style. Theme and SpanStyle values are
        // copied during construction, while linkResolver and syntaxHighlight are read again on
        // each render.
        MarkdownStyle markdownStyle = new MarkdownStyle();
        styleBuilder.invoke(markdownStyle);
        // Carries five style values into the plugin made by SpanFactory.DEFAULT; codeBlockMargin
        // and codeTextColor are also passed to the theme below.
        SpanStyle spanStyle = new SpanStyle.Builder().
                codeBlockMargin(markdownStyle.getCodeBlockMargin()).codeTextColor(markdownStyle.getCodeTextColor()).
                thematicBreakColor(markdownStyle.getThematicBreakColor()).tableBorderColor(markdownStyle.getTableBorderColor()).
                lineSpacing(markdownStyle.getLineSpacing()).build();
        // The anonymous plugin is registered after MovementMethodPlugin, and its afterSetText sets
        // a MarkdownMovementMethod on every text set, which replaces the one that
        // MovementMethodPlugin installs. Table borders use tableBorderColor, which defaults to
        // Color.GRAY.
        Markwon markwon = Markwon.builder(context).usePlugin(io.noties.markwon.SoftBreakAddsNewLinePlugin.create()).usePlugin(TablePlugin.create(builder ->
                builder.tableBorderColor(markdownStyle.getTableBorderColor())
        )).usePlugin(SpanFactory.DEFAULT.create(context, spanStyle)).usePlugin(HtmlPlugin.create(plugin ->
                plugin.addHandler(new TableTagHandler())
        )).usePlugin(io.noties.markwon.movement.MovementMethodPlugin.link()).usePlugin(new AbstractMarkwonPlugin() {
            @Override
            public void configureConfiguration(MarkwonConfiguration.Builder builder) {

                Intrinsics.checkNotNullParameter(builder, "builder");
                // Every link click goes straight to LinkOpener, http links included; this resolver
                // has no separate http branch.
                builder.linkResolver((v, l) -> {
                    LinkOpener.INSTANCE.handleLinkClick(v, l);
                });
                builder.syntaxHighlight(new MovementPlugin());
            }

            @Override
            public void configureTheme(MarkwonTheme.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "builder");
                // Read once while build() runs. bulletWidth appears twice, and the later 6 dp
                // value is kept. codeBackgroundColor, 0 unless changed, feeds both the inline and
                // block code background.
                builder.
                        headingBreakHeight(markdownStyle.getCodeBackgroundColor()).
                        headingBreakColor(markdownStyle.getTableEvenRowColor()).
                        headingTypeface(markdownStyle.getHeadingTypeface()).
                        linkColor(markdownStyle.getLinkColor()).
                        isLinkUnderlined(markdownStyle.isUnderlined()).
                        blockMargin(markdownStyle.getBlockMargin()).
                        blockQuoteColor(markdownStyle.getQuoteColor()).
                        listItemColor(markdownStyle.getHorizontalRuleColor()).
                        bulletListItemStrokeWidth(markdownStyle.getBulletListIndent()).
                        bulletWidth(markdownStyle.getListIndentWidth()).
                        codeTextColor(markdownStyle.getCodeTextColor()).
                        blockQuoteWidth(markdownStyle.getListItemMargin()).
                        codeBlockTypeface(markdownStyle.getBodyTypeface()).
                        codeTextSize(markdownStyle.getTextSize()).
                        codeBlockMargin(markdownStyle.getCodeBlockMargin()).
                        codeTypeface(markdownStyle.getMonoTypeface()).
                        codeBlockTextSize(markdownStyle.getImageMargin()).
                        codeBlockTextColor(markdownStyle.getCodeTextColor()).
                        codeBackgroundColor(markdownStyle.getCodeBackgroundColor()).
                        codeBlockBackgroundColor(markdownStyle.getCodeBackgroundColor()).
                        bulletWidth(DimenUtils.dp(context,6)).
                        headingTextSizeMultipliers(markdownStyle.getHeadingScales()).
                        thematicBreakColor(markdownStyle.getThematicBreakColor()).
                        thematicBreakHeight(markdownStyle.getHighlightColor());
            }

            @Override
            public void beforeSetText(TextView textView, Spanned spanned) {
                // Only checks its arguments: a null view or Spanned throws, and the text is left
                // as it is.
                Intrinsics.checkNotNullParameter(textView, "textView");
                Intrinsics.checkNotNullParameter(spanned, "markdown");
            }

            @Override
            public String processMarkdown(String markdown) {
                Intrinsics.checkNotNullParameter(markdown, "markdown");
                // Markwon calls this on the source before parsing. The result is cast to String,
                // so a resolver that returns anything else throws ClassCastException.
                return (String) markdownStyle.getLinkResolver().invoke(markdown);
            }


            @Override
            public void afterSetText(@NonNull TextView textView) {
                // A new movement method is created on every text set, so the callback is attached
                // afresh each time.
                MarkdownMovementMethod markdownMovementMethod = MarkdownMovementMethod.INSTANCE.create();
                if (null != markdownStyle.getSyntaxHighlight()) markdownMovementMethod.setCallback(markdownStyle.getSyntaxHighlight());
                textView.setMovementMethod(markdownMovementMethod);
                // Each updateDrawState call sets the paint color, so the span last in getSpans
                // order leaves its color on the view's paint; non-Spanned text is skipped.
                CharSequence text = textView.getText();
                if (text instanceof Spanned) {
                    for (ForegroundColorSpan foregroundColorSpan : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                        foregroundColorSpan.updateDrawState(textView.getPaint());
                    }
                }
            }
        }).build();
        Intrinsics.checkNotNullExpressionValue(markwon, "with(...)");
        this.markwon = markwon;
    }

    /**
     * Default-argument entry point. When bit value 2 is set in mask, the builder is replaced by
     * ignoreStyle, so every style default stays.
     */
    public MarkdownView(Context context) { this(context, MarkdownView::ignoreStyle); }
    public /* synthetic */ MarkdownView(Context context, Function1 styleBuilder, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // The mask check happens before the two-argument constructor's null check. A null builder
        // passed with mask 2, as ImageMarkdownView passes it, never reaches that check (2 & 2 =
        // 2), but with mask 0 a null builder throws there.
        this(context, (mask & 2) != 0 ? MarkdownView::ignoreStyle : styleBuilder);
    }

    /**
     * Only rejects a null style; it sets nothing.
     */
    private static final Unit ignoreStyle(MarkdownStyle markdownStyle) {
        Intrinsics.checkNotNullParameter(markdownStyle, "<this>");
        return Unit.INSTANCE;
    }

    /**
     * The three render methods below call this rather than reading the field, so an override in a
     * subclass decides which renderer they use.
     */
    public Markwon getMarkwon() {
        return markwon;
    }

    public final void setMarkdown(TextView textView, String text) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(text, "text");
        // Runs the whole pipeline: processMarkdown, parsing, beforeSetText, setting the text and
        // afterSetText.
        getMarkwon().setMarkdown(textView, text);
    }

    public final void setRenderedText(TextView textView, Spanned spanned) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(spanned, "spanned");
        // Sets an already-rendered Spanned, skipping processMarkdown and parsing. The before and
        // after hooks still run, so the movement method and the paint loop are applied.
        getMarkwon().setParsedMarkdown(textView, spanned);
    }

    public final CharSequence renderMarkdown(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Renders without a TextView, so beforeSetText and afterSetText do not run here. The
        // Spanned it returns, typed as CharSequence, can later be passed to setRenderedText, which
        // runs those hooks.
        Spanned spanned = getMarkwon().toMarkdown(text);
        Intrinsics.checkNotNullExpressionValue(spanned, "toMarkdown(...)");
        return spanned;
    }
}
