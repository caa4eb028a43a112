package update

import app.log.AppLogger
import app.network.ApiConfig

/**
 * Update check of the periodic worker (WorkerApp, its only user). The program learns
 * of a new version from the server's new-version notification, which the main screen turns into its
 * new-version sheet; it carries no store update library, so this check reports the running version.
 */
object InAppUpdateHandler {

    fun checkForUpdate() {
        AppLogger.info("update check: running version ${ApiConfig.getAppVersion()} (${ApiConfig.getAppVersionCode()})")
    }
}
