/*
 * Uploads pending studies to the server when the network is available and marks each uploaded
 * study as synced in the local cache. Any exception is logged and swallowed.
 */
package app.sync

import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.config.AppConfig2
import app.log.AppLogger
import app.content.remote.RemoteApi

class ContentListSync() {
    suspend operator fun invoke(){
        try {
            if (AppConfig2.instance.isNetworkAvailable()){
                syncAllPages()
            }
        }catch (e: Exception){
            AppLogger.instance.error(e)
        }
    }

    // Uploads pending studies in batches of 20 until none are left or an upload fails
    private suspend fun syncAllPages(){
        var list = ContentCacheDao.getStudiesToSync(20)
        while (list.isNotEmpty()){
            // A failed upload ends the loop, and that batch is left unmarked.
            if (!RemoteApi.submitList(list).isSuccess()) return
            list.forEach {
                ContentCacheDao.syncStudy(it.studyId)
            }
            // The loop only ends when this fetch comes back empty.
            list = ContentCacheDao.getStudiesToSync(20)
        }
    }
}
