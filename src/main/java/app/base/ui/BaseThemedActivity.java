/*
 * Provides an abstract base activity that localizes itself, picks a theme from the stored user
 * level and routes system Back through overridable hooks. attachBaseContext wraps the incoming
 * context in the app language first. onCreate then sets the theme before super.onCreate, creates
 * the window insets controller, reapplies the locale to the activity's resources and registers a
 * Back callback that calls handleBack. setFullscreen depends on that controller, so it works only
 * once onCreate has run. A separate flow, handleBackPress, finishes the activity only on a second
 * press within two seconds.
 */
package app.base.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig2;
import app.config.ResourceIds;
import app.helper.TimeHelper;

import androidx.core.view.WindowInsetsCompat;

import com.norletor.mahak.core.data.db.user.UserRepository;

import androidx.activity.OnBackPressedCallback;

import java.util.Locale;
import java.util.TimeZone;

import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseThemedActivity extends AppCompatActivity {
    public static final int $stable;
    /**
     * True between a first handleBackPress and the reset posted 2000 ms later; while it is true,
     * the next handleBackPress finishes the activity.
     */
    private boolean backPressPending;
    /**
     * Null until onCreate assigns it; reading it through getWindowInsetsController before then
     * throws instead of returning null.
     */
    protected WindowInsetsControllerCompat windowInsetsController;

    static {
        $stable = 8;
    }

    /**
     * Changes process-wide defaults, not just this activity: the default TimeZone and Locale are
     * replaced, then the locale and its layout direction are written into this activity's resource
     * configuration. For "fa" the zone comes from getTehranZone, and for any other command, such
     * as "en", it comes from getDefaultZone. The command is used directly as the Locale language,
     * so a right-to-left language also flips the layout direction.
     */
    private final void applyLocale() {
        String appLangCommand = AppConfig2.instance.getAppLangCommand();
        if (Intrinsics.areEqual(appLangCommand, "fa")) {
            TimeZone.setDefault(TimeHelper.instance.getTehranZone());
        } else {
            TimeZone.setDefault(TimeHelper.instance.getDefaultZone());
        }
        Locale locale = new Locale(appLangCommand);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // updateConfiguration changes the existing Resources in place, so views inflated after
        // this call use the new locale.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Builds the context the activity is attached to. On API 24 (N) and later it returns a new
     * context made from a configuration that carries the app locale and its layout direction. On
     * older versions the base context comes back unchanged, and only applyLocale in onCreate
     * localizes the resources.
     */
    private final Context createLocalizedContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = new Locale(AppConfig2.instance.getAppLangCommand());
            Locale.setDefault(locale);
            Configuration configuration = base.getResources().getConfiguration();
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            return base.createConfigurationContext(configuration);
        }
        return base;
    }

    /**
     * Runs from the delayed runnable posted by handleBackPress and re-arms the first-press hint.
     */
    private static final void resetBackPress$lambda$0(BaseThemedActivity baseThemedActivity) {
        baseThemedActivity.backPressPending = false;
    }

    public final void applyNavigationBarColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    public final void applyStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public final void setStatusBarColor(int color) {
        applyStatusBarColor(color);
    }

    /**
     * When onCreate has not yet created the controller, Intrinsics throws here, so the null return
     * below is not reached in practice.
     */
    protected final WindowInsetsControllerCompat getWindowInsetsController() {
        WindowInsetsControllerCompat controller = this.windowInsetsController;
        if (controller != null) {
            return controller;
        }
        Intrinsics.throwUninitializedPropertyAccessException("windowInsetsControllerCompat");
        return null;
    }

    // The first back press shows a hint; a second one within two seconds finishes the activity.
    protected final void handleBackPress() {
        if (this.backPressPending) {
            finishAfterTransition();
            return;
        }
        // The flag is set before the toast is shown and the reset is posted, so a second press at
        // any point in the next 2000 ms finishes. Example: presses at 0 ms and 1500 ms finish the
        // activity, while presses at 0 ms and 2500 ms show the hint twice.
        this.backPressPending = true;
        Toast toast = Toast.makeText(this, ResourceIds.resId2131886541, Toast.LENGTH_SHORT);
        toast.show();
        Intrinsics.checkNotNullExpressionValue(toast, "apply(...)");
        // The reset is posted on the shared handler from AppConfig2 rather than on a view, so it
        // still runs after the activity has finished.
        AppConfig2.instance.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                BaseThemedActivity.resetBackPress$lambda$0(BaseThemedActivity.this);
            }
        }, 2000L);
    }

    /**
     * On API 34 (UPSIDE_DOWN_CAKE) and later, the animations are registered for closing through
     * overrideActivityTransition. Below that, overridePendingTransition applies them to the next
     * transition, so the close and open variants behave the same there.
     */
    public final void overrideCloseTransition(int enterResId, int exitResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, enterResId, exitResId);
        } else {
            overridePendingTransition(enterResId, exitResId);
        }
    }

    /**
     * Opening counterpart of overrideCloseTransition; only API 34 and later tell the two apart.
     */
    public final void overrideOpenTransition(int enterResId, int exitResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, enterResId, exitResId);
        } else {
            overridePendingTransition(enterResId, exitResId);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context is localized before super.attachBaseContext, so everything the activity
        // resolves from its base context already uses the app language.
        super.attachBaseContext(createLocalizedContext(context));
    }

    /**
     * End of the Back hook chain. handleBack reaches it unless a hook earlier in the chain is
     * overridden, and a subclass can override it to change how the activity leaves.
     */
    protected void finishWithTransition() {
        finishAfterTransition();
    }

    /**
     * What the system back button does, for screens whose own back button should act the same.
     */
    public void doOnBackPressed() {
        // Sends Back through the dispatcher, which runs the most recently added enabled callback.
        // By default that is the one registered in onCreate, which calls handleBack.
        getOnBackPressedDispatcher().onBackPressed();
    }

    // Draws the layout behind a transparent status bar; 9472 also requests dark status bar icons.
    protected final void hideStatusBarBackground(boolean lightStatusBar) {
        int systemUiVisibility;
        // The light-icon request needs API 23 (M); below that, lightStatusBar is ignored and the
        // same value as for false is used.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemUiVisibility = 9472;
        } else {
            systemUiVisibility = 1280;
        }
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        getWindow().setStatusBarColor(0);
    }

    /**
     * Default-argument entry point: when bit 0 of i is set, z is replaced by false, and a non-null
     * obj throws UnsupportedOperationException.
     */
    public static void hideStatusBarBackground$default(BaseThemedActivity baseThemedActivity, boolean z, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hideStatusBarBackground");
        }
        if ((i & 1) != 0) {
            z = false;
        }
        baseThemedActivity.hideStatusBarBackground(z);
    }

    protected final void setWindowInsetsController(WindowInsetsControllerCompat controller) {
        // The controller must be non-null; checkNotNullParameter throws otherwise.
        Intrinsics.checkNotNullParameter(controller, "<set-?>");
        this.windowInsetsController = controller;
    }

    /**
     * The theme for the stored age group, set before the window is built. A screen overrides one
     * of these forms; 0 keeps the manifest's theme.
     */
    public int resolveThemeRes(int ageGroupId) { return getThemeResId(ageGroupId); }
    public int getThemeResId(int ageGroupId) { return getThemeRes(ageGroupId); }
    public int getThemeRes(int ageGroupId) { return getThemeResource(ageGroupId); }
    public int getThemeResource(int ageGroupId) { return themeResId(ageGroupId); }
    public int themeResId(int ageGroupId) { return themeRes(ageGroupId); }
    public int themeRes(int ageGroupId) { return themeFor(ageGroupId); }
    public int themeFor(int ageGroupId) { return themeForAgeGroup(ageGroupId); }
    public int themeForAgeGroup(int ageGroupId) { return getThemeForAgeGroup(ageGroupId); }
    public int getThemeForAgeGroup(int ageGroupId) { return getThemeStyle(ageGroupId); }
    public int getThemeStyle(int ageGroupId) { return getTheme(ageGroupId); }
    public int getTheme(int ageGroupId) { return 0; }

    /** What system Back does; a screen overrides one of these forms. By default it closes with its transition. */
    public void handleBack() { handleBackPressed(); }
    public void handleBackPressed() { onBack(); }
    public void onBack() { onBackAction(); }
    public void onBackAction() { onBackRequested(); }
    public void onBackRequested() { onBackClick(); }
    public void onBackClick() { finishWithTransition(); }

    /** Hides the status and navigation bars, or shows them again. */
    public final void setFullscreen(boolean fullscreen) {
        // Needs the controller created in onCreate; calling it earlier throws from
        // getWindowInsetsController.
        if (fullscreen) getWindowInsetsController().hide(WindowInsetsCompat.Type.systemBars());
        else getWindowInsetsController().show(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored user level is passed as the age group id. setTheme only takes effect when it
        // is called before super.onCreate creates the window.
        int themeRes = resolveThemeRes(UserRepository.INSTANCE.readUserLevel());
        if (themeRes != 0) setTheme(themeRes);
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so the window and its decor view exist; from here on,
        // getWindowInsetsController and setFullscreen work.
        setWindowInsetsController(new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()));
        // Repeats the localization on this activity's resources. Below API 24 this is the only
        // place it happens, because createLocalizedContext returned the base context unchanged.
        applyLocale();
        // Registered as enabled, so this callback takes every Back press that no later-added
        // callback takes. The activity then finishes only through the handleBack chain.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
    }
}
