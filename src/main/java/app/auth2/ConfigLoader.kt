/*
 * Fetches a base configuration and then an app configuration from ApiGateway, and copies their
 * fields into AppPrefs and the theme colors into ThemeColors. The base config must come back
 * successful and with data before the app config is requested, and its values are saved first.
 * loadConfigSafely wraps the whole sequence, so a thrown error is logged and returned as
 * Respond(1) rather than propagated.
 */
package app.auth2

import app.api.ApiGateway
import app.base.ui.ThemeColors.INSTANCE as ThemeColors
import app.log.AppLogger
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.AppConfig
import com.norletor.mahak.core.data.model.BaseConfig
import com.norletor.mahak.core.data.model.Respond

class ConfigLoader {

    /**
     * This is the public entry point. An exception from either network call or from any preference
     * write ends up here and yields Respond(1).
     */
    suspend fun loadConfigSafely(): Respond<AppConfig?> {
        return try {
            fetchAndApplyConfig()
        } catch (e: Throwable) {
            AppLogger.logError(e)
            Respond(1)
        }
    }

    private suspend fun fetchAndApplyConfig(): Respond<AppConfig?> {
        val baseRespond: Respond<BaseConfig?> = ApiGateway.fetchBaseConfig()

        // A failed status and a successful response with null data both stop here. The base
        // message is copied into the returned Respond, and the app config is never requested.
        if (!baseRespond.isSuccess || baseRespond.data == null) {
            return Respond(1, baseRespond.message, null)
        }

        val baseConfig = baseRespond.data!!
        AppPrefs.setAppId(baseConfig.appid)
        AppPrefs.setBackupUrl(baseConfig.url)
        AppPrefs.setServerUrl(baseConfig.siteUrl)
        AppPrefs.setDbReady(baseConfig.debug)

        // The app config response is returned as it is, so its status and message reach the caller
        // unchanged.
        val respond: Respond<AppConfig?> = ApiGateway.fetchAppConfig()
        var config = respond.data

        // Only data is checked, not isSuccess, so a response that carries data is applied whatever
        // its status. A null result skips every write below, including the init flag, while the
        // base values above stay saved.
        if (config == null) {
            return respond
        }

        // Fields guarded with let leave the stored preference untouched when the server omits
        // them. The other fields are written on every load.
        config.defaultAgeGroup?.let {
            AppPrefs.setDefaultAgeGroup(AgeGroup.getAgeGroupIdOrNon(it))
        }

        AppPrefs.setDetectAgeGroup(config.detectAgeGroup)
        config.ageGroups?.let { AppPrefs.setAgeGroups(it) }
        AppPrefs.setDetectUserGender(config.detectUserGender)
        AppPrefs.setDetectUserName(config.detectUserName)
        AppPrefs.setDetectLang(config.detectLang)
        config.defaultLang?.let { AppPrefs.setDefaultLang(it) }
        config.langs?.let { AppPrefs.setLangs(it) }
        AppPrefs.setAppType(config.appPurchaseType)
        AppPrefs.setAhEnabled(config.hasSupport)
        AppPrefs.setAhSubscribed(config.hasSubscription)
        AppPrefs.setListContinuePic(config.listContinuePic)
        config.content?.let {
            // These flags are integers, and only exactly 1 is stored as true; 0 or 2 both give
            // false.
            AppPrefs.setShowDownloadCount(it.showDownloadCount == 1)
            AppPrefs.setShowFileSize(it.showFileSize == 1)
        }

        // Colors
        config.themeColor?.let { ThemeColors.applyThemeColors(it) }

        AppPrefs.setHmmEnabled(config.hasMemberManagement)
        AppPrefs.setReportItems(config.reportviolatingitems)
        AppPrefs.setBgMusic(config.bgMusic)
        // This is written last, so it is set only after every earlier write has completed without
        // throwing.
        AppPrefs.setInitConfig(true)

        return respond
    }
}
