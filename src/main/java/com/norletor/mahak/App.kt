/*
 * Sets up process-wide state when the application starts: before the base context is attached it
 * fills the shared config and applies the stored language. It then initialises the API client,
 * registers action handlers, forces light mode, installs a crash handler and attaches activity,
 * process and preference observers. The three media players get listeners so that whichever
 * becomes ready silences the others and the background music service. The class also acts as the
 * image-loader factory for Coil's singleton, using a disk cache in the configured image directory.
 */
package com.norletor.mahak

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.Player
import app.action.ActionDispatcher
import app.action.AppUtils
import app.action.CrashReporter

import app.config.AppConfig2
import app.config.CacheDirs
import app.log.AppLogger
import app.talvobex.ui.GuidePlayer
import app.modules.ModuleRegistry
import app.modules.defaults.DefaultModule
import app.network.ApiConfig
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.services.NotificationManagers
import app.helper.TimeHelper
import app.util.FileNames
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.Uri
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.core.ui.weblog.ShakeButtonManager.INSTANCE as ShakeButtonManager
import com.norletor.mahak.module.lms.ui.core.ActionHandlerLms
import com.norletor.mahak.module.payment.ui.core.ActionHandlerPayment
import com.norletor.mahak.module.qrcodescanner.ui.ActionHandlerQrcode
import com.norletor.mahak.view.other.playlist.ActionHandlerPlaylist
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.player.PlayerHolder
import media.player.PlayerManager
import okhttp3.OkHttpClient
import java.io.File
import java.util.Locale
import java.util.TimeZone

class App : Application(), SingletonImageLoader.Factory {

    /**
     * Config is filled before super so later setup can read it, and the base context is swapped
     * for one carrying the stored locale, so every resource lookup in the process uses that
     * language.
     */
    override fun attachBaseContext(base: Context) {
        initConfig()
        super.attachBaseContext(applyLocale(base))
    }

    override fun onCreate() {
        super.onCreate()

        // The headers map is built once here, so header values are those current at startup, not
        // at each request.
        ApiConfig.init(
            showLog = AppPrefs.isDbReady,
            baseUrl = "",
            headers = HeaderProvider.headers,
            cipher = AppConfig2.emptyCipher
        )

        // Four handlers are added to the dispatcher, one each for payment, LMS, QR code and
        // playlist actions.
        ActionDispatcher.addHandler(ActionHandlerPayment())
        ActionDispatcher.addHandler(ActionHandlerLms())
        ActionDispatcher.addHandler(ActionHandlerQrcode())
        ActionDispatcher.addHandler(ActionHandlerPlaylist())

        // On API 31+ the night-mode choice goes through UiModeManager; older versions use
        // AppCompat's process-wide default instead.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                NotificationManagers.uiModeManager(this)
                    .setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
            else ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // Replaces the default handler, so any uncaught exception on any thread goes to reporting
        // and then ends the process.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            handleUncaughtException(e)
        }

