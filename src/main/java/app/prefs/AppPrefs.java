/*
 * Keeps the app's settings in one private SharedPreferences file named after AppConfig2's app
 * name, exposed through the single INSTANCE, so AppConfig2.instance must be set before any call.
 * Getters read a key and fall back to a default, and setters write through an editor with apply,
 * which updates memory at once and writes to disk later. Some setters also push the new value into
 * ApiConfig, so network settings follow what is stored. Age groups and report items are saved as
 * JSON using ApiConfig's serializer, languages as a delimited string, and a failed decode reads
 * back as null.
 */
package app.prefs;

import app.config.AppConfig2;

import app.network.ApiConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.norletor.mahak.core.data.model.AgeGroup;
import com.norletor.mahak.core.data.model.AppConfig;
import com.norletor.mahak.core.data.model.Report;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class AppPrefs {

    /**
     * The single shared instance; the private constructor keeps any other from being made.
     */
    public final static AppPrefs INSTANCE = new AppPrefs();

    /**
     * Not used as a preferences key in this class; callers get it through getThemeKey.
     */
    private final static String THEME_KEY = "theme";
    private AppPrefs() {
    }

    /**
     * Looks the file up again on every call instead of caching it, so it always uses AppConfig2's
     * current context; Android returns the same SharedPreferences object for the same name within
     * a process.
     */
    private SharedPreferences getPrefs() {
        AppConfig2 config = AppConfig2.instance;
        SharedPreferences sharedPreferences = config.getContext().getSharedPreferences(config.getAppName(), Context.MODE_PRIVATE);
        // Throws if the platform call returned null, so callers never get a null preferences
        // object.
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    /**
     * Reads the same file through the caller's context instead of AppConfig2's, but still takes
     * the file name from AppConfig2.instance.
     */
    private SharedPreferences getPrefsFrom(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig2.instance.getAppName(), Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    /**
     * Every call gives a new editor, so puts must be applied on the editor that received them.
     */
    private SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor edit = getPrefs().edit();
        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
        return edit;
    }

    public final String getThemeKey() {
        return THEME_KEY;
    }

    public final String getAppId() {
        // With nothing stored this yields "1"; the null check covers the nullable return type of
        // getString.
        String appId = getPrefs().getString("app_id", "1");
        if (appId == null) return "1";
        return appId;
    }

    public final int getDs() {
        return getPrefs().getInt("ds", 0);
    }

    public final void setDsValue(int ds) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt("ds", ds);
        edit.apply();
        // ApiConfig is updated at once, while apply writes to disk in the background.
        ApiConfig.INSTANCE.setDisplaySize(ds);
    }

    public final int getAppOpening() {
        return getPrefs().getInt("app_opening", 0);
    }

    public final void setAppOpening(int appOpening) {
        getEditor().putInt("app_opening", appOpening).apply();
    }

    /**
     * Searches the stored age groups for a matching id and returns that group's title, falling
     * back to the number as text when the list is absent or unreadable, no id matches, or the
     * match has no title; for stored ids 1 and 2, asking for 5 gives "5".
     */
    public final String getAgeGroupTitle(Context context, int ageGroup) {
        Intrinsics.checkNotNullParameter(context, "context");
        Iterable ageGroups = getAgeGroups();
        if (ageGroups == null) {
            return String.valueOf(ageGroup);
        }
        Object match;
        // The first group with the id wins when ids repeat, and match is left null when the
        // iterator runs out.
        Iterator it = ageGroups.iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            if (((AgeGroup) match).getId() == ageGroup) {
                break;
            }
        }
        AgeGroup ag = (AgeGroup) match;
        String title = ag != null ? ag.getTitle() : null;
        return title == null ? String.valueOf(ageGroup) : title;
    }

    public final void setAppId(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("app_id", appId);
        editor.apply();
        // Unlike most setters, this one also pushes the id into ApiConfig so later requests use
        // it.
        ApiConfig.INSTANCE.setAppId(appId);
    }

    public final boolean isAhSubscribed() {
        return getPrefs().getBoolean("ahsub", false);
    }

    public final void setAhSubscribed(boolean ahSubscribed) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("ahsub", ahSubscribed);
        editor.apply();
    }

    public final String getBgMusic() {
        return getPrefs().getString("bg_music", null);
    }

    public final boolean isPlayBgMusic() {
        // Reads as true when nothing has been stored under play_bg_music.
        return getPrefs().getBoolean("play_bg_music", true);
    }

    public final void setBgMusic(String bgMusic) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("bg_music", bgMusic);
        editor.apply();
    }

    public final String getBackupUrl() {
        // Falls back to AppConfig2's root URL both when the key is absent and when getString gives
        // null.
        String burl = getPrefs().getString("burl", AppConfig2.instance.getRootUrl());
        if (burl == null) return AppConfig2.instance.getRootUrl();
        return burl;
    }

    public final void setAhEnabled(boolean ahEnabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("ahs", ahEnabled);
        editor.apply();
    }

    public final void setBackupUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // The comparison goes through getBackupUrl, so on a fresh install passing the root URL
        // writes nothing and the key stays absent, yet reads still return that URL.
        if (!Intrinsics.areEqual(getBackupUrl(), url)) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString("burl", url);
            editor.apply();
        }
    }

    public final String getDefaultLang() {
        // Prefers a stored default language over AppConfig2's built-in one.
        String defaultLang = getPrefs().getString("default_lang", AppConfig2.instance.getDefaultLang());
        if (defaultLang == null) return AppConfig2.instance.getDefaultLang();
        return defaultLang;
    }

    public final void setDefaultLang(String lang) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("default_lang", lang);
        editor.apply();
    }

    /**
     * Same lookup as getDefaultLang, but through the caller's context.
     */
    public final String getDefaultLangFrom(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String defaultLang = getPrefsFrom(context).getString("default_lang", AppConfig2.instance.getDefaultLang());
        if (defaultLang == null) return AppConfig2.instance.getDefaultLang();
        return defaultLang;
    }

    /**
     * Uses the same id search as getAgeGroupTitle, but returns null with no list, no match, or a
     * match without a splash picture.
     */
    public final String getSplashPictureFor(int ageGroup) {
        Iterable ageGroups = getAgeGroups();
        if (ageGroups == null) {
            return null;
        }
        Object match;
        Iterator it = ageGroups.iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            if (((AgeGroup) match).getId() == ageGroup) {
                break;
            }
        }
        AgeGroup ag = (AgeGroup) match;
        return ag != null ? ag.getSplashPicture() : null;
    }

    public final String getUid() {
        return getPrefs().getString("uid", null);
    }

    public final void setUid(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        getPrefs().edit().putString("uid", uid).apply();
    }

    public final void setLang(String lang) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("lang", lang);
        editor.apply();
    }

    /**
     * Writes the list as JSON; a null list passes null to putString, which removes the key. Any
     * exception thrown while encoding or saving is caught and dropped, so nothing is stored and
     * the caller gets no error.
     */
    public final void setReportItems(List reportItems) {
        try {
            Result.Companion companion = Result.Companion;
            SharedPreferences.Editor edit = INSTANCE.getPrefs().edit();
            edit.putString("reportitems", reportItems != null ? ApiConfig.INSTANCE.getHttpClientLazy().encodeToString((SerializationStrategy) BuiltinSerializersKt.ListSerializer(Report.Companion.serializer()), reportItems) : null);
            edit.apply();
            Object unit = Unit.INSTANCE;
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            Object failure = ResultKt.createFailure(error);
        }
    }

    /**
     * Returns null when nothing is stored, and also when reading or decoding throws, so callers
     * cannot tell those cases apart.
     */
    public final List getReportItems() {
        Object value;
        List list = null;
        try {
            Result.Companion companion = Result.Companion;
            String string = getPrefs().getString("reportitems", null);
            value = string != null ? (List) ApiConfig.INSTANCE.getHttpClientLazy().decodeFromString((DeserializationStrategy) BuiltinSerializersKt.ListSerializer(Report.Companion.serializer()), string) : null;
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            value = ResultKt.createFailure(error);
        }
        // The failure marker keeps an error apart from a successful null before it is turned into
        // null.
        if (!(value instanceof Result.Failure)) {
            list = (List) value;
        }
        return list;
    }

    public final String getLang() {
        // The fallback chain runs stored lang, then stored default_lang, then AppConfig2's
        // default.
        String string = getPrefs().getString("lang", getDefaultLang());
        if (string == null) return getDefaultLang();
        return string;
    }

    public final String getLangFrom(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both the read and its fallback go through the caller's context.
        String string = getPrefsFrom(context).getString("lang", getDefaultLangFrom(context));
        if (string == null) return getDefaultLangFrom(context);
        return string;
    }

    public final void setLangH(String lang) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("lang_h", lang);
        editor.apply();
        // Stored under lang_h, apart from lang; only this setter updates ApiConfig's language,
        // setLang does not.
        ApiConfig.INSTANCE.setLanguage(lang);
    }

    public final String getLangH() {
        // Falls back to the default language, not to the value under lang.
        String string = getPrefs().getString("lang_h", getDefaultLang());
        if (string == null) return getDefaultLang();
        return string;
    }

    public final void setServerUrl(String surl) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Passing null removes the key, so getServerUrl then returns null.
        editor.putString("surl", surl);
        editor.apply();
    }

    public final String getServerUrl() {
        return getPrefs().getString("surl", null);
    }

    public final void setScecKey(String scec) {
        // Passing null removes the key, so getScecKey then returns null.
        getPrefs().edit().putString("scec", scec).apply();
    }

    public final String getScecKey() {
        return getPrefs().getString("scec", null);
    }

    public final int getDefaultAgeGroup() {
        // Reads as 0 when no default age group has been stored.
        return getPrefs().getInt("default_age_group", 0);
    }

    public final void setDefaultAgeGroup(int defaultAgeGroup) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("default_age_group", defaultAgeGroup);
        editor.apply();
    }

    public final boolean isConfigInitialized() {
        return getPrefs().getBoolean("init_config", false);
    }

    public final void setInitConfig(boolean initConfig) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("init_config", initConfig);
        editor.apply();
    }

    public final boolean isLangSelected() {
        return getPrefs().getBoolean("lang_selec", false);
    }

    // Default-argument variant: langSelected defaults to true when bit 0 of the mask is set.
    public static void setLangSelected$default(AppPrefs appPrefs, boolean langSelected, int mask, Object unused) {
        appPrefs.setLangSelected((mask & 1) != 0 ? true : langSelected);
    }

    public final void setLangSelected(boolean langSelected) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("lang_selec", langSelected);
        editor.apply();
    }

    public final boolean isMessageSeen() {
        return getPrefs().getBoolean("seen_message", false);
    }

    public final void setSeenMessage(boolean seenMessage) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("seen_message", seenMessage);
        editor.apply();
    }

    public final void setShowDownloadCount(boolean showDownloadCount) {
        getPrefs().edit().putBoolean("show_download_count", showDownloadCount).apply();
    }

    public final boolean isShowDownloadCount() {
        return getPrefs().getBoolean("show_download_count", true);
    }

    public final void setShowFileSize(boolean showFileSize) {
        getPrefs().edit().putBoolean("show_file_size", showFileSize).apply();
    }

    public final boolean isShowFileSize() {
        return getPrefs().getBoolean("show_file_size", true);
    }

    public final void setDbReady(boolean ready) {
        // ApiConfig's signed-in flag changes before the preference is written.
        ApiConfig.INSTANCE.setSignedIn(ready);
        SharedPreferences.Editor editor = getPrefs().edit();
        // Kept as an int, 1 or 0, rather than a boolean; isDbReady counts only 1 as ready.
        editor.putInt("db", ready ? 1 : 0);
        editor.apply();
    }

    public final boolean isDbReady() {
        return getPrefs().getInt("db", 0) == 1;
    }

    public final void markDataSeeded(long currentSeed) {
        // Each seed has its own key, for example seed 42 gives "dsed42"; marking a new seed leaves
        // older flags in place.
        getEditor().putBoolean("dsed" + currentSeed, true).apply();
    }

    public final boolean isDataSeeded(long currentSeed) {
        return getPrefs().getBoolean("dsed" + currentSeed, false);
    }

    public final void setAgeGroups(List ageGroups) {
        Intrinsics.checkNotNullParameter(ageGroups, "ageGroups");
        // Unlike setReportItems, an encoding exception here reaches the caller.
        getPrefs().edit().putString("age_groups", ApiConfig.INSTANCE.getHttpClientLazy().encodeToString((SerializationStrategy) BuiltinSerializersKt.ListSerializer(AgeGroup.Companion.serializer()), ageGroups)).apply();
    }

    public final List<AgeGroup> getAgeGroups() {
        Object value;
        List list = null;
        // The read is outside the try, so only a decoding failure becomes null; an exception while
        // opening the preferences reaches the caller.
        String string = getPrefs().getString("age_groups", null);
        if (string != null) {
            try {
                Result.Companion companion = Result.Companion;
                value = (List) ApiConfig.INSTANCE.getHttpClientLazy().decodeFromString((DeserializationStrategy) BuiltinSerializersKt.ListSerializer(AgeGroup.Companion.serializer()), string);
            } catch (Throwable error) {
                Result.Companion companion = Result.Companion;
                value = ResultKt.createFailure(error);
            }
            if (!(value instanceof Result.Failure)) {
                list = (List) value;
            }
        }
        return list;
    }

    /**
     * Parsing is all or nothing: one malformed entry makes the whole result null rather than a
     * shorter list.
     */
    public final List getLangs() {
        Object value;
        List langs = null;
        try {
            Result.Companion companion = Result.Companion;
            String string = INSTANCE.getPrefs().getString("langs", null);
            Collection allAsCollection;
            if (string != null) {
                // Entries are split on "," and fields on ":", e.g. "English:en:en:" gives four
                // parts with an empty pic. A "," inside a field, or a ":" before the pic, shifts
                // the parts.
                Iterable<String> iterable = new Regex(",").split(string, 0);
                // Sizes the list from the split result, using 10 when the size is not known.
                allAsCollection = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (String str : iterable) {
                    List parts = StringsKt.split(str, new String[]{":"}, false, 4);
                    // An entry with fewer than four parts throws here and the catch keeps it from
                    // the caller; the fourth part keeps any further ":" in the pic. An empty list
                    // is stored as "", which has one part and so also fails here.
                    allAsCollection.add(new AppConfig.Lang((String) parts.get(0), (String) parts.get(1), (String) parts.get(2), (String) parts.get(3)));
                }
            } else {
                allAsCollection = null;
            }
            value = allAsCollection;
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            value = ResultKt.createFailure(error);
        }
        // A caught failure is turned into null, the same result as nothing stored.
        if (!(value instanceof Result.Failure)) {
            langs = (List) value;
        }
        return langs;
    }

    public final void setLangs(List langs) {
        Intrinsics.checkNotNullParameter(langs, "langs");
        SharedPreferences.Editor editor = getPrefs().edit();
        // Joins with "," and no prefix or suffix; limit -1 means no truncation, so "..." is never
        // added. Two languages join as "t1:c1:h1:p1,t2:c2:h2:" when the second has no picture.
        editor.putString("langs", CollectionsKt.joinToString(langs, ",", "", "", -1, "...", given0 -> formatLang((AppConfig.Lang) given0)));
        editor.apply();
    }

    public final void setIntro(boolean intro) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("intro", intro);
        editor.apply();
    }

    public final void setDetectAgeGroup(boolean detectAgeGroup) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("detect_age_group", detectAgeGroup);
        editor.apply();
    }

    public final boolean isDetectAgeGroup() {
        return getPrefs().getBoolean("detect_age_group", false);
    }

    public final void setDetectLang(boolean detectLang) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("detect_lang", detectLang);
        editor.apply();
    }

    public final boolean isDetectLang() {
        return getPrefs().getBoolean("detect_lang", false);
    }

    public final void setHmmEnabled(boolean hmmEnabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("hmm", hmmEnabled);
        editor.apply();
    }

    public final void setDetectUserGender(boolean detectUserGender) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("detect_user_gender", detectUserGender);
        editor.apply();
    }

    public final boolean isDetectUserGender() {
        return getPrefs().getBoolean("detect_user_gender", false);
    }

    public final void setDetectUserName(boolean detectUserName) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("detect_user_name", detectUserName);
        editor.apply();
    }

    public final boolean isDetectUserName() {
        return getPrefs().getBoolean("detect_user_name", false);
    }

    public final int getAppGcdc() {
        // Reads as 0 when nothing is stored under appgcdc.
        return getPrefs().getInt("appgcdc", 0);
    }

    public final void setListContinuePic(String listContinuePic) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString("list_continue_pic", listContinuePic);
        edit.apply();
    }

    public final void setAppType(int appType) {
        // Stored under the short key apt.
        getPrefs().edit().putInt("apt", appType).apply();
    }

    // Encodes a language as "title:code:hCode:pic", with an empty pic when absent.
    private static final CharSequence formatLang(AppConfig.Lang it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String title = it.getTitle();
        String code = it.getCode();
        String hCode = it.getHCode();
        String pic = it.getPic();
        // A null picture is saved as an empty string, so getLangs gives back "" instead of null
        // for it.
        if (pic == null) pic = "";
        return title + ":" + code + ":" + hCode + ":" + pic;
    }
}
