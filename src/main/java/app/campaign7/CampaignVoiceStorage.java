/*
 * Singleton that returns the campaign_voice folder under the BaseMediaDirs base directory, passed
 * through prepareDir on every call before it is returned.
 */
package app.campaign7;

import app.media.BaseMediaDirs;

import java.io.File;

public final class CampaignVoiceStorage extends BaseMediaDirs {
    public static final CampaignVoiceStorage INSTANCE = new CampaignVoiceStorage();

    public final File voiceDirectory() {
        return prepareDir(new File(baseDir(), "campaign_voice"));
    }

    private CampaignVoiceStorage() {
    }
}
