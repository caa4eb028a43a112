/*
 * Defines the fixed set of tabs in the EPUB settings panel, each exposing a localized title. The
 * two nested subclasses reach the private constructor through the marker constructor, passing
 * null. Factory.createTabs returns one of each, FirstTab before SecondTab.
 */
package com.norletor.mahak.module.reader.epub.ui.view;

import android.content.Context;

import strings.StringResources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SettingsTab {
    public static final Factory factory = new Factory(null);

    public abstract String getTitle();

    /**
     * The marker argument is ignored; the subclasses here pass null.
     */
    public SettingsTab(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        /**
         * Builds a new array with new tab objects on every call, always FirstTab first and
         * SecondTab second.
         */
        public final SettingsTab[] createTabs(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new SettingsTab[]{new FirstTab(context), new SecondTab(context)};
        }
    }

    public static final class FirstTab extends SettingsTab {
        private final String title;

        public FirstTab(Context context) {
            super(null);
            Intrinsics.checkNotNullParameter(context, "context");
            // The title is read once here from the context's resources, so it stays in the
            // language active when the tab was built.
            String string = context.getString(StringResources.firstTabTitle);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            this.title = string;
        }

        @Override
        public String getTitle() {
            return this.title;
        }
    }

    public static final class SecondTab extends SettingsTab {
        private final String title;

        public SecondTab(Context context) {
            super(null);
            Intrinsics.checkNotNullParameter(context, "context");
            // Same pattern as FirstTab, using the second title resource.
            String string = context.getString(StringResources.secondTabTitle);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            this.title = string;
        }

        @Override
        public String getTitle() {
            return this.title;
        }
    }

    private SettingsTab() {
    }
}
