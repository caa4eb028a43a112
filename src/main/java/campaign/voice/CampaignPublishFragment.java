/*
 * Shows the publish page for a voice file that was already recorded. The constructor keeps the
 * file and the callback, and onCreateView passes both, with the hosting activity, to a
 * FragmentCampaignPublishPageUI whose root view becomes the fragment's view.
 */
package campaign.voice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ui.AnimatedFragment;

import com.norletor.mahak.module.campaign.ui.view.campaign.voice.FragmentCampaignPublishPageUI;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignPublishFragment extends AnimatedFragment {

    private final File voiceFile;
    private final VoiceRecordingCallback callback;
    /**
     * Null until the first onCreateView and replaced with a new page UI each time the view is
     * created again.
     */
    private FragmentCampaignPublishPageUI publishPageUi;

    /**
     * Each argument goes through Intrinsics.checkNotNullParameter before any field is set.
     */
    public CampaignPublishFragment(File voiceFile, VoiceRecordingCallback callback) {
        Intrinsics.checkNotNullParameter(voiceFile, "voiceFile");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.voiceFile = voiceFile;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // requireActivity throws if the fragment is not attached, so the page can only be built
        // while attached.
        FragmentCampaignPublishPageUI created = new FragmentCampaignPublishPageUI(requireActivity(), voiceFile, callback);
        publishPageUi = created;
        return created.getRoot();
    }

}
