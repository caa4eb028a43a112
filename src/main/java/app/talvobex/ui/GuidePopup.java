/*
 * Shows a floating player popup for one TalvoBex and ties the popup's lifetime to that guide's
 * playback. showGuide either toggles off the guide already loaded in GuidePlayer or replaces any
 * visible popup with a new one, which animates in and only then starts playback. The popup closes
 * with an animation when the guide's state reports that it ended, on a back press or on the player
 * view's close action, and closes at once when the activity pauses. Each close path removes the
 * back callback, and dismissing the window removes the state listener.
 */
package app.talvobex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.activity.OnBackPressedCallback;

import layout.LayoutParamsHelper;
import layout.DimenUtils;

import com.norletor.mahak.module.talvobex.ui.view.GuidePlayerUI;

import app.talvobex.model.TalvoBex;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Floating player for one TalvoBex, shown at the bottom of the activity. The companion keeps the
 * latest popup in instance, so a later request can close or replace it.
 */
public final class GuidePopup {
    public static final Companion Companion = new Companion(null);
    private static GuidePopup instance;

    private final FragmentActivity context;
    private final TalvoBex talvoBex;
    /**
     * Enabled from construction until animateOut or dismissImmediately removes it, so back is
     * consumed only while the popup is up.
     */
    private final OnBackPressedCallback backCallback;
    /**
     * Called by the guide's state with two values, which are cast to Boolean as playing and ended.
     */
    private final Function2 guideListener;
    private final GuidePlayerUI playerView;
    private final PopupWindow popupWindow;

    public GuidePopup(FragmentActivity context, TalvoBex talvoBex) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(talvoBex, "talvoBex");

        this.context = context;
        this.talvoBex = talvoBex;

        this.backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A back press stops playback and closes the popup the same way the player view's
                // close action does.
                getTalvoBex().getState().removeListener(getGuideListener(GuidePopup.this));
                GuidePlayer.instance.stop();
                GuidePopup.this.animateOut();
            }
        };

        this.guideListener = (playing, ended) -> onGuideChanged(this, (Boolean) playing, (Boolean) ended);

        GuidePopup popup = this;
        this.playerView = new GuidePlayerUI(context, () -> dismissPlayer(popup));
        this.popupWindow = new PopupWindow(
                this.playerView.getRootView(),
                LayoutParamsHelper.wrapContent(),
                LayoutParamsHelper.wrapContent()
        );

        talvoBex.getState().addListener(this.guideListener);

        // The window neither takes focus nor closes on outside touches, so the activity keeps
        // touches outside it and also the back key, which is why back is handled through
        // backCallback.
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setFocusable(false);
        // Every dismissal, whether animated or immediate, unhooks the state listener here.
        this.popupWindow.setOnDismissListener(() -> talvoBex.getState().removeListener(this.guideListener));

        context.getOnBackPressedDispatcher().addCallback(this.backCallback);

        context.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
                // On pause the window closes without animation and the observer removes itself, so
                // this runs once; GuidePlayer is not stopped here.
                GuidePopup.this.dismissImmediately();
                context.getLifecycle().removeObserver(this);
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }
        });
    }

    private static final Unit onGuideChanged(GuidePopup popup, boolean playing, boolean ended) {
        // Only ended matters; the playing value is ignored.
        if (ended) {
            popup.animateOut();
        }
        return Unit.INSTANCE;
    }

    private static final Unit dismissPlayer(GuidePopup popup) {
        popup.talvoBex.getState().removeListener(popup.guideListener);
        GuidePlayer.instance.stop();
        popup.animateOut();
        return Unit.INSTANCE;
    }

    public final void animateOut() {
        // The back callback is dropped before the 400 ms animation starts, so back presses during
        // it go to the activity; the window itself is dismissed only when the animation ends.
        backCallback.remove();

        GuidePopup popup = this;
        // Shrinks the view to zero scale while moving it 150 dp down, which reverses animateIn.
        popupWindow.getContentView().animate()
                .setDuration(400L)
                .scaleY(0.0f)
                .scaleX(0.0f)
                .translationY(DimenUtils.dpToPx(context, 150.0f))
                .setInterpolator(new AnticipateInterpolator())
                .withEndAction(() -> dismissPopup(popup))
                .start();
    }

    private static final void dismissPopup(GuidePopup popup) {
        PopupWindow popupWindow = popup.popupWindow;
        popupWindow.dismiss();
    }

    /**
     * Closes the popup without animation and without stopping the player.
     */
    public final void dismissImmediately() {
        backCallback.remove();
        popupWindow.dismiss();
    }

    public final TalvoBex getTalvoBex() {
        return talvoBex;
    }

    public final boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    public final void animateIn() {
        View content = popupWindow.getContentView();
        // Starts the view at zero scale and 150 dp below its final place, the same point at which
        // animateOut ends.
        content.setScaleX(0f);
        content.setScaleY(0f);

        Intrinsics.checkNotNull(content);
        Context ctx = content.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        content.setTranslationY(DimenUtils.dpToPx(ctx, 150f));

        PopupWindow popup = popupWindow;
        View anchor = context.findViewById(android.R.id.content);
        ViewGroup viewGroup = anchor instanceof ViewGroup ? (ViewGroup) anchor : null;
        // Bottom, centred horizontally. The anchor is the first child of the
        // content view, or null when that view is not a ViewGroup.
        popup.showAtLocation(viewGroup != null ? viewGroup.getChildAt(0) : null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        GuidePopup popupRef = this;
        // Playback starts only in the end action, after the 400 ms overshoot animation has
        // finished.
        popupWindow.getContentView().animate()
                .setDuration(400L)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationY(0.0f)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(() -> playGuideFromPopup(popupRef))
                .start();
    }

    private static final void playGuideFromPopup(GuidePopup popup) {
        GuidePlayer.instance.playGuide(popup.talvoBex);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final GuidePopup showGuide(FragmentActivity context, TalvoBex talvoBex) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(talvoBex, "talvoBex");

            GuidePlayer player = GuidePlayer.instance;

            // When this is the player's current guide, the call closes the popup and stops
            // playback, then returns null instead of a popup.
            if (Intrinsics.areEqual(player.getCurrentGuide(), talvoBex)) {
                GuidePopup popup = GuidePopup.instance;
                if (popup != null) {
                    popup.animateOut();
                }
                player.stop();
                return null;
            }

            GuidePopup popup = GuidePopup.instance;
            // A popup still showing for another guide is closed at once, playback is stopped and
            // that guide's state is reset before the new popup is made.
            if (popup != null && popup.isPopupShowing()) {
                popup.dismissImmediately();
                player.stop();
                popup.getTalvoBex().getState().reset();
            }

            // currentGuide changes only when playGuide runs at the end of animateIn, so a repeat
            // call for the same guide during that animation goes down this replace path.
            GuidePopup created = new GuidePopup(context, talvoBex);
            GuidePopup.instance = created;
            created.animateIn();

            return created;
        }
    }

    public static GuidePopup show(FragmentActivity context, TalvoBex talvoBex) {
        return Companion.showGuide(context, talvoBex);
    }

    public static final GuidePopup getInstance() {
        return GuidePopup.instance;
    }

    public static final void setInstance(GuidePopup guidePopup) {
        GuidePopup.instance = guidePopup;
    }

    /**
     * The back callback uses this accessor to reach the private listener.
     */
    public static final Function2 getGuideListener(GuidePopup popup) {
        return popup.guideListener;
    }

    public static final PopupWindow getPopupWindow(GuidePopup popup) {
        return popup.popupWindow;
    }
}
