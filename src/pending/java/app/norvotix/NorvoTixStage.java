package app.norvotix;

import ni.EnumEntries;
import ni.EnumEntriesKt;

/**
 * Stages of a self exam; values() returns them in this declaration order.
 */
public enum NorvoTixStage {
    Intro,
    Downloader,
    Questions,
    End;

    private static final EnumEntries<NorvoTixStage> ENTRIES = EnumEntriesKt.a(values());
}
