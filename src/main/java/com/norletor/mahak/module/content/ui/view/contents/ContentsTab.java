/*
 * Two content tabs, each holding a label resource id from TabLabels and an icon resource id from
 * IconResIds.
 */
package com.norletor.mahak.module.content.ui.view.contents;

import app.base.ui.IconResIds;

import labels.TabLabels;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ContentsTab {

    NEWS(TabLabels.news, IconResIds.news),
    DOWNLOADED(TabLabels.downloaded, IconResIds.downloaded);

    /**
     * ENTRIES wraps values(), so it holds NEWS then DOWNLOADED in declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    private final int labelRes;

    private final int iconRes;

    ContentsTab(int labelRes, int iconRes) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    /**
     * ORDER lists DOWNLOADED before NEWS, the reverse of the declaration order.
     */
    private static final List ORDER =
            CollectionsKt.listOf(new ContentsTab[]{ContentsTab.DOWNLOADED,
                    ContentsTab.NEWS});
}
