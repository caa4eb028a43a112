/*
 * Holds process-wide app configuration in static fields behind a single instance, so calls through
 * the instance and direct static access read and write the same values. init stores the context,
 * flags, URLs, keys and two supplier functions, then builds an AES decrypt cipher from the secret
 * key and creates a main-thread Handler. The secret key must be in place before the cipher is
 * built, which init ensures by calling setSecretKey first. Login state changes are pushed to
 * registered callbacks. Nested enums give brand labels, numeric lesson level ids and store slugs.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.helper.AesCipher;
import app.extensions.UiExtensionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AppConfig2 {
    /**
     * The single instance; every field it touches is static, so a second instance could not hold
     * separate state.
     */
    public static final AppConfig2 instance = new AppConfig2();
    public static Application context;
    public static Handler handler;
    /**
     * Constant null, handed out by getEmptyCipher.
     */
    public static final Cipher emptyCipher = null;
    /**
     * Set by init from createCipher, so it stays null when the key cannot be unwrapped.
     */
    public static Cipher cipher;

    public static String rootUrl;
    public static String privacyUrl;
    public static String market;
    public static String marketAppUri;
    public static String marketHttpUri;
    public static String appName;
    public static String secretKey;
    public static String appKey;
    public static String defaultLang;
    public static String applicationId;

    /**
     * debugMode and the two suppliers are written only by init; calling the supplier getters
     * before init invokes a null reference and throws NullPointerException.
     */
    private static boolean debugMode;
    private static Function0 reportItemsCommand;
    private static Function0 appLangCommand;

    /**
     * Last value passed to setLoggedIn.
     */
    private static boolean loggedIn;
    /**
     * Listeners for setLoggedIn, invoked in the order added; the same callback added twice is
     * invoked twice.
     */
    private static final ArrayList<Function1> callbacks = new ArrayList<>();
    /**
     * Base64 text of the wrapped AES key, unwrapped in createCipher with the secret key.
     */
    private final static String encryptedKey = "y8yi6kpwsOOOnALQKt7mp3Vk5aVscaRrx0ZthxMTU8ju6OXrF500H0XrFttp6JPW";
    /**
     * Base64 text of the IV used for the returned CBC cipher.
     */
    private final static String ivBase64 = "cG9hc2txMTIzND8/QDM0Lg==";

    private AppConfig2() {
    
    }

    /**
     * Decodes the IV, unwraps the AES key by passing the UTF-8 bytes of the secret key and the
     * decoded wrapped key to AesCipher.decryptZeroIv, and returns an AES/CBC/PKCS7Padding cipher
     * already in decrypt mode. Any exception is rethrown unchanged; a null secret key fails at
     * getBytes with NullPointerException.
     */
    private Cipher createCipher() {
        try {
            IvParameterSpec iv;
            SecretKeySpec secretKeySpec;
            byte[] keyValue;
            Cipher cipher;
            iv = new IvParameterSpec(android.util.Base64.decode(ivBase64, Base64.DEFAULT));
            // the AES key is stored encrypted and is unlocked with the secret key
            keyValue = AesCipher.instance.decryptZeroIv(
                    getSecretKey().getBytes(StandardCharsets.UTF_8),
                    android.util.Base64.decode(encryptedKey, Base64.DEFAULT));
            // No key bytes means no cipher, so init stores null.
            if (keyValue == null) return null;
            secretKeySpec = new SecretKeySpec(keyValue, "AES");
            //noinspection GetInstance
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            return cipher;
        } catch (Throwable throwable) {
            // checked crypto exceptions are passed on unchanged, without being declared
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Resolves a string resource through the stored Application, so setContext or init must have
     * run first.
     */
    @SuppressWarnings("unused")
    public String getString2(int id) {

        return getContext().getString(id);
    }

    /**
     * True unless appName exactly equals one of three brand labels; for example "Haeri" gives true
     * and "Tootak" gives false, and a null appName throws NullPointerException.
     */
    public boolean isGeneralApp() {
        return !getAppName().equals(AppBrand.MAHAK.getLabel()) &&
                !getAppName().equals(AppBrand.AMEHRABANI.getLabel()) &&
                !getAppName().equals(AppBrand.TOOTAK.getLabel());

    }


    /**
     * Writes the static field, so every holder of the instance sees the new context.
     */
    public void setContext(Application context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        return UiExtensionsKt.isNetworkAvailable(getContext());
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarketAppUri(String marketAppUri) {
        this.marketAppUri = marketAppUri;
    }

    public void setMarketHttpUri(String marketHttpUri) {
        this.marketHttpUri = marketHttpUri;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Must run before createCipher, which reads this value.
     */
    public void setSecretKey(String sk) {
        secretKey = sk;
    }

    public Application getContext() {
        return context;
    }


    public String getAppName() {
        return appName;
    }

    public String getApplicationId() {
        return applicationId;
    }


    public String getDefaultLang() {
        return defaultLang;
    }

    /**
     * Appends a fixed suffix to the application id, for example "a.b" becomes "a.b.file.provider";
     * FileProvider.getUriForFile rejects the file unless a provider with this authority is
     * declared.
     */
    public String getFileProviderAuthority() {
        return getApplicationId() + ".file.provider";
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getMarket() {
        return market;
    }

    public String getMarketAppUri() {
        return marketAppUri;
    }

    public String getMarketHttpUri() {
        return marketHttpUri;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Copies each argument into its static field, then builds the cipher and the Handler; the
     * cipher step reads the secret key, so the setters must come first.
     */
    public void init(
            Application context,

            boolean debugMode,
            String appName,
            String rootUrl,
            String privacyUrl,
            String market,
            String marketAppUri,
            String marketHttpUri,
            String appKey,
            String defaultLang,
            String applicationId,
            String sk,
            Function0 reportItemsCommand,
            Function0 appLangCommand) {

        setContext(context);

        this.debugMode = debugMode;
        setAppName(appName);
        setRootUrl(rootUrl);
        setPrivacyUrl(privacyUrl);
        setMarket(market);
        setMarketAppUri(marketAppUri);
        setMarketHttpUri(marketHttpUri);
        setAppKey(appKey);
        setDefaultLang(defaultLang);
        setApplicationId(applicationId);
        setSecretKey(sk);
        this.reportItemsCommand = reportItemsCommand;
        this.appLangCommand = appLangCommand;

        // Runs after setSecretKey; createCipher would fail without it.
        setCipher(createCipher());
        // Bound to the main looper, so anything posted through it runs on the UI thread whichever
        // thread called init.
        setHandler(new Handler(Looper.getMainLooper()));


    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public Cipher getEmptyCipher() {
        return emptyCipher;
    }


    /**
     * Turns the file into a content URI under this app's FileProvider authority, sets it with the
     * given MIME type on an intent for the given action limited to this app's own package, and
     * starts it; if no activity in the package handles the action, startActivity throws
     * ActivityNotFoundException.
     */
    public void shareFile(Context context, String action, File attachmentFile, String type) {
        Intent intent = new Intent(action).setPackage(
                context.getPackageName()).setDataAndType(
                FileProvider.getUriForFile(
                        context,
                        getFileProviderAuthority(),
                        attachmentFile
                ), type
        );
        context.startActivity(intent);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Stores the value and invokes every registered callback with it in registration order; a
     * callback that adds or removes callbacks during this loop makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public static void setLoggedIn(boolean value) {
        loggedIn = value;
        for (Function1 callback : callbacks) {
            callback.invoke(value);
        }
    }

    public void addCallback(Function1 callback) {
        callbacks.add(callback);
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so a callback added twice must be
     * removed twice.
     */
    public void removeCallback(Function1 callback) {
        callbacks.remove(callback);
    }

    /**
     * Invokes the supplier on every call; the cast checks only that the result is a List, and a
     * non-String element fails later where it is read as a String.
     */
    @SuppressWarnings("unchecked")
    public List<String> getReportItemsCommand() {
        return (List<String>) reportItemsCommand.invoke();
    }

    /**
     * Invokes the supplier on every call; a non-String result throws ClassCastException here.
     */
    public String getAppLangCommand() {
        return (String) appLangCommand.invoke();
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
     * checked exception undeclared; the erased cast does nothing and the original throwable
     * propagates. The return type lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Labels are the strings compared with appName in isGeneralApp; a label need not match its
     * constant name, as AMEHRABANI shows.
     */
    public enum AppBrand {
        MAHAK("Mahak"),
        HAERI("Haeri"),
        NABA("Naba"),
        KAYHAN("Kayhan"),
        TOOTAK("Tootak"),
        MAHENOO("Mahenoo"),
        AMEHRABANI("Sunmeadow"),
        SALAM("Salam"),
        SANJABAK("Sanjabak"),
        MADRESE_HEFZ("MadreseHefz"),
        YADOVIN("Yadovin"),
        YAGHOOT("Yaghoot"),
        MAHD_MAHAK("MahdMahak"),
        YARESTAN("Yarestan"),
        ALEFBAZI("Alefbazi"),
        HELAL_AHMAR("HelalAhmar"),
        FOOLAD_MOBARAKEH("FooladMobarakeh"),
        KANOON_PARVARESHI("KanoonParvareshi"),
        JADOOYE_ZABAN("JadooyeZaban"),
        DEV("Dev");

        private final String label;

        AppBrand(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }


    /**
     * Each level carries a fixed numeric id, 1 through 5 in declaration order.
     */
    public enum LessonLevel {
        AlefbaziPreSchool(1L),
        AlefbaziFirstGrade(2L),
        KhandariPreSchool(3L),
        KhandariFirstGrade(4L),
        AlefbaGames(5L);

        private final long id;

        LessonLevel(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    /**
     * Each store carries the slug string returned by getSlug.
     */
    public enum MarketStore {
        BAZAR("bazar"),
        MYKET("myket"),
        IRAN_APPS("iranApps"),
        DORSA("dorsa"),
        GOOGLE("google");

        private final String slug;

        MarketStore(String slug) {
            this.slug = slug;
        }

        public String getSlug() {
            return slug;
        }
    }
}
