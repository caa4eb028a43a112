package app.pages

import app.base.BaseLoader
import app.log.AppLogger
import app.page.model.PageConfig
import app.page.model.PageItem
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.module.payment.model.Pricing

class PageItemLoader(
	limit: Int,
	private val userData: UserData,
	private val pageType:Int,
	private val pageId:Long,
	private val lang:String,
	private val cacheConfig:Boolean,
	private val defaultConfig : (id: Int) -> PageConfig,
): BaseLoader<Any>(
	PageRepository.getRoomDatabase(),
	limit,
	"PageItem",
	"PageElement",
	"PageSeen"
) {

	override suspend fun loadItems(limit: Int, offset: Int): ArrayList<Any> {
		AppLogger.log.info("loading data for pageType:$pageType and pageId:$pageId in limit:$limit, offset:$offset")
		val elements:ArrayList<Any> = arrayListOf()
		val page = PageRepository.getPageText(userData.userId, lang, pageType, pageId)
		// A missing page or header gives an empty section title, which is still stamped on every
		// element and item.
		val sectionTitle = page?.header?.title ?: ""
		val items = PageRepository.loadPageRange(pageType, pageId, lang, limit, offset)
		items.forEach { item ->
			item.tag = sectionTitle
			AppLogger.log.info("element title:${item.url}, classId:${item.id}, configId:${item.configId}")
			// With cacheConfig, a stored config is used when found; otherwise defaultConfig
			// supplies one. Without cacheConfig, defaultConfig is always used.
			val config = if(cacheConfig) {
				var config = PageRepository.getPageVersion(item.configId)
				// a stored config may redirect to another config
				if(config!=null && config.tabletTypeView>0)
					// Only one redirect is followed. If its target is missing, config becomes null
					// and falls back to the default.
					config = PageRepository.getPageVersion(config.tabletTypeView)
				AppLogger.log.info("is found config for element? ${config!=null}")
				config ?: defaultConfig.invoke(item.type2)
			}else
				defaultConfig.invoke(item.viewType)
			val itemsList:MutableList<PageItem> = arrayListOf()
			AppLogger.log.info("element item limit:${item.itemCount}")
			// An itemCount of zero or less falls back to 30 items. The batch always starts at
			// offset 0, whatever the page offset.
			val loaded = PageRepository.loadPageBatch(pageType, pageId, item.createdAt, lang, if(item.itemCount>0) item.itemCount else 30, 0)
			loaded.forEach {
				it.setSectionTitle(sectionTitle)
				it.selected = Pricing.hasAccess(it.pricing, userData)
				AppLogger.log.info("item title:${it.subtitle}, id:${it.timestamp}, dyType:${it.dyType}")
				// A nonzero dyType links the item to another page. When that page is found, title
				// and action are overwritten, with action as "dyType:pageId", e.g. "4:17".
				if(it.dyType!=0){
					val _page = PageRepository.deletePage(it.dyType)
					if(_page!=null){
						AppLogger.log.info("has page seen with id:$pageId")
						it.title = _page.pageTitle
						it.action = "${it.dyType}:${_page.pageId}"
					}
				}
				itemsList.add(it)
			}
			elements.add(item.toConfigModel(config, itemsList))
		}
		return elements
	}

	override suspend fun loadPageInfo() = PageRepository.loadPageNumbers(pageType, pageId, lang)
}
