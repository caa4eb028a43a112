package com.norletor.mahak.core.ui.weblog;

import app.network.ApiConfig;

import units.Dimens;

import settings.Settings;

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

import views.LayoutParamsHelper;
import views.NotificationManagers;

import app.widget.ShakeDetector;

import gi.O_2;
import gi.x_2;
import gi.y_2;

import wi.t_2;

import drawables.DrawableHelper;
import drawables.ShapeBuilder;

import app.log.AppLogger;

/**
 * App-wide holder for one shake button popup and its sensor registration; all state sits in static
 * fields, so every caller shares it.
 */
public final class ShakeButtonManager {

    public static final ShakeButtonManager INSTANCE = new ShakeButtonManager();

    private static PopupWindow buttonWindow;
    private static SensorManager sensorManager;
    private static Sensor shakeSensor;

    public static final int $stable = 8;

    /**
     * A shake shows the button over whichever activity attachButton last passed to setActivity;
     * that activity is cast to FragmentActivity.
     */
    private static final ShakeDetector shakeListener =
            new ShakeDetector(given -> showShakeButton((FragmentActivity) given));

    public static final PopupWindow getPopupWindow() {
        return buttonWindow;
    }

    /**
     * On pause the popup is dismissed. On start a fresh popup is attached, so the button always
     * belongs to the activity in front.
     */
    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityPaused(Activity activity) {
                    t_2.i(activity, "activity");
                    AppLogger.INSTANCE.log("on paused activity:" +activity.getClass());
                    PopupWindow window = getPopupWindow();
                    if (window != null) {
                        Object result;
                        try {
                            x_2.a_2 companion = x_2.g;
                            window.dismiss();
                            result = x_2.b(O_2.a);
                        } catch (Throwable e) {
                            x_2.a_2 companion = x_2.g;
                            result = x_2.b(y_2.a(e));
                        }
                        x_2.a(result);
                    }

                }

                @Override
                public void onActivityCreated(Activity activity, Bundle b) {
                    t_2.i(activity, "activity");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    t_2.i(activity, "activity");
                    AppLogger.INSTANCE.log("on activity started:"+activity.getClass());

                    // ActivityWeblog is skipped, so the button never appears over the screen it
                    // opens.
                    if (activity instanceof FragmentActivity &&
                            !(activity instanceof ActivityWeblog)) {

                        INSTANCE.attachButton((FragmentActivity) activity);

                    }

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    t_2.i(activity, "activity");
                    AppLogger.INSTANCE.log("on activity resumed:"+activity.getClass());
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    t_2.i(activity, "activity");
                }

                @Override
                public void onActivitySaveInstanceState(
                        Activity activity,
                        Bundle outState) {
                    t_2.i(activity, "activity");
                    t_2.i(outState, "outState");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    t_2.i(activity, "activity");
                }
            };

    private ShakeButtonManager() {
    }

    private static final O_2 showShakeButton(FragmentActivity activity) {
        Integer margin = 4;
        t_2.i(activity, "activity");
        AppLogger.INSTANCE.log("on shaked so showing shake button");

        PopupWindow popup = INSTANCE.getPopupWindow();
        // Shows only after attachButton has run and while hidden, so repeated shakes while the
        // button is visible do nothing.
        if (popup != null && !popup.isShowing()) {

            View content = activity.findViewById(android.R.id.content);
            // The anchor is null when the content view is not a ViewGroup or has no children.
            ViewGroup root = content instanceof ViewGroup ? (ViewGroup) content : null;
            View anchor = root != null ? root.getChildAt(0) : null;

            // The 4 dp margin is converted to pixels and applied, negated, to both offsets from
            // the bottom-end corner.
            int marginPx = Dimens.dpToPx(margin);

            popup.showAtLocation(
                    anchor,
                    Gravity.BOTTOM | Gravity.END,
                    -marginPx,
                    -marginPx
            );
        }

        // Runs on every shake, even when no popup was shown, so settings exist before the weblog
        // screen can open.
        if (ApiConfig.instance.getSettings() == null) {
            ApiConfig.instance.setSettings(new Settings());
        }

        return O_2.a;
    }

    /**
     * Button click handler: hides the popup, then opens the weblog activity. The activity starts
     * even if there is no popup.
     */
    private static final O_2 dismissPopup(FragmentActivity activity) {

        PopupWindow window = getPopupWindow();
        if (window != null) {
            Object result;
            try {
                x_2.a_2 companion = x_2.g;
                window.dismiss();
                result = x_2.b(O_2.a);
            } catch (Throwable e) {
                x_2.a_2 companion = x_2.g;
                result = x_2.b(y_2.a(e));
            }
            x_2.a(result);
        }
        ActivityWeblog.Companion.start(activity);
        return O_2.a;

    }

    /**
     * Builds a new popup for this activity and replaces the stored one. The shake listener is
     * pointed at the same activity so later shakes show this popup.
     */
    public final void attachButton(FragmentActivity activity) {
        t_2.i(activity, "activity");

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

        popup.setFocusable(true);

        buttonWindow = popup;

        shakeListener.setActivity(activity);
    }

    /**
     * Styles the popup background with the theme circle colour and a 4 dp corner radius.
     */
    private static final O_2 styleCircleDrawable(ShapeBuilder shape) {
        t_2.i(shape, "$this$circleDrawable");
        shape.setColor(ThemeResIds.circleBackground);
        shape.setCornerRadius(Dimens.dp(4));
        return O_2.a;
    }

    /**
     * Calls unregister first, so registering twice never adds the callbacks or the sensor listener
     * twice.
     */
    public final void register(Application app) {
        t_2.i(app, "app");

        unregister(app);

        AppLogger.INSTANCE.log("registring shake button");
        sensorManager = NotificationManagers.getSensorManager(app);
        // Null when there is no sensor manager or the device reports no accelerometer.
        shakeSensor =
                sensorManager != null
                        ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                        : null;

        // Without a sensor manager neither the lifecycle callbacks nor the listener is registered.
        if (sensorManager != null) {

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
     * Each step checks for null, so this also works when nothing was registered yet.
     */
    public final void unregister(Application app) {
        t_2.i(app, "app");

        PopupWindow window = getPopupWindow();
        if (window != null) {
            Object result;
            try {
                x_2.a_2 companion = x_2.g;
                window.dismiss();
                result = x_2.b(O_2.a);
            } catch (Throwable e) {
                x_2.a_2 companion = x_2.g;
                result = x_2.b(y_2.a(e));
            }
            x_2.a(result);
        }

        SensorManager manager = sensorManager;
        if (manager != null) {
            Object result;
            try {
                x_2.a_2 companion = x_2.g;
                manager.unregisterListener(shakeListener, shakeSensor);
                result = x_2.b(O_2.a);
            } catch (Throwable e) {
                x_2.a_2 companion = x_2.g;
                result = x_2.b(y_2.a(e));
            }
            x_2.a(result);
        }

        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
