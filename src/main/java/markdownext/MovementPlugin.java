package markdownext;

import io.noties.markwon.syntax.SyntaxHighlight;

/**
 * The code-block highlighter MarkdownView gives Markwon's configuration: code is shown as
 * written. Used by MarkdownView.
 */
public class MovementPlugin implements SyntaxHighlight {
    @Override
    public CharSequence highlight(String info, String code) {
        return code;
    }
}
