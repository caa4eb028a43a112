package base;

import android.content.Context;
import android.view.View;

/**
 * Base of the screen parts built in code (toolbars, sheets, screens): a BaseItemView that may also
 * hand its root out as getContent.
 */
public abstract class MembersView extends BaseItemView {

    public MembersView(Context context) {
        super(context);
    }

    public View getContent() {
        return resolveRoot();
    }

    @Override
    protected View otherRoot() {
        return getContent();
    }
}
