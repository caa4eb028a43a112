/*
 * Callbacks for removing or selecting an item by id and for an enabled toggle.
 */
package app.listener2;

public interface CheckedItemListener {

    void onItemRemoved(long itemId);

    void onEnabledChanged(boolean enabled);

    void onItemSelected(long itemId);
}
