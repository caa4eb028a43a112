package com.norletor.mahak.core.ui.dialog;

import app.base.ui.StringResourceIds;
import app.base.ui.ThemeResIds;
import app.config.ResourceIds;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import helpers.ColorHelper;
import org.jetbrains.anko.DimensionsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a dialog alert that extends the Dialog class.
 * The dialog can be customized using a lambda expression that is passed to the constructor.
 * The dialog has a title, message, and two buttons.
 * The dialog can be shown using the show() method.
 */
public final class DialogAlert extends Dialog {
    /**
     * Applied once in onCreate to a fresh Builder; the dialog's content and behaviour come from
     * what it sets there.
     */
    private final Function1 init;
    /**
     * Assigned only in onCreate; before that it is null.
     */
    private DialogAlertUI ui;

    /**
     * Creates a new dialog alert with the given context, theme, and lambda.
     *
     * @param context The context of the dialog.
     * @param theme   The theme of the dialog.
     * @param init    The lambda expression that can be used to customize the dialog.
     */
    public DialogAlert(Context context, int theme, Function1 init) {
        super(context, theme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(init, "init");
        this.init = init;
    }

    // Default-argument form: bit 2 of the mask selects the default theme, bit 4 an empty init.
    public DialogAlert(Context context, int theme, Function1 init, int mask, DefaultConstructorMarker marker) {
        // With bit 4 set, the passed init is ignored and the Builder keeps all its defaults.
        this(context, (mask & 2) != 0 ? StringResourceIds.dialogTheme : theme,
                (mask & 4) != 0 ? (builder -> defaultInit((Builder) builder)) : init);
    }

    /**
     * Called when the dialog is created.
     * Sets up the UI and the listeners of the dialog.
     *
     * @param savedInstanceState The saved state of the dialog.
     */
    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates a new dialog builder with the context and the dialog.
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Builder builder = new Builder(context, this);

        // Applies the lambda expression that is passed to the constructor to the dialog builder.
        init.invoke(builder);

        // Sets the UI of the dialog using the dialog builder and the dismissal action.
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DialogAlert dialog = this;
        // The UI gets a callback that dismisses this dialog rather than a reference to it.
        Function0 dismissAction = () -> dismissDialog(dialog);
        ui = new DialogAlertUI(context2, builder, dismissAction);

        // Sets the cancelable flag of the dialog using the dialog builder.
        setCancelable(builder.isCancelable());

        // Sets the dismissal listener of the dialog using the dialog builder.
        Function0 dismissListener = builder.getDismissListener();
        // The listener is installed only when the builder has one; the DialogInterface argument is
        // not passed on.
        if (dismissListener != null) {
            setOnDismissListener(dialogInterface -> invokeDismissListener(dismissListener, dialogInterface));
        }

        // Calculates the width of the dialog as a fraction of the minimum screen dimension.
        int width = (int) (Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels) * builder.getWidthPercent());

