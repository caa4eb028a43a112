/*
 * Receives clicks, with position, and long clicks on Campaign items.
 */
package app.campaign5;

import app.campaign.model.Campaign;

public interface ItemActionListener {
    void onItemClicked(Campaign item, int position);
    void onItemLongClicked(Campaign item);
}
