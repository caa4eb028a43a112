/*
 * Shows a floating button on the current screen after the shake detector fires, and opens
 * ActivityWeblog when the button is tapped. register() hooks an accelerometer listener and
 * activity lifecycle callbacks to the application. Each started FragmentActivity gets a new popup,
 * which is kept with its activity in shared static fields. The detector's callback shows that
 * popup, pausing an activity dismisses it, and destroying the owning activity clears the fields.
 * register() must run before anything appears, and unregister() undoes it.
 */
package com.norletor.mahak.core.ui.weblog;

import app.network.ApiConfig;

import layout.DimenUtils;

import app.settings.ClientSettings;

import android.app.Activity;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.base.ui.ThemeResIds;

import layout.LayoutParamsHelper;
import app.services.NotificationManagers;

import app.widget.ShakeDetector;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import drawable.DrawableHelper;
import drawable.ShapeBuilder;

import app.log.AppLogger;

public final class ShakeButtonManager {

    /**
     * Single instance; all state lives in static fields, so every activity and callback sees the
     * same popup and sensor.
     */
    public static final ShakeButtonManager INSTANCE = new ShakeButtonManager();

    /**
     * buttonWindow and buttonActivity are set together in attachButton and cleared together in
     * onActivityDestroyed.
     */
    private static PopupWindow buttonWindow;
    private static SensorManager sensorManager;
    private static Sensor shakeSensor;
    private static Activity buttonActivity;

    public static final int $stable = 8;

    /**
     * One detector is shared by every activity; its callback casts what it receives to
     * FragmentActivity and hands it to showShakeButton.
     */
    private static final ShakeDetector shakeListener =
            new ShakeDetector(given -> showShakeButton((FragmentActivity) given));

    public static final PopupWindow getPopupWindow() {
        return buttonWindow;
    }

    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityPaused(Activity activity) {
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    AppLogger.INSTANCE.log("on paused activity:" +activity.getClass());
                    // Dismissing on pause stops the popup staying up as the activity leaves the
                    // foreground; a failure from dismiss is caught and its captured result is
                    // dropped.
                    PopupWindow window = getPopupWindow();
                    if (window != null) {
                        Object result;
                        try {
                            window.dismiss();
                            result = Unit.INSTANCE;
                        } catch (Throwable e) {
                            result = ResultKt.createFailure(e);
                        }
                    }

                }

                @Override
                public void onActivityCreated(Activity activity, Bundle b) {
                    Intrinsics.checkNotNullParameter(activity, "activity");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    AppLogger.INSTANCE.log("on activity started:"+activity.getClass());

                    // ActivityWeblog is skipped because it is the screen the button opens, and
                    // non-FragmentActivity screens get no button.
                    if (activity instanceof FragmentActivity &&
                            !(activity instanceof ActivityWeblog)) {

                        // Each start builds a fresh popup that replaces the one held for the
                        // previous activity.
                        INSTANCE.attachButton((FragmentActivity) activity);

                    }

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    AppLogger.INSTANCE.log("on activity resumed:"+activity.getClass());
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Intrinsics.checkNotNullParameter(activity, "activity");
                }

