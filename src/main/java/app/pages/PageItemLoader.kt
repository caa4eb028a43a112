/*
 * Loads a slice of page elements for a Room-backed paging source that watches the PageItem,
 * PageElement and PageSeen tables. loadItems reads the page header for a section title. For each
 * line in the limit/offset window it resolves a display config, loads that element's items,
 * annotates them and wraps the result with toConfigModel; countItems supplies the total.
 */
package app.pages

import paging.RoomPagingSource as BaseLoader
import app.page.model.toConfigModel
import app.log.AppLogger
import app.page.model.PageConfig
import app.page.model.PageItem
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.model.Pricing

class PageItemLoader(
	limit: Int,
	private val userData: UserData,
	private val pageType:Int,
	private val pageId:Long,
	private val lang:String,
	private val cacheConfig:Boolean,
	private val defaultConfig : (id: Int) -> PageConfig,
): BaseLoader<Any>(
	PageRepository.getPageDatabase(),
	limit,
	"PageItem",
	"PageElement",
	"PageSeen"
) {

	override suspend fun loadItems(limit: Int, offset: Int): ArrayList<Any> {
		AppLogger.log.info("loading data for pageType:$pageType and pageId:$pageId in limit:$limit, offset:$offset")
		val elements:ArrayList<Any> = arrayListOf()
		val page = PageRepository.savePage(userData.userId, lang, pageType, pageId)
		val sectionTitle = page?.header?.title ?: ""
		val items = PageRepository.loadLines(pageType, pageId, lang, limit, offset)
		items.forEach { item ->
			AppLogger.log.info("element title:${item.getUrl()}, classId:${item.getId()}, configId:${item.getConfigId()}")
			// With caching on, the stored config for configId is followed at most one hop through
			// tabletTypeView. For example, configId 5 storing tabletTypeView 9 yields config 9,
			// and if either lookup returns null the default built from type2 is used.
			val config = if(cacheConfig) {
				var config = PageRepository.getPageVersion(item.getConfigId())
				// a stored config may redirect to another config
				if(config!=null && config.tabletTypeView>0)
					config = PageRepository.getPageVersion(config.tabletTypeView)
				AppLogger.log.info("is found config for element? ${config!=null}")
				config ?: defaultConfig.invoke(item.type2)
			}else
				defaultConfig.invoke(item.getViewType())
			val itemsList:MutableList<PageItem> = arrayListOf()
			AppLogger.log.info("element item limit:${item.getItemCount()}")
			// Items are always read from offset 0, and a non-positive item count falls back to 30.
			val loaded = PageRepository.savePageItems(pageType, pageId, item.getCreatedAt(), lang, if(item.getItemCount()>0) item.getItemCount() else 30, 0)
			loaded.forEach {
				it.lang = sectionTitle
				it.selected = Pricing.hasAccess(it.pricing, userData)
				AppLogger.log.info("item title:${it.title}, id:${it.id}, dyType:${it.dyType}")
				if(it.dyType!=0){
					val _page = PageRepository.deletePage(it.dyType)
					if(_page!=null){
						AppLogger.log.info("has page seen with id:$pageId")
						it.title = _page.pageTitle
						// For example, dyType 3 and a returned pageId of 42 give the action 3:42.
						it.action = "${it.dyType}:${_page.pageId}"
					}
				}
				itemsList.add(it)
			}
			elements.add(item.toConfigModel(config, itemsList, sectionTitle))
		}
		return elements
	}

	override suspend fun countItems() = PageRepository.loadLine(pageType, pageId, lang)
}
