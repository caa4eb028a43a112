/*
 * Contract for binding one value of type T onto a view.
 */
package ui.base;

import android.view.View;

public interface ViewBinder<T> {
    void bind(View view, T value);
}
