package app.markdown;

import android.text.method.LinkMovementMethod;

/**
 * The movement method MarkdownView puts on each rendered TextView, so its links take clicks; a
 * new one for each text, holding the style's optional callback. Used by MarkdownView.
 */
public class MarkdownMovementMethod extends LinkMovementMethod {
    public static final MarkdownMovementMethod INSTANCE = new MarkdownMovementMethod();

    /** What the style may hand the movement method; MarkdownView only passes it on. */
    public interface ToolbarContentsCallback {
    }

    private ToolbarContentsCallback callback;

    public MarkdownMovementMethod create() {
        return new MarkdownMovementMethod();
    }

    public void setCallback(ToolbarContentsCallback callback) {
        this.callback = callback;
    }
}
