/*
 * Singleton that builds the item view for a work list from a view type code, passing the start
 * price, target price and listener to every view. Codes 0 to 4 each map to one ItemWork view
 * class, and the result is returned as ItemWorkSimpleUI.
 */
package app.work;

import android.content.Context;

import app.campaign3.WorkSetListener;

import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkLastUI;
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkMyUI;
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkNotReviewedUI;
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkSimpleUI;
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkTopUI;
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkWinUI;

import kotlin.jvm.internal.Intrinsics;

public final class WorkItemFactory {
    public static final WorkItemFactory INSTANCE = new WorkItemFactory();

    private WorkItemFactory() {
    }

    public final ItemWorkSimpleUI createWorkItem(Context context, int type, int startPrice, int targetPrice, WorkSetListener callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        switch (type) {
            case 0:
                return new ItemWorkLastUI(context, startPrice, targetPrice, callback);
            case 1:
                return new ItemWorkMyUI(context, startPrice, targetPrice, callback);
            case 2:
                // Only codes 2 and 3 also pass type itself to the view's constructor.
                return new ItemWorkTopUI(context, type, startPrice, targetPrice, callback);
            case 3:
                return new ItemWorkWinUI(context, type, startPrice, targetPrice, callback);
            case 4:
                return new ItemWorkNotReviewedUI(context, startPrice, targetPrice, callback);
            default:
                // Any other code, negative ones included, throws; code 5, for example, gives the
                // message "Illegal view type:5".
                throw new IllegalArgumentException("Illegal view type:" + type);
        }
    }
}
