package base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import helpers.ColorHelper;

/**
 * Base of the views built in code (list items, screens, sheets): a subclass builds its view tree and
 * hands its root out under one of the names below (getView, getRootView, getRoot, getContentView,
 * rootView, contentView). Whichever one it overrides, the others return the same view.
 */
public abstract class BaseItemView {
    private final Context context;
    private boolean resolving;

    public BaseItemView(Context context) {
        this.context = context;
    }

    /** The form used by subclasses built without a context; the two ints are not read. */
    public BaseItemView(Context context, int unused, int unusedToo) {
        this(context);
    }

    /** The context the view is built with (null for the no-context form). */
    public Context getContext() {
        return context;
    }

    /** The theme's primary color. */
    public int themeColor() {
        return ColorHelper.getColor(context, android.R.attr.colorPrimary);
    }

    public int primaryColor() {
        return themeColor();
    }

    /** The theme's accent color. */
    public int accentColor() {
        return ColorHelper.getColor(context, android.R.attr.colorAccent);
    }

    public int getAccentColor() {
        return accentColor();
    }

    /** The theme's primary text color. */
    public int textColor() {
        return ColorHelper.getColor(context, android.R.attr.textColorPrimary);
    }

    public int primaryTextColor() {
        return textColor();
    }

    public View getView() {
        return resolveRoot();
    }

    public View getRootView() {
        return resolveRoot();
    }

    public View getRoot() {
        return resolveRoot();
    }

    public View getContentView() {
        return resolveRoot();
    }

    public View rootView() {
        return resolveRoot();
    }

    public View contentView() {
        return resolveRoot();
    }

    /** Another name a subclass family hands its root out under; null if none. */
    protected View otherRoot() {
        return null;
    }

    /** The first non-null root among the names above; the overridden one answers, the rest see null. */
    protected final View resolveRoot() {
        if (resolving) return null;
        resolving = true;
        try {
            View v = getView();
            if (v == null) v = getRootView();
            if (v == null) v = getRoot();
            if (v == null) v = getContentView();
            if (v == null) v = rootView();
            if (v == null) v = contentView();
            if (v == null) v = otherRoot();
            return v;
        } finally {
            resolving = false;
        }
    }

    /** Enables or disables [view] and every view under it. */
    public static void setTreeEnabled(View view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setTreeEnabled(group.getChildAt(i), enabled);
        }
    }
}
