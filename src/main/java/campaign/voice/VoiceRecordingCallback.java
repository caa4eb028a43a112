/*
 * Callbacks the recording and publish pages use: a way to register a no-argument listener, access
 * to a shared VoicePlayer, and one notification for each action taken on a recorded File.
 */
package campaign.voice;

import java.io.File;

import media.player.VoicePlayer;

import kotlin.jvm.functions.Function0;

public interface VoiceRecordingCallback {
    void setCampaignListener(Function0<kotlin.Unit> listener);
    VoicePlayer getCampaignStore();
    void onVoiceSelected(File file);
    void onRecordingDiscarded(File file);
    void onRecordingReplaced(File file);
    void onRecordingSaved(File file);
    void onPlaybackRequested(File file);
}
