/*
 * Fetches footer pages, tags each one with this loader's userId and lang, and mirrors the result
 * into local storage for that user and language.
 */
package app.auth2

import app.api.ApiGateway
import app.db.migrations.ContentRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.MainFooterItem

class FooterLoader(private val userId: Long, private val lang: String){


    suspend fun loadFooter(): Respond<List<MainFooterItem>?> {
        val result = ApiGateway.fetchPages()
        val footerList = result.data

        // A failed fetch returns before any local data is touched.
        if (!result.isSuccess) return result
        footerList?.forEach {
            it.userId = userId
            it.lang = lang
        }

        // A successful but null or empty list deletes the stored entries for this user and
        // language instead of keeping them.
        if (!footerList.isNullOrEmpty()) {
            ContentRepository.replaceLinks(userId, lang, footerList)
        } else ContentRepository.deleteLocalized(userId, lang)

        return result
    }

}