        // Height of the dialog content.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Sets the content view of the dialog using the root view of the UI and the calculated width and height.
        DialogAlertUI dialogAlertUI = this.ui;
        // ui is assigned a few lines above, so this branch is not taken here.
        if (dialogAlertUI == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ui");
            dialogAlertUI = null;
        }
        setContentView(dialogAlertUI.getRootView(), new ViewGroup.LayoutParams(width, height));
    }

    /**
     * A helper class that allows the dialog alert to be customized using a lambda expression.
     */
    public static final class Builder {
        /**
         * Setters only store values. onCreate reads cancelable, widthPercent and dismissListener
         * once after init runs, so later changes to these do not reach the dialog.
         */
        private final Context context;
        private final DialogAlert dialog;

        // The properties of the dialog builder.
        private boolean cancelable;
        private String title;
        private int titleColor;
        private String message;
        private int messageColor;
        private String positiveText;
        private int positiveColor;
        private Function0 positiveAction;
        private String negativeText;
        private int negativeColor;
        private Function0 negativeAction;
        private float widthPercent;
        private boolean autoDismiss;
        private Function0 dismissListener;
        private View customView;
        private int iconRes;
        private int padding;

        /**
         * Creates a new dialog builder with the context and the dialog alert.
         *
         * @param context The context of the dialog.
         * @param dialog  The dialog alert that the builder is associated with.
         */
        public Builder(Context context, DialogAlert dialog) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            this.context = context;
            this.dialog = dialog;

            // Assigns default values to the properties of the dialog builder.
            this.widthPercent = 0.85f;
            this.padding = DimensionsKt.dip(context, 24);
            this.titleColor = ColorHelper.getColor(context, ThemeResIds.dialogTitleColor);
            this.messageColor = ColorHelper.getColor(context, ThemeResIds.dialogMessageColor);
            this.positiveText = context.getString(ResourceIds.positiveButtonText);
            this.positiveColor = ColorHelper.getColor(context, androidx.appcompat.R.attr.colorAccent);
            this.negativeColor = ColorHelper.getColor(context, androidx.appcompat.R.attr.colorAccent);
            this.cancelable = true;
            this.autoDismiss = true;
        }

        /**
         * Mask bit 1 restores the default text, bit 2 the default color, bit 4 a null action;
         * handler is ignored.
         */
        public static void setPositiveButton$default(Builder builder, String text, int color, Function0 action, int mask, Object handler) {
            if ((mask & 1) != 0) {
                text = builder.context.getString(ResourceIds.positiveButtonText);
            }
            if ((mask & 2) != 0) {
                color = ColorHelper.getColor(builder.context, androidx.appcompat.R.attr.colorAccent);
            }
            if ((mask & 4) != 0) {
                action = null;
            }
            builder.setPositiveButton(text, color, action);
        }

        public static void setPositiveButton$default(Builder builder, int textRes, int color, Function0 action, int mask, Object handler) {
            if ((mask & 1) != 0) {
                textRes = ResourceIds.positiveButtonText;
            }
            if ((mask & 2) != 0) {
                color = ColorHelper.getColor(builder.context, androidx.appcompat.R.attr.colorAccent);
            }
            if ((mask & 4) != 0) {
                action = null;
            }
            builder.setPositiveButton(textRes, color, action);
        }

        /**
         * The default negative text is null, unlike the positive button, which defaults to its
         * resource string.
         */
        public static void setNegativeButton$default(Builder builder, String text, int color, Function0 action, int mask, Object handler) {
            if ((mask & 1) != 0) {
                text = null;
            }
            if ((mask & 2) != 0) {
                color = ColorHelper.getColor(builder.context, androidx.appcompat.R.attr.colorAccent);
            }
            if ((mask & 4) != 0) {
                action = null;
            }
            builder.setNegativeButton(text, color, action);
        }

        /**
         * textRes 0 keeps the current negativeText, because setNegativeButton(int, ...) skips
         * getString for 0.
         */
        public static void setNegativeButton$default(Builder builder, int textRes, int color, Function0 action, int mask, Object handler) {
            if ((mask & 1) != 0) {
                textRes = 0;
            }
            if ((mask & 2) != 0) {
                color = ColorHelper.getColor(builder.context, androidx.appcompat.R.attr.colorAccent);
            }
            if ((mask & 4) != 0) {
                action = null;
            }
            builder.setNegativeButton(textRes, color, action);
        }

        // Forms with fewer arguments for Kotlin callers; each hands on to the $default setter with
        // the mask of the arguments it leaves out.
        public final void setPositiveButton(int textRes, Function0 action) {
            setPositiveButton$default(this, textRes, 0, action, 2, null);
        }

        public final void setPositiveButton(int textRes) {
            setPositiveButton$default(this, textRes, 0, null, 6, null);
        }

        public final void setPositiveButton(String text, Function0 action) {
            setPositiveButton$default(this, text, 0, action, 2, null);
        }

        public final void setNegativeButton(int textRes, Function0 action) {
            setNegativeButton$default(this, textRes, 0, action, 2, null);
        }

        public final void setNegativeButton(int textRes) {
            setNegativeButton$default(this, textRes, 0, null, 6, null);
        }

        public final void positiveButton(int textRes, Function0 action) {
            setPositiveButton$default(this, textRes, 0, action, 2, null);
        }

        public final void positiveButton(int textRes) {
            setPositiveButton$default(this, textRes, 0, null, 6, null);
        }

        /** Without a text the button keeps the default positive text. */
        public final void positiveButton(Function0 action) {
            setPositiveButton$default(this, 0, 0, action, 3, null);
        }

        public final void negativeButton(int textRes, Function0 action) {
            setNegativeButton$default(this, textRes, 0, action, 2, null);
        }

        public final void negativeButton(int textRes) {
            setNegativeButton$default(this, textRes, 0, null, 6, null);
        }

        /**
         * Lets code holding the builder, such as button actions set in init, close the dialog.
         */
        public final void dismiss() {
            this.dialog.dismiss();
        }

        public final void setPositiveButton(String text, int color, Function0 action) {
            this.positiveText = text;
            this.positiveColor = color;
            this.positiveAction = action;
        }

        public final boolean isAutoDismiss() {
            return this.autoDismiss;
        }

        public final Context getContext() {
            return this.context;
        }

        public final void setPositiveText(int resId) {
            this.positiveText = this.context.getString(resId);
        }

        public final void setWidthPercent(float widthPercent) {
            this.widthPercent = widthPercent;
        }

        public final void setPadding(int padding) {
            this.padding = padding;
        }

        public final void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        public final void setDismissListener(Function0 dismissListener) {
            this.dismissListener = dismissListener;
        }

        public final void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setPositiveColor(int color) {
            this.positiveColor = color;
        }

        public final void setPositiveAction(Function0 action) {
            this.positiveAction = action;
        }

        public final void setCustomView(View view) {
            this.customView = view;
        }

        public final void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        /**
         * textRes 0 leaves positiveText unchanged, but the color and action are still overwritten.
         */
        public final void setPositiveButton(int textRes, int color, Function0 action) {
            if (textRes != 0) {
                this.positiveText = this.context.getString(textRes);
            }
            this.positiveColor = color;
            this.positiveAction = action;
        }

        public final void setTitle(int resId) {
            this.title = this.context.getString(resId);
        }

        public final void setNegativeText(int resId) {
            this.negativeText = this.context.getString(resId);
        }

        public final void setMessage(int resId) {
            this.message = this.context.getString(resId);
        }

        /**
         * The String form assigns text directly, so passing null clears any earlier negative text.
         */
        public final void setNegativeButton(String text, int color, Function0 action) {
            this.negativeText = text;
            this.negativeColor = color;
            this.negativeAction = action;
        }

        /**
         * As in setPositiveButton(int, ...), textRes 0 keeps the current text while the color and
         * action are replaced.
         */
        public final void setNegativeButton(int textRes, int color, Function0 action) {
            if (textRes != 0) {
                this.negativeText = this.context.getString(textRes);
            }
            this.negativeColor = color;
            this.negativeAction = action;
        }

        public final boolean isCancelable() {
            return this.cancelable;
        }

        public final String getTitle() {
            return this.title;
        }

        public final int getTitleColor() {
            return this.titleColor;
        }

        public final String getMessage() {
            return this.message;
        }

        public final int getMessageColor() {
            return this.messageColor;
        }

        public final String getPositiveText() {
            return this.positiveText;
        }

        public final int getPositiveColor() {
            return this.positiveColor;
        }

        public final String getNegativeText() {
            return this.negativeText;
        }

        public final int getNegativeColor() {
            return this.negativeColor;
        }

        public final float getWidthPercent() {
            return this.widthPercent;
        }

        public final int getPadding() {
            return this.padding;
        }

        public final Function0 getDismissListener() {
            return this.dismissListener;
        }

        public final View getCustomView() {
            return this.customView;
        }

        public final Function0 getPositiveAction() {
            return this.positiveAction;
        }

        public final Function0 getNegativeAction() {
            return this.negativeAction;
        }

        public final int getIconRes() {
            return this.iconRes;
        }
    }

    /**
     * Leaves the builder unchanged; used when mask bit 4 asks for the default init.
     */
    private static final Unit defaultInit(Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "<this>");
        return Unit.INSTANCE;
    }

    private static final Unit dismissDialog(DialogAlert dialog) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Ignores the DialogInterface; the builder's listener takes no arguments.
     */
    private static final void invokeDismissListener(Function0 listener, DialogInterface dialogInterface) {
        listener.invoke();
    }
}
