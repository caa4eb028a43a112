/*
 * Hosts the voice recording page. The constructor keeps a mode number and the callback, and
 * onCreateView builds a FragmentCampaignRecordingPageUI from the activity, the mode and the
 * callback. submitVoiceFile later hands a file to that same UI instance, so it has to follow
 * onCreateView.
 */
package campaign.voice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ui.AnimatedFragment;

import com.norletor.mahak.module.campaign.ui.view.campaign.voice.FragmentCampaignRecordingPageUI;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignRecordingFragment extends AnimatedFragment {

    /**
     * Passed unchanged to the page UI; no range check is made here.
     */
    private final int mode;
    private final VoiceRecordingCallback callback;
    private FragmentCampaignRecordingPageUI recordingPageUi;

    public CampaignRecordingFragment(int mode, VoiceRecordingCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentCampaignRecordingPageUI created = new FragmentCampaignRecordingPageUI(requireActivity(), mode, callback);
        // Stored so submitVoiceFile can reach the page; after the view is recreated, files go to
        // the newest UI.
        recordingPageUi = created;
        return created.getRoot();
    }

    /**
     * Meant for use after onCreateView. Before that the UI field is null and
     * Intrinsics.throwUninitializedPropertyAccessException is called instead.
     */
    public final void submitVoiceFile(File voiceFile) {
        Intrinsics.checkNotNullParameter(voiceFile, "voiceFile");
        FragmentCampaignRecordingPageUI ui = recordingPageUi;
        if(ui==null) Intrinsics.throwUninitializedPropertyAccessException("ui"); else ui.setVoiceFile(voiceFile);
    }
}
