/*
 * Builds a Markwon renderer from a style object, adding tables, image loading through a
 * caller-supplied stream handler, several HTML tag handlers, soft-break newlines and its own link
 * routing. The constructor first lets the caller fill an ImageMarkdownStyle, then builds Markwon
 * with plugins whose lambdas keep reading that same style object. Theme and span values are read
 * once while build() runs, but the stream, image-click and link-click handlers are looked up again
 * on every event. The inherited setMarkdown, setRenderedText and renderMarkdown reach this
 * renderer through the overridden getMarkwon.
 */
package app.markdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import app.extensions.ExtensionCallsKt;
import app.extensions.StringExtensionsKt;
import util.Dimens;
import layout.DimenUtils;
import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.image.ImageSize;
import io.noties.markwon.image.ImagesPlugin;
import java.io.InputStream;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import markdownext.BlockImagePlugin;
import markdownext.ImageClickPlugin;
import markdownext.ImageSizePlugin;
import markdownext.ImageStreamLoader;
import markdownext.LinkClickPlugin;
import markdownext.LinkifyPlugin;
import markdownext.MovementPlugin;
import markdownext.SoftBreakPlugin;
import markdownext.StrikethroughPlugin;
import markdownext.TableTagHandler;
import text.spans.HeadingSpanFactory;

public final class ImageMarkdownView extends MarkdownView {
    /**
     * Assigned only at the end of the constructor, after build() returns.
     */
    private final Markwon markwon;

    /**
     * Settings filled in by the constructor's builder lambda. Only headingTypeface and the three
     * handlers have setters, so every other field keeps its initializer, and fields without one
     * stay 0.
     */
    public static final class ImageMarkdownStyle {
        private @ColorInt int linkColor = Color.BLUE;
        private boolean underlineLinks = true;
        private int blockMargin = Dimens.dp(24);
        private int listItemMargin = Dimens.dp(6);
        private int quoteMargin = Dimens.dp(16);
        private Typeface monoTypeface = Typeface.DEFAULT;
        /**
         * Initializers run in declaration order, so bodyTypeface copies monoTypeface and
         * headingTypeface copies bodyTypeface: all three start as Typeface.DEFAULT.
         */
        private Typeface bodyTypeface = monoTypeface;
        private int textSize = Dimens.sp(14);
        private Typeface headingTypeface = bodyTypeface;
        /**
         * One multiplier per heading level 1 to 6, passed to headingTextSizeMultipliers: a level-1
         * heading is drawn at 1.35 times the base size and level 6 at 0.7 times.
         */
        private float[] headingScales = new float[]{1.35f, 1.2f, 1.1f, 1.0f, 0.85f, 0.7f};
        private @ColorInt int highlightColor = Color.WHITE;
        private @ColorInt int quoteColor = Color.GRAY;
        private int tableMargin;
        /**
         * The default returns null for every href. The image loader casts whatever this returns to
         * InputStream, so a replacement must return an InputStream or null, or the cast throws
         * ClassCastException.
         */
        private Function1<String, ?> linkHandler = (String it) -> null;
        private int tableBorderWidth;
        private int tableColumnWidth;
        private @ColorInt int tableRowColor;
        private int orderedListIndent;
        private int bulletListIndent;
        private int codeBlockColor;
        private int thematicBreakMargin;
        private int thematicBreakColor;
        private int codeMargin;
        private int listIndentWidth;
        private int imageMargin;
        private int imageWidth;
        /**
         * Both click defaults are no-op handlers that only reject a null argument.
         */
        private Function1<String, ?> imageClickHandler = it -> discardImageLink(it);
        private Function1<String, ?> linkClickHandler = it -> discardLink(it);

        /**
         * Throws through checkNotNullParameter when it is null; otherwise does nothing and returns
         * Unit.
         */
        private static final Unit discardImageLink(String it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return Unit.INSTANCE;
        }

        /**
         * The same no-op as discardImageLink, used as the default link-click handler.
         */
        private static final Unit discardLink(String it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return Unit.INSTANCE;
        }

        /**
         * Also read as the table border color in the constructor.
         */
        public final int getQuoteColor() {
            return quoteColor;
        }

        public final Function1<String, ?> getImageClickHandler() {
            return imageClickHandler;
        }

        public final int getImageWidth() {
            return imageWidth;
        }

        public final @ColorInt int getHighlightColor() {
            return highlightColor;
        }

        public final boolean isUnderlineLinks() {
            return underlineLinks;
        }

        public final void setHeadingTypeface(Typeface typeface) {
            Intrinsics.checkNotNullParameter(typeface, "<set-?>");
            this.headingTypeface = typeface;
        }

        public final void setLinkHandler(Function1<String, ?> handler) {
            Intrinsics.checkNotNullParameter(handler, "<set-?>");
            this.linkHandler = handler;
        }

