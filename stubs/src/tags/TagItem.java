package tags;

/**
 * Stands in for the tag-group library's tag (not served): the shown text and the object it
 * carries. Only the members the content screens call.
 */
public class TagItem {
    private final Object data;
    private final String text;

    public TagItem(Object data, String text) {
        this.data = data;
        this.text = text;
    }

    public Object getData() {
        return data;
    }

    public String getText() {
        return text;
    }
}
