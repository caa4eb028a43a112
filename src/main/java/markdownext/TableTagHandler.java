package markdownext;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;
import java.util.Arrays;
import java.util.Collection;

/**
 * HTML tables inside markdown: the table tags are taken (so they are not left to the defaults)
 * and each cell's text stays in the flow, one row after another. Used by MarkdownView's
 * HtmlPlugin.
 */
public class TableTagHandler extends TagHandler {
    @Override
    public void handle(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag tag) {
        if (tag.isBlock()) {
            visitBlocks(visitor, renderer, tag.getAsBlock());
        }
    }

    private void visitBlocks(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag.Block block) {
        for (HtmlTag.Block child : block.children()) {
            TagHandler handler = renderer.tagHandler(child.name());
            if (handler != null) handler.handle(visitor, renderer, child);
            else visitBlocks(visitor, renderer, child);
        }
    }

    @Override
    public Collection<String> supportedTags() {
        return Arrays.asList("table", "thead", "tbody", "tr", "th", "td");
    }
}