        public final void setImageClickHandler(Function1<String, ?> handler) {
            Intrinsics.checkNotNullParameter(handler, "<set-?>");
            this.imageClickHandler = handler;
        }

        public final void setLinkClickHandler(Function1<String, ?> handler) {
            Intrinsics.checkNotNullParameter(handler, "<set-?>");
            this.linkClickHandler = handler;
        }

        public final int getBlockMargin() {
            return blockMargin;
        }

        public final int getListIndentWidth() {
            return listIndentWidth;
        }

        public final int getListItemMargin() {
            return listItemMargin;
        }

        public final int getBulletListIndent() {
            return bulletListIndent;
        }

        public final int getOrderedListIndent() {
            return orderedListIndent;
        }

        public final int getThematicBreakMargin() {
            return thematicBreakMargin;
        }

        public final int getThematicBreakColor() {
            return thematicBreakColor;
        }

        public final int getQuoteMargin() {
            return quoteMargin;
        }

        public final int getImageMargin() {
            return imageMargin;
        }

        public final @ColorInt int getTableRowColor() {
            return tableRowColor;
        }

        public final Typeface getBodyTypeface() {
            return bodyTypeface;
        }

        public final int getCodeMargin() {
            return codeMargin;
        }

        public final int getTextSize() {
            return textSize;
        }

        public final Typeface getMonoTypeface() {
            return monoTypeface;
        }

        public final int getCodeBlockColor() {
            return codeBlockColor;
        }

        public final int getTableColumnWidth() {
            return tableColumnWidth;
        }

        public final int getTableBorderWidth() {
            return tableBorderWidth;
        }

        /**
         * Returns the array itself, not a copy, so a caller's changes reach the style.
         */
        public final float[] getHeadingScales() {
            return headingScales;
        }

        public final Typeface getHeadingTypeface() {
            return headingTypeface;
        }

        /**
         * Read on each image load, not once, so the handler in place at load time is the one used.
         */
        public final Function1<String, ?> getLinkHandler() {
            return linkHandler;
        }

        public final @ColorInt int getLinkColor() {
            return linkColor;
        }

        public final int getTableMargin() {
            return tableMargin;
        }

        public final Function1<String, ?> getLinkClickHandler() {
            return linkClickHandler;
        }
    }

