/*
 * A load callback that also exposes its view, which DrawableViewTarget uses to reach the view's
 * resources.
 */
package app.target;

import android.view.View;

public interface ViewTarget extends TargetCallback {
    View getView();
}
