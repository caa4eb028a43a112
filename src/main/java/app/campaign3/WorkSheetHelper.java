/*
 * Shows a bottom sheet for a campaign work whose secondary button copies a share message with a
 * deep link to the clipboard. showSheet hands buildSheet to the dialog factory, and buildSheet
 * sets the icon, the title and that button. The button's action runs copyCampaignLink, which
 * builds the link from the work id, formats the share text with the user and campaign names, and
 * writes it as a plain-text clip.
 */
package app.campaign3;

import android.content.ClipData;
import android.content.ClipboardManager;

import androidx.fragment.app.FragmentActivity;

import app.base.ui.ImageResourceIds;
import app.campaign.model.Work;
import app.config.ResourceIds;
import app.deeplink.router.DeepLinkRouterHub;

import app.services.NotificationManagers;
import app.base.ui.ThemeResIds;
import helpers.ColorHelper;

import com.norletor.mahak.core.ui.dialog.FragmentDialogsKt;
import com.norletor.mahak.core.ui.dialog.SheetDialogFragment;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class WorkSheetHelper {

    /**
     * Single shared instance; the constructor is private, so callers go through INSTANCE.
     */
    public static final WorkSheetHelper INSTANCE = new WorkSheetHelper();

    private WorkSheetHelper() {}

    public final void showSheet(
            FragmentActivity activity,
            Work work,
            String campaignName) {

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(work, "work");
        Intrinsics.checkNotNullParameter(campaignName, "campaignName");

        // The dialog factory calls this lambda with its builder; the cast narrows it to the sheet
        // builder that buildSheet configures.
        FragmentDialogsKt.createFragmentDialog(activity, builder ->
                buildSheet(work, activity, campaignName, (SheetDialogFragment.DialogBuilder) builder)
        );
    }


    private static Unit buildSheet(
            Work work,
            FragmentActivity activity,
            String campaignName,
            SheetDialogFragment.DialogBuilder sheetDialog) {
        // ====== Content ======
        Intrinsics.checkNotNullParameter(sheetDialog, "$this$sheetDialog");

        sheetDialog.setIcon(ImageResourceIds.copyLinkIcon);
        sheetDialog.setTitleRes(ResourceIds.workSheetTitle);



        // ====== Secondary action ======
        // Second argument is left to its default (mask 2)
        sheetDialog.setSecondaryButtonRes(
                ResourceIds.copyLinkAction,
                ColorHelper.resolveColor(activity, ThemeResIds.buttonTextColor),
                () -> copyCampaignLink(work, activity, campaignName));
        return Unit.INSTANCE;
    }

    private static Unit copyCampaignLink(Work work,
                                         FragmentActivity activity,
                                         String campaignName) {
        // The link is built on the campaigns route but keyed by the work's id; campaignName is
        // used only in the message text.
        String link = DeepLinkRouterHub.instance.buildDeepLink(
                "campaigns",
                work.getId()
        );
        String userName = work.getUser().getFullName();
        // A missing full name becomes an empty string, so the formatted text never shows the word
        // null in its place.
        userName = userName ==null?"":userName;


        String linkLabel = activity.getString(ResourceIds.linkLabel);
        // The format resource receives four arguments in this order: user name, campaign name,
        // link and link label.
        String textToCopy = activity.getString(ResourceIds.workShareText,userName,campaignName,link,linkLabel);

        ClipboardManager clipboard = NotificationManagers.getClipboardManager(activity);
        // Replaces whatever clip is currently on the system clipboard with this labelled
        // plain-text clip.
        clipboard.setPrimaryClip(
                ClipData.newPlainText(activity.getString(ResourceIds.workClipLabel), textToCopy));

        return Unit.INSTANCE;
    }
}
