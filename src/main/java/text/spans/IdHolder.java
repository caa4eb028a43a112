package text.spans;

/**
 * A span that carries the id of the HTML element it came from (a paragraph or heading), so a link
 * "page.xhtml#id" can find the place it points at.
 */
public interface IdHolder {
    String getId();
}
