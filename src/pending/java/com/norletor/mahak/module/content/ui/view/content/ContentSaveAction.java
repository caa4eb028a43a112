/*
 * Captures the upload dialog's arguments so they can be passed along as a one-argument function;
 * invoking it with a dialog builder forwards the stored values plus that builder to
 * showUploadDialog and returns its result.
 */
package com.norletor.mahak.module.content.ui.view.content;

import com.norletor.mahak.core.ui.dialog.DialogAlert;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * Holds the arguments for the upload dialog so that b can forward them together with the builder
 * it is given.
 */
public final class ContentSaveAction implements Function1 {
    public final boolean enabled;
    public final ActivityContent activityContent;
    public final String title;
    public final File file;
    public final String first;
    public final String second;
    public final String third;

    /**
     * Values are stored without checks, so nulls reach showUploadDialog unchanged.
     */
    public ContentSaveAction(boolean enabled, ActivityContent activityContent, String title, File file, String first, String second, String third) {
        this.enabled = enabled;
        this.activityContent = activityContent;
        this.title = title;
        this.file = file;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        // The raw argument must be a DialogAlert.Builder or null; any other type throws
        // ClassCastException here.
        return ActivityContent.UploadCallback2.showUploadDialog(enabled, activityContent, title, file, first, second, third, (DialogAlert.Builder) obj);
    }
}
