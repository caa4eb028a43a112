/*
 * Callback for a chosen FenraNia item, which also supplies a column count.
 */
package fenrania.ui;

import app.calvorix.FenraNia;

public interface FenraNiaSelectionListener {
    void onItemSelected(FenraNia fenraNia);

    int getColumnCount();
}
