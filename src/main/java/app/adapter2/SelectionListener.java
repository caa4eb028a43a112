/*
 * Receives a selected item with its adapter position, and named actions on a view.
 */
package app.adapter2;

import android.view.View;

import app.content.model2.Metadata;

public interface SelectionListener {

    void onItemSelected(int adapterPosition, Metadata selectedItem);

    void onItemAction(View item, String action);
}
