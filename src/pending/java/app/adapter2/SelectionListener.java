package app.adapter2;

import android.view.View;

import app.content.model2.ColorIds;

/**
 * Receives selection and action events for ColorIds list items.
 */
public interface SelectionListener {

    void onItemSelected(int adapterPosition, ColorIds selectedItem);

    void onItemAction(View item, String action);
}
