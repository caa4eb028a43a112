/*
 * Base activity that takes its theme from the stored user level before anything is inflated,
 * forces light mode unless a subclass overrides that, and reacts to later theme changes. onCreate
 * sets the theme and loads preferences, then observes user data whose comma-separated theme ids
 * can update themeId. Preference changes to the language or theme key recreate the activity. The
 * change listener is registered in onStart and removed in onDestroy, and back presses are routed
 * to handleBackNavigation.
 */
package ui.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;

import app.base.BaseActivity;
import app.config.AnimRes;
import app.config.AppConfig2;
import app.guide.PlayedMediaStore;
import app.prefs.AppPrefs;

import com.norletor.mahak.core.data.db.user.UserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class BaseThemedActivity extends BaseActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final Companion Companion = new Companion();
    private SharedPreferences preferences;
    private int themeId;
    private boolean restartPending;
    private boolean recreateOnLanguageChange = true;

    // The value is a comma separated list of theme ids; the last one wins.
    private void applyThemeSetting(String value) {
        if (value != null) {
            // For example "2,7" splits into two parts and yields theme 7; a part that is not an
            // integer makes parseInt throw NumberFormatException.
            List<String> parts = StringsKt.split(value, new String[]{","}, false, 0);
            List<Integer> themeIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (String part : parts) {
                themeIds.add(Integer.parseInt(part));
            }
            Integer lastThemeId = CollectionsKt.lastOrNull(themeIds);
            if (lastThemeId != null) {
                int newThemeId = lastThemeId.intValue();
                if (newThemeId != themeId) {
                    themeId = newThemeId;
                    // The new id is stored either way, but the activity restarts only when
                    // restartPending is set.
                    if (restartPending) {
                        restartActivity();
                    }
                }
            }
        }
    }

    private void restartActivity() {
        // Starting the same class with CLEAR_TOP brings up a fresh instance that runs onCreate
        // again; finishing this one leaves only that instance.
        startActivity(new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        // The incoming activity gets no enter animation; the leaving one uses AnimRes.exitAnim.
        overridePendingTransition(0, AnimRes.exitAnim);
    }

    protected final void exitWithTransition() {
        PlayedMediaStore.instance.clear();
        finishAfterTransition();
    }

    public final int getThemeId() {
        return themeId;
    }

    protected void recreateForLanguage() {
        if (recreateOnLanguageChange) {
            recreate();
        }
    }

    protected void applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public final void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UserRepository userRepository = UserRepository.INSTANCE;
        themeId = userRepository.readUserLevel();
        applyNightMode();
        // The theme must be set before super.onCreate so the window and any views inflated later
        // use it.
        setTheme(resolveThemeRes(themeId));
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(AppConfig2.appName, MODE_PRIVATE);
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BaseThemedActivity.this.handleBackNavigation();
            }
        });
        LiveData userData = userRepository.getUserDataLiveData();
        userData.observe(this, value -> applyThemeSetting((String) value));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences preferences = this.preferences;
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Objects.equals also accepts a null key. A language change goes through
        // recreateForLanguage, which subclasses may override and which is gated by
        // recreateOnLanguageChange; a theme change always recreates.
        if (Objects.equals(key, "lang")) {
            recreateForLanguage();
            return;
        }
        if (Objects.equals(key, AppPrefs.INSTANCE.getThemeKey())) {
            recreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences preferences = this.preferences;
        if (preferences != null) {
            // The listener is registered on each start but removed only in onDestroy, so changes
            // are still heard while the activity is stopped.
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    public abstract int resolveThemeRes(int themeId);

    public static final class Companion {
        private Companion() {}
    }
}
