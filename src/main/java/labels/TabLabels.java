package labels;

import com.norletor.mahak.R;

/**
 * Background colors of the contents screen's two tabs (ContentsTab), under the names it reads.
 * Each is a color state list, so the selected tab shows.
 */
public final class TabLabels {
    public static final int news = R.color.bg_item_state_color;
    public static final int downloaded = R.color.bg_item_state_color;

    private TabLabels() {
    }
}
