/*
 * Declares four enum constants, Intro through End, and keeps them in an ENTRIES list built from
 * values().
 */
package app.norvotix;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NorvoTixStage {
    Intro,
    Downloader,
    Questions,
    End;

    private static final EnumEntries<NorvoTixStage> ENTRIES = EnumEntriesKt.enumEntries(values());
}
