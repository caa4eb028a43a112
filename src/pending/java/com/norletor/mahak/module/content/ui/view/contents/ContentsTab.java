package com.norletor.mahak.module.content.ui.view.contents;

import app.base.ui.IconResIds;

import labels.TabLabels;

import hi.v_2;

import java.util.List;

import ni.a_2;
import ni.b_2;

import wi.k_2;

public enum ContentsTab {

    NEWS(TabLabels.news, IconResIds.news),
    DOWNLOADED(TabLabels.downloaded, IconResIds.downloaded);

    /**
     * Built from values(), so it follows declaration order: NEWS, then DOWNLOADED.
     */
    private static final a_2 ENTRIES = b_2.a(values());
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        /**
         * Only delegates to the private constructor; the argument is unused.
         */
        public Companion(k_2 marker) {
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
     * DOWNLOADED comes first here, the reverse of declaration order, so code using ORDER and code
     * using values() see different sequences.
     */
    private static final List ORDER =
            v_2.q(new ContentsTab[]{ContentsTab.DOWNLOADED,
                    ContentsTab.NEWS});
}