        // Shows or hides the shake button from the current sign-in state; the preference listener
        // repeats this when the "db" key changes.
        configureWebLog()
        ModuleRegistry.register(DefaultModule())
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver())
        registerListeners()

        // The listener is held in a field because SharedPreferences keeps listeners only weakly; a
        // lambda passed inline could be collected and stop firing.
        getSharedPreferences(AppConfig2.appName, Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(prefsListener)
    }

    /**
     * Coil calls this when its singleton loader is first needed, so the loader is built lazily.
     */
    override fun newImageLoader(context: Context): ImageLoader {
        return imageLoader(context, CacheDirs.instance.imageDir)
    }

    /**
     * Runs from attachBaseContext, before onCreate, so `this` is passed before its base context is
     * attached. The two lambdas are passed rather than called, so the list and language are read
     * from prefs on each use.
     */
    private fun initConfig() {
        AppConfig2.instance.init(
            this,
            false,
            "Mahak",
            "",
            "https://app-site.example/privacy-policy",
            "myket",
            "myket://details?id=",
            "https://myket.ir/app/",
            "mahak",
            "",
            "com.norletor.mahak",
            FileNames.decode("", 3),
            { getStoredList() },
            { getStoredLanguage(this) }
        )
    }

    /**
     * Declared as a named companion so its private members are reachable from App's instance code
     * without an instance.
     */
    companion object HeaderProvider {

        private fun getStoredList() =
            AppPrefs.reportItems ?: emptyList<Any?>()

        private fun getStoredLanguage(context: Context): String =
            AppPrefs.getLangFrom(context)

        /**
         * A getter with no backing field: each read builds a new map from current prefs and device
         * values.
         */
        private val headers: HashMap<String, String>
            get() = hashMapOf(
                "device-id"        to AppUtils.getDeviceId(),
                "device-model"     to AppUtils.getDeviceName(),
                "display-size"     to AppPrefs.ds.toString(),
                "lang"             to AppPrefs.langH,
                "os-version"       to Build.VERSION.SDK_INT.toString(),
                "app-version"      to "2.14.3",
                "app-version-code" to "",
                "market"           to "myket",
                "app-id"           to AppPrefs.appId,
                "app-scheme"       to AppConfig2.appKey,
                "app-key"          to AppConfig2.appKey,
                "agent-type"       to "1",
            )
    }

    /**
     * Builds the loader with a 400 ms crossfade, the disk cache below and custom fetch/decode
     * components.
     */
    private fun imageLoader(context: Context, directory: File): ImageLoader {
        return ImageLoader.Builder(context)
            .crossfade(400)
            .diskCache { buildDiskCache(directory) }
            .components {
                val client = OkHttpClient.Builder()
                // Only `Uri` data is fetched through this OkHttp client, which uses builder
                // defaults.
                add(OkHttpNetworkFetcherFactory(client.build()), Uri::class)
                add(SvgDecoder.Factory())
                // API 28+ uses the platform-backed animated decoder; older versions fall back to
                // the GIF decoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(AnimatedImageDecoder.Factory())
                else add(GifDecoder.Factory())
            }
            .build()
    }

    private class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            AppLogger.log("""
                //-----------------------------------------------------------
                // On create activity: ${activity.localClassName}""".trimIndent())
            // Only when the app name equals the JADOOYE_ZABAN brand label are screenshots blocked;
            // other brands skip this.
            when (AppConfig2.appName) {
                AppConfig2.AppBrand.JADOOYE_ZABAN.label -> applyFlagSecure(activity)
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {
            // Each activity pause pauses the guide player, so guide audio does not continue across
            // screens.
            GuidePlayer.instance.pause()
        }
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}

        private fun applyFlagSecure(activity: Activity) {
            // The secure flag is set only while not signed in, and only at activity creation, so
            // signing in later leaves already-created windows secured.
            if (!ApiConfig.isSignedIn()) {
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE,
                )
            }
        }
    }

    private class ProcessLifecycleObserver : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // The process observer's onStart fires when the first activity becomes visible, so
            // this flag tracks whether the app is in the foreground.
            AppConfig2.setLoggedIn(true)
        }

        /**
         * ProcessLifecycleOwner dispatches onPause with a short delay after the last activity
         * pauses, so quick screen changes do not toggle the flag.
         */
        override fun onPause(owner: LifecycleOwner) {
            AppConfig2.setLoggedIn(false)
        }

        override fun onDestroy(owner: LifecycleOwner) {}
    }

    // Whenever one player becomes ready, the other players are paused.
    private fun registerListeners() {
        // Each listener pauses the two other players when its own player reports STATE_READY.
        // Example: PlayerHolder becoming ready stops background music, pauses PlayerManager and
        // stops GuidePlayer.
        PlayerManager.getInstance().addListener(PlaybackStopListener())
        PlayerHolder.getInstance().addListener(PlayerPauseListener())
        GuidePlayer.instance.addListener(DualPlayerPauseListener())
    }

    private class PlaybackStopListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                ServiceBgMusic.stop(AppConfig2.context)
                val player = PlayerHolder.getInstance()
                // runCatching swallows any exception from pause so the guide player is still
                // stopped afterwards.
                runCatching { player.pause() }
                GuidePlayer.instance.stop()
            }
        }
    }

    private class PlayerPauseListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                ServiceBgMusic.stop(AppConfig2.context)
                val player = PlayerManager.getInstance()
                runCatching { player.pause() }
                // The guide player is stopped here rather than paused, unlike the two players
                // paused in DualPlayerPauseListener.
                GuidePlayer.instance.stop()
            }
        }
    }

    private class DualPlayerPauseListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // When the guide player is ready, both main players are paused and each pause is
            // guarded on its own, so a failure in one does not skip the other.
            if (playbackState == Player.STATE_READY) {
                ServiceBgMusic.stop(AppConfig2.context)
                PlayerManager.getInstance().run { runCatching { pause() } }
                PlayerHolder.getInstance().run { runCatching { pause() } }
            }
        }
    }

    private fun configureWebLog() {
        if (ApiConfig.isSignedIn()) {
            ShakeButtonManager.register(this)
        } else {
            ShakeButtonManager.unregister(this)
        }
    }

    /**
     * Saves the device's current zone in TimeHelper before anything may change the JVM default
     * zone.
     */
    private fun applyLocale(context: Context): Context {
        TimeHelper.instance.setDefaultZone(TimeZone.getDefault())
        if (AppPrefs.getLangFrom(context) == "") {
            TimeZone.setDefault(TimeHelper.instance.tehranZone)
        }
        // The same stored language code sets the JVM default locale and the configuration, so
        // formatting and resources agree.
        val locale = Locale(AppPrefs.getLangFrom(context))
        Locale.setDefault(locale)
        // The configuration is copied, so the original resources' configuration is left unchanged.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        // Layout direction follows the locale, so right-to-left languages mirror the layout.
        config.setLayoutDirection(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * The cache is capped at 5% of the disk space Coil measures for that directory.
     */
    private fun buildDiskCache(directory: File) =
        DiskCache.Builder()
            .directory(directory)
            .maxSizePercent(0.05)
            .build()

    private fun handleUncaughtException(e: Throwable) {
        e.printStackTrace()
        // Reporting runs in a coroutine; the process is killed only after reportFatal returns.
        GlobalScope.launch {
            CrashReporter.reportFatal(e)
            killApp()
        }
    }

    private fun killApp() {
        // The process is killed and an exit code of 10 is requested, so the app does not remain in
        // a broken state after a crash.
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(10)
    }

    // region SharedPreferences listener ──────────────────────────────────────

    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "db") configureWebLog()
    }

    // endregion
}
