/*
 * Holds the views of the barcode scanner layout: inflate() builds the layout, and bind() looks up
 * the camera preview and fails fast when it is missing.
 */
package com.norletor.mahak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.norletor.mahak.R;

import barcodescanner.bridge.ScannerResIds;

/**
 * Used by view.reader.barcode.BarcodeScannerActivity, in the form view binding gives: the views of
 * layout activity_barcode_scanner.
 */
public final class ActivityBarcodeScannerBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final PreviewView previewView;

    private ActivityBarcodeScannerBinding(FrameLayout rootView, PreviewView previewView) {
        this.rootView = rootView;
        this.previewView = previewView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityBarcodeScannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBarcodeScannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root rather than the parent, which
        // bind() needs; the root is then attached by hand.
        View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBarcodeScannerBinding bind(View rootView) {
        // The preview is found by ScannerResIds.viewId; the error names that id's resource, so a
        // layout lacking the view is easy to trace.
        PreviewView previewView = rootView.findViewById(ScannerResIds.viewId);
        if (previewView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ScannerResIds.viewId));
        }
        // The layout's root must be a FrameLayout, or this cast throws.
        return new ActivityBarcodeScannerBinding((FrameLayout) rootView, previewView);
    }
}
