/*
 * Maps a given View to an integer position chosen by the implementer.
 */
package fenrania.ui;

import android.view.View;

public interface ViewPositionProvider {
    int getViewPosition(View view);
}
