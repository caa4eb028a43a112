/*
 * Callback contract for the work set row: opening a campaign, view and text actions, selecting a
 * work, moving it between positions, status and range changes, plus a query for whether editing is
 * allowed.
 */
package app.campaign3;

import app.campaign.model.Work;

import android.view.View;

public interface WorkSetListener {
    void onCampaignOpened(String campaignId);
    void onViewAction(View origin, String action);
    void onWorkSelected(Work work);
    void onWorkMoved(Work work, int from, int to);
    void onWorkStatusChanged(Work.Size2 status);

    boolean isEditable();

    void onWorkRangeChanged(int positionStart, Work work, int itemCount);

    void onTextAction(String textAction);
}
