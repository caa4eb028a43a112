/*
 * Callback contract for actions on campaign work items: opening a campaign, view and text actions,
 * and selecting, moving or positioning a work.
 */
package app.campaign3;

import app.campaign.model.Work;

import android.view.View;

public interface WorkActionListener {
    void onCampaignOpened(String campaignId);
    void onViewAction(View origin, String action);
    void onWorkSelected(Work work);
    void onWorkMoved(Work work, int index);
    void onWorkPositioned(int adapterPosition, Work work);
    void onTextAction(String textAction);
}