                @Override
                public void onActivitySaveInstanceState(
                        Activity activity,
                        Bundle outState) {
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    Intrinsics.checkNotNullParameter(outState, "outState");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    // Only the activity that currently owns the popup clears the fields; a later
                    // activity may already have replaced them.
                    if (activity == buttonActivity) {
                        buttonWindow = null;
                        buttonActivity = null;
                        shakeListener.setActivity(null);
                    }
                }
            };

    private ShakeButtonManager() {
    }

    /**
     * Does nothing visible unless a popup was attached and is not already showing, so repeated
     * triggers do not show it twice.
     */
    private static final Unit showShakeButton(FragmentActivity activity) {
        Integer margin = 4;
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLogger.INSTANCE.log("on shaked so showing shake button");

        PopupWindow popup = INSTANCE.getPopupWindow();
        if (popup != null && !popup.isShowing()) {

            View content = activity.findViewById(android.R.id.content);
            // The anchor is the first child of the content view; it is null when the content view
            // is not a ViewGroup.
            ViewGroup root = content instanceof ViewGroup ? (ViewGroup) content : null;
            View anchor = root != null ? root.getChildAt(0) : null;

            // The 4 dp margin is converted to pixels and passed, negated, as both the x and the y
            // offset from the bottom-end corner.
            int marginPx = DimenUtils.dpToPx(activity, margin);

            popup.showAtLocation(
                    anchor,
                    Gravity.BOTTOM | Gravity.END,
                    -marginPx,
                    -marginPx
            );
        }

        // Makes sure a settings object exists, creating a default ClientSettings when none is set.
        if (ApiConfig.instance.getSettingsValue() == null) {
            ApiConfig.instance.setSettingsValue(new ClientSettings());
        }

        return Unit.INSTANCE;
    }

    /**
     * Tap handler for the button: it dismisses the popup, swallowing any failure, then starts
     * ActivityWeblog from the given activity.
     */
    private static final Unit dismissPopup(FragmentActivity activity) {

        PopupWindow window = getPopupWindow();
        if (window != null) {
            Object result;
            try {
                window.dismiss();
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
        }
        ActivityWeblog.Companion.start(activity);
        return Unit.INSTANCE;

    }

    public final void attachButton(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // The tap lambda captures this activity, so ActivityWeblog is launched from the screen the
        // button was built for.
        WeblogButtonUI buttonUi =
                new WeblogButtonUI(activity, () -> dismissPopup(activity));

        PopupWindow popup = new PopupWindow(
                buttonUi.getRoot(),
                LayoutParamsHelper.matchParent(),
                LayoutParamsHelper.matchParent()
        );

        popup.setBackgroundDrawable(
                DrawableHelper.circleDrawable(activity, given -> styleCircleDrawable((ShapeBuilder) given))
        );

        // The popup is focusable, so it takes input while it is shown.
        popup.setFocusable(true);

        buttonWindow = popup;
        buttonActivity = activity;

        // Points the shared detector at this activity, so its callback acts on the most recently
        // started screen.
        shakeListener.setActivity(activity);
    }

    /**
     * Styles the popup background: theme circle colour and a 4 dp corner radius.
     */
    private static final Unit styleCircleDrawable(ShapeBuilder shape) {
        Intrinsics.checkNotNullParameter(shape, "$this$circleDrawable");
        shape.setColorTo(ThemeResIds.circleBackground);
        shape.setCornerRadiusTo(DimenUtils.dp(shape.getContext(), 4));
        return Unit.INSTANCE;
    }

    public final void register(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");

        // Calling unregister first means a second register does not add the listener or the
        // lifecycle callbacks twice.
        unregister(app);

        AppLogger.INSTANCE.log("registring shake button");
        sensorManager = NotificationManagers.getSensorManager(app);
        // shakeSensor is null when there is no sensor manager or no accelerometer.
        shakeSensor =
                sensorManager != null
                        ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                        : null;

        if (sensorManager != null) {

            // Lifecycle callbacks are added only when a sensor manager was found, so without one
            // no button is ever attached.
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);

            SensorManager manager = sensorManager;
            if (manager != null)
                manager.registerListener(
                        shakeListener,
                        shakeSensor,
                        SensorManager.SENSOR_DELAY_UI
                );
        }
    }

    /**
     * Dismisses any popup, removes the sensor listener (swallowing failures) and removes the
     * lifecycle callbacks; the stored popup and activity references are kept.
     */
    public final void unregister(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");

        PopupWindow window = getPopupWindow();
        if (window != null) {
            Object result;
            try {
                window.dismiss();
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
        }

        SensorManager manager = sensorManager;
        if (manager != null) {
            Object result;
            try {
                manager.unregisterListener(shakeListener, shakeSensor);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
        }

        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