    public ImageMarkdownView(Context context, Function1<ImageMarkdownStyle, Unit> styleBuilder) {
        // Calls the parent's default-argument constructor with mask 2, which swaps the null
        // builder for a no-op, so the parent builds its own renderer from default MarkdownStyle
        // values. getMarkwon is overridden below, so the inherited render methods use the renderer
        // built here instead.
        super(context, null, 2, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(styleBuilder, "builder");
        ImageMarkdownStyle imageMarkdownStyle = new ImageMarkdownStyle();
        // Runs the caller's builder exactly once, before any plugin is created, so every value
        // read while build() runs already reflects it.
        styleBuilder.invoke(imageMarkdownStyle);
        // Tables take their border color from quoteColor, which defaults to Color.GRAY.
        Markwon markwon = Markwon.builder(context).usePlugin(TablePlugin.create(builder ->
                builder.tableBorderColor(imageMarkdownStyle.getQuoteColor())
        )).usePlugin(ImagesPlugin.create(it -> {
            // Registers a scheme handler whose stream comes from linkHandler, looked up afresh on
            // each load; the href is passed on unchanged.
            it.addSchemeHandler(new ImageStreamLoader(href -> (InputStream) imageMarkdownStyle.getLinkHandler().invoke((String) href)));
            // Transparent placeholder that reserves the image's declared size
            it.placeholderProvider(drawable -> {
                // An image with no declared size gets no placeholder (null). The width and height
                // numbers are cast to int, so 120.7 becomes 120, and the dimension unit is not
                // read, so the raw number becomes the pixel bounds.
                ImageSize size = drawable.getImageSize();
                if (size != null) {
                    ColorDrawable colorDrawable = new ColorDrawable(0);
                    colorDrawable.setBounds(0, 0, (int) size.width.value, (int) size.height.value);
                    return colorDrawable;
                }
                return null;
            });
        })).usePlugin(HtmlPlugin.create(it -> {
            // The click callbacks drop their first argument and pass only the string to the
            // style's handler, which is looked up at click time.
            it.addHandler(new ImageClickPlugin(context, (v,s)-> imageMarkdownStyle.getImageClickHandler().invoke(s)));
            it.addHandler(new ImageSizePlugin());
            it.addHandler(new LinkClickPlugin(((v, s) -> imageMarkdownStyle.getLinkClickHandler().invoke(s))));
            it.addHandler(new BlockImagePlugin());
            it.addHandler(new LinkifyPlugin());
            it.addHandler(new StrikethroughPlugin());
            it.addHandler(new TableTagHandler());
        })).usePlugin(io.noties.markwon.SoftBreakAddsNewLinePlugin.create()).usePlugin(new AbstractMarkwonPlugin() {

            @Override
            public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "builder");
                // Routes every Markdown link click. Links starting with "http" (case-sensitive,
                // which also covers "https") are opened only when toUriOrNull yields a URI, and
                // otherwise nothing happens. Every other link goes to LinkOpener and then to
                // linkClickHandler, so that handler never sees http links from this path.
                builder.linkResolver((view, link) -> {
                    if (StringsKt.startsWith(link, "http", false)) {
                        Uri uri = StringExtensionsKt.toUriOrNull(link);
                        if (null != uri) {
                            ExtensionCallsKt.openUrl(context, uri.toString());
                        }
                    } else {
                        LinkOpener.INSTANCE.handleLinkClick(view, link);
                        imageMarkdownStyle.getLinkClickHandler().invoke(link);
                    }
                });
                // Image destinations pass through a SoftBreakPlugin instance before they are
                // loaded.
                builder.imageDestinationProcessor(new SoftBreakPlugin());
                builder.syntaxHighlight(new MovementPlugin());
            }

            @Override
            public void afterSetText(@NonNull TextView textView) {
                Intrinsics.checkNotNullParameter(textView, "textView");

                // Runs after each text set. Each updateDrawState call sets the view's paint color
                // to that span's color, so the span last in getSpans order leaves its color on the
                // paint. Text that is not Spanned, or has no such spans, leaves the paint
                // unchanged.
                CharSequence text = textView.getText();
                if (text instanceof Spanned) {
                    ForegroundColorSpan[] foregroundColorSpanArr = (ForegroundColorSpan[]) ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
                    Intrinsics.checkNotNullExpressionValue(foregroundColorSpanArr, "getSpans(...)");
                    for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpanArr) {
                        foregroundColorSpan.updateDrawState(textView.getPaint());
                    }
                }
            }

            @Override
            public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "builder");
                // Replaces the default span factory for Heading nodes with a HeadingSpanFactory
                // given codeBlockColor, which is 0 unless changed.
                builder.setFactory(org.commonmark.node.Heading.class, new HeadingSpanFactory(imageMarkdownStyle.getCodeBlockColor()));
            }

            @Override
            public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "builder");
                // Each setter reads one style getter, in this chain's order, once while build()
                // runs. bulletWidth appears twice, and the later 6 dp value is the one kept. Style
                // fields with no initializer, such as tableBorderWidth and tableColumnWidth, pass
                // 0.
                builder.headingBreakHeight(imageMarkdownStyle.getTableBorderWidth()).headingBreakColor(imageMarkdownStyle.getTableColumnWidth()).
                        headingTypeface(imageMarkdownStyle.getHeadingTypeface()).linkColor(imageMarkdownStyle.getLinkColor()).
                        isLinkUnderlined(imageMarkdownStyle.isUnderlineLinks()).blockMargin(imageMarkdownStyle.getBlockMargin()).
                        blockQuoteColor(imageMarkdownStyle.getListIndentWidth()).listItemColor(imageMarkdownStyle.getTableMargin()).
                        bulletListItemStrokeWidth(imageMarkdownStyle.getBulletListIndent()).bulletWidth(imageMarkdownStyle.getOrderedListIndent()).
                        codeTextColor(imageMarkdownStyle.getCodeMargin()).blockQuoteWidth(imageMarkdownStyle.getListItemMargin()).
                        codeBlockTypeface(imageMarkdownStyle.getBodyTypeface()).codeTextSize(imageMarkdownStyle.getTextSize()).
                        codeBlockMargin(imageMarkdownStyle.getQuoteMargin()).codeTypeface(imageMarkdownStyle.getMonoTypeface()).
                        codeBlockTextSize(imageMarkdownStyle.getTableRowColor()).codeBlockTextColor(imageMarkdownStyle.getImageMargin()).
                        codeBackgroundColor(imageMarkdownStyle.getThematicBreakMargin()).codeBlockBackgroundColor(imageMarkdownStyle.getThematicBreakColor()).
                        bulletWidth(DimenUtils.dp(context,6)).headingTextSizeMultipliers(imageMarkdownStyle.getHeadingScales()).
                        thematicBreakColor(imageMarkdownStyle.getImageWidth()).
                        thematicBreakHeight(imageMarkdownStyle.getHighlightColor());
            }
        }).build();
        Intrinsics.checkNotNullExpressionValue(markwon, "with(...)");
        this.markwon = markwon;
    }


    /**
     * Overrides the parent so that setMarkdown, setRenderedText and renderMarkdown render with the
     * instance built in this constructor.
     */
    @Override
    public Markwon getMarkwon() {
        return markwon;
    }
}
