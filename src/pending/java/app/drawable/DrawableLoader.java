package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;

import appcompat.AppCompatResources;

import compat.ContextCompat;

import res.ResourcesCompat;

/**
 * Utility class for loading drawables from resources or packages safely.
 * Tries AppCompat loading first and falls back to standard resource loading,
 * handling theme and package context differences.
 */

public abstract class DrawableLoader {

    /**
     * Volatile, so a switch-off after NoClassDefFoundError is seen by every thread. Nothing shown
     * sets it back to true, so it stays off for the rest of the process.
     */
    private static volatile boolean nativeDrawablesEnabled = true;

    /**
     * Loads a drawable from the current context using the provided theme.
     *
     * @param context the context to use
     * @param resId the drawable resource ID
     * @param theme the theme to apply
     * @return the loaded drawable
     */
    public static Drawable loadDrawable(Context context, int resId, Resources.Theme theme) {
        // One context serves as both current and resource context. The package check in the
        // IllegalStateException handler therefore always matches, and that exception is rethrown.
        return loadDrawableSafely(context, context, resId, theme);
    }

    /**
     * Loads a drawable from a given context, typically using a different package context.
     * Falls back to standard resource loading if AppCompat loading is unavailable.
     *
     * @param currentContext the current context
     * @param packageContext the context from the target package (used for resource access)
     * @param resId the drawable resource ID
     * @return the loaded drawable
     */
    public static Drawable loadDrawableFromContext(Context currentContext, Context packageContext, int resId) {
        // No theme is passed. The AppCompat path uses packageContext as is, and the fallback uses
        // packageContext's own theme.
        return loadDrawableSafely(currentContext, packageContext, resId, null);
    }

    /**
     * Safely loads a drawable, handling exceptions and theme wrapping.
     * Attempts to load with AppCompat if enabled, otherwise falls back to standard resources.
     *
     * @param currentContext the current context
     * @param resourceContext the context used to obtain resources
     * @param resId the drawable resource ID
     * @param theme the theme to apply (nullable)
     * @return the loaded drawable
     */
    private static Drawable loadDrawableSafely(Context currentContext, Context resourceContext, int resId, Resources.Theme theme) {
        try {
            // When the flag is off, control skips to the plain resources path below.
            if (nativeDrawablesEnabled) {
                return loadWithAppCompat(resourceContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Disable AppCompat if not available
            nativeDrawablesEnabled = false;
        } catch (IllegalStateException e) {
            // An IllegalStateException is hidden only for a resource context from another package.
            // For the same package it propagates to the caller.
            if (currentContext.getPackageName().equals(resourceContext.getPackageName())) {
                throw e; // Same package, rethrow exception
            }
            // This foreign-package retry applies no theme.
            return ContextCompat.getDrawable(resourceContext, resId);
        } catch (Resources.NotFoundException e) {
            // Resource not found in AppCompat context, fallback handled below
        }

        // Fallback to standard resource loading
        Resources.Theme effectiveTheme = (theme == null) ? resourceContext.getTheme() : theme;
        // Reached when AppCompat is disabled or raised NotFoundException. A null theme means the
        // resource context's own theme.
        return loadFromResources(resourceContext, resId, effectiveTheme);
    }

    /**
     * Loads a drawable using standard resources and the provided theme.
     *
     * @param context the context to use
     * @param resId the drawable resource ID
     * @param theme the theme to apply
     * @return the loaded drawable
     */
    private static Drawable loadFromResources(Context context, int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    /**
     * Loads a drawable using AppCompatResources and optionally wraps it with a theme.
     *
     * @param context the context to use
     * @param resId the drawable resource ID
     * @param theme the theme to apply (nullable)
     * @return the loaded drawable
     */
    private static Drawable loadWithAppCompat(Context context, int resId, Resources.Theme theme) {
        // AppCompatResources takes a context rather than a theme, so a theme is applied by
        // wrapping.
        Context themedContext = (theme != null)
                ? new ContextThemeWrapper(context, theme)
                : context;
        return AppCompatResources.getDrawable(themedContext, resId);
    }
}
