/*
 * Base activity that applies a user-level theme and the saved language before its content is
 * built, and keeps both current afterwards. attachBaseContext wraps the context in the stored
 * locale. onCreate sets the theme from the user level, applies the locale to resources and watches
 * user data for a new theme number. From onStart until onDestroy, preference changes to the
 * language or theme key recreate the activity.
 */
package app.school.classroom;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.F_2;

import app.config.AnimIds;
import app.config.AppConfig;
import app.prefs.AppPrefs;

import com.norletor.mahak.core.data.db.user.UserRepository;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseThemedActivity extends ComponentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Released in onDestroy if set; errors from that release are ignored.
     */
    private ActivityResultLauncher activeTask;
    /**
     * The current theme level; applyThemeIndex compares against it to skip unchanged values.
     */
    private int themeId;
    private SharedPreferences preferences;

    /**
     * A new theme level triggers restartActivity only when this is true; otherwise the level is
     * just stored in themeId.
     */
    private boolean restartPending;

    /**
     * Gates recreateIfNeeded, so a language change recreates the activity only while this is true.
     */
    private boolean recreateEnabled = true;

    // Takes the last number of a comma-separated list as the new theme id
    private static Unit applyThemeIndex(BaseThemedActivity activity, String value) {

        // Example: "1,3" parses to [1, 3] and takes 3, so a themeId of 1 becomes 3. A part that is
        // not an integer, such as " 3" with a space, makes parseInt throw out of the observer. A
        // null value changes nothing.
        String s = value;
        if (s != null) {

            Iterable iterable = StringsKt.split$default(s, new String[]{","}, false, 0, 6, (Object) null);
            if (iterable != null) {

                Iterable parts = iterable;

                Collection numbers = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));

                Iterator partIterator = parts.iterator();

                while(partIterator.hasNext()) {

                    Object part = partIterator.next();

                    String it = (String)part;

                    numbers.add(Integer.parseInt(it));

                }

                Integer last = (Integer) CollectionsKt.lastOrNull((List) numbers);
                if (last != null) {

                    int i = last;
                    if (i != activity.themeId) {
                        activity.themeId = i;
                        if (activity.restartPending) {
                            activity.restartActivity();
                        }
                    }

                }

            }

        }

        return Unit.INSTANCE;

    }

    /**
     * Default-argument bridge: when bit 0 of i is set, z was omitted and false is used, e.g. i = 1
     * calls hideStatusBarBackground(false); a non-null obj throws.
     */
    public static void hideStatusBarBackgroundDefault(BaseThemedActivity baseThemedActivity, boolean z, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hideStatusBarBackground");
        } else {
            baseThemedActivity.hideStatusBarBackground((i & 1) != 0 ? false : z);
        }
    }

    /**
     * Sets the JVM default locale and rewrites this activity's resource configuration, layout
     * direction included.
     */
    private final void applyLocale() {

        Locale locale = new Locale(AppPrefs.INSTANCE.getLang());
        Locale.setDefault(locale);

        Resources res = getResources();
        android.content.res.Configuration cfg = res.getConfiguration();

        cfg.setLocale(locale);
        cfg.setLayoutDirection(locale);

        res.updateConfiguration(cfg, res.getDisplayMetrics());

    }

    /**
     * Starts a new copy of this activity with the added flag, finishes this one and plays
     * AnimIds.activityExit as its exit, with no enter animation.
     */
    private final void restartActivity() {

        Intent i = (new Intent((Context)this, this.getClass())).addFlags(67108864);

        this.startActivity(i);
        this.finish();
        this.overridePendingTransition(0, AnimIds.activityExit);

    }

    /**
     * On API 24 and above this returns a context built from the stored language; below that the
     * base context is returned unchanged, and only applyLocale in onCreate sets the language.
     */
    private final Context wrapLocaleContext(Context baseContext) {

        Context localized;

        if (Build.VERSION.SDK_INT >= 24) {

            Locale locale = new Locale(AppPrefs.INSTANCE.getLangFrom(baseContext));
            Locale.setDefault(locale);

            Configuration config = baseContext.getResources().getConfiguration();

            config.setLocale(locale);
            config.setLayoutDirection(locale);

            localized = baseContext.createConfigurationContext(config);
            Intrinsics.checkNotNull(localized);

        } else {

            localized = baseContext;

        }

        return localized;
    }

    @Override
    protected void attachBaseContext(Context context) {

        Intrinsics.checkNotNullParameter(context, "context");

        // Runs before onCreate, so on API 24 and above the resources used during creation already
        // carry the stored language.
        super.attachBaseContext(wrapLocaleContext(context));

    }

    protected void finishWithTransition(){
        finishAfterTransition();
    }

    protected void recreateIfNeeded(){

        if(recreateEnabled){
            recreate();
        }

    }

    protected final void hideStatusBarBackground(boolean needApi23) {

        // needApi23 true on API 23 or above picks 9472; false, or an older device, picks 1280.
        int flags = needApi23 && Build.VERSION.SDK_INT >= 23 ? 9472 : 1280;

        Window window = this.getWindow();
        View decorView = window.getDecorView();

        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);

    }

    public abstract int resolveThemeRes(int themeLevel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        UserRepository userRepository = UserRepository.instance;

        themeId = userRepository.readUserLevel();

        // The theme is set before super.onCreate so that views inflated later use it.
        setTheme(resolveThemeRes(themeId));

        super.onCreate(savedInstanceState);

        // Applied after super.onCreate, so resources are localized here even where
        // attachBaseContext left the context unchanged.
        applyLocale();

        preferences = this.getSharedPreferences(AppConfig.instance.getAppName(), MODE_PRIVATE);

        // The callback is created enabled and sends every back press to finishWithTransition.
        B1().i(new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                finishWithTransition();
            }

        });

        F_2 handler = userRepository.getUserDataLiveData();

        // The adapter passes each incoming value, cast to String, to applyThemeIndex together with
        // this activity.
        Function1 function = (it) -> {
            return applyThemeIndex(this, (String)it);
        };

        ObserverFunctionAdapter observer = new ObserverFunctionAdapter(function);

        handler.j(this, observer);

    }

    @Override
    protected void onDestroy() {

        try {

            // The launcher is released before super.onDestroy, and a throw there is swallowed so
            // destruction continues.
            ActivityResultLauncher task = activeTask;
            if (task != null) {
                task.unregister();
            }

        } catch (Throwable e) {}

        super.onDestroy();

        // The listener registered in onStart stays active while the activity is stopped and is
        // removed only here.
        if(preferences!=null){
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

        // A language change recreates the activity only when recreateEnabled is true; a change to
        // the theme key always recreates it.
        if(Intrinsics.areEqual(key,"lang")){

            recreateIfNeeded();

        }else if(Intrinsics.areEqual(key,AppPrefs.INSTANCE.getThemeKey())){

            recreate();

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(preferences!=null){
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

}
