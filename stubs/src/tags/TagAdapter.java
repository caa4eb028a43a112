package tags;

/** Stands in for the tag-group library's adapter (not served): only its click listener. */
public final class TagAdapter {
    private TagAdapter() {
    }

    /** Told of a tap (and a long press) on the tag at a position. */
    public interface OnTagClickListener {
        void onTagClick(int position, TagItem tagItem);

        boolean onTagLongClick(int position, TagItem tagItem);
    }
}
