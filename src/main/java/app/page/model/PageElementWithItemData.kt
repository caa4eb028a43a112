/*
 * Holds one page element together with its UI config and its list of content items, and exposes
 * them through the ContentItem accessors it overrides. Most constructor fields are private and can
 * be read only through those getters. pageId, pageType and lang can be changed later through the
 * three setters, while priority, viewType and publishState are vars with no setter here. equals,
 * hashCode and toString are written out by hand over every constructor field, so a new field has
 * to be added to all three. The companion's default instance supplies a ready-made element with
 * six items.
 */
package app.page.model

import util.differsFrom

/**
 * 带有内容项的页面元素模型
 * 
 * 该模型表示页面中的一个元素，并包含该元素下的所有内容项。
 * 
 * @property id ID
 * @property elementId 元素ID
 * @property pageId 所属页面ID
 * @property pageType 页面类型
 * @property classId 分类ID
 * @property type 元素类型
 * @property title 元素标题
 * @property desc 元素描述
 * @property icon 元素图标
 * @property action 元素操作
 * @property priority 元素优先级
 * @property totalCount 总内容数量
 * @property configId 元素配置ID
 * @property viewType 视图类型
 * @property eAllPic 元素全部图片
 * @property publishState 元素发布状态
 * @property readOnly 元素只读状态
 * @property lang 元素语言
 * @property label 元素标签
 * @property showType 元素展示类型
 * @property eBgPic 元素背景图
 * @property eBgColor 元素背景颜色
 * @property itemCount 内容项数量
 * @property config 该元素的UI配置
 * @property items 该元素下的内容项列表
 * 
 * @constructor 创建一个新的页面元素实例
 * 
 * @see PageConfig
 * @see PageItemData
 */
class PageElementWithItemData(
    /**
     * ID
     */
    private val id: Long,
    /**
     * 元素ID
     */
    private val elementId: Long,
    /**
     * 所属页面ID
     */
    private var pageId: Long,
    /**
     * 页面类型
     */
    private var pageType: Int,
    /**
     * 分类ID
     */
    private var classId: Long,
    /**
     * 元素类型
     */
    private val type: Int = 1,
    /**
     * 元素标题
     */
    private val title: String? = null,
    /**
     * 元素描述
     */
    private val desc: String? = null,
    /**
     * 元素图标
     */
    private val icon: String? = null,
    /**
     * 元素操作
     */
    private val action: String? = null,
    /**
     * 元素优先级
     */
    private var priority: Int = 0,
    /**
     * 总内容数量
     */
    private val totalCount: Int = 0,
    /**
     * 元素配置ID
     */
    private val configId: Long,
    /**
     * 视图类型
     */
    private var viewType: Int = 3,
    /**
     * 元素全部图片
     */
    private val eAllPic: String? = null,
    /**
     * 元素发布状态
     */
    private var publishState: Int = 0,
    /**
     * 元素只读状态
     */
    private val readOnly: Int = 0,
    /**
     * 元素语言
     */
    private var lang: String = "",
    /**
     * 元素展示类型
     */
    private val showType: Int = 0,
    /**
     * 元素背景图
     */
    private val eBgPic: String? = null,
    /**
     * 元素背景颜色
     */
    private val eBgColor: String? = null,
    /**
     * 内容项数量
     */
    private val itemCount: Int = 30,
    /**
     * 该元素的UI配置
     */
    val config: PageConfig,
    /**
     * 该元素下的内容项列表
     */
    val items: List<PageItemData>
): ContentItem() {
    /**
     * Several getters return a field with a different name: getId returns classId, getCreatedAt
     * returns elementId, getUpdatedAt returns pageId, getStatus returns readOnly, getSlug returns
     * icon, getType returns showType, getUrl returns title, getTitle returns action and getFid
     * returns id.
     */
    override fun getId(): Long = classId
    override fun getCreatedAt(): Long = elementId
    override fun getUpdatedAt(): Long = pageId
    override fun getStatus(): Int = readOnly
    override fun getSlug(): String? = icon
    override fun getType(): Int = showType
    override fun getUrl(): String? = title
    override fun getTitle(): String? = action
    override fun getFid(): Long = id
    override fun getPageType(): Int = pageType
    /**
     * getElementType returns type, which defaults to 1, and getEntityType returns desc.
     */
    override fun getElementType(): Int = type
    override fun getEntityType(): String? = desc
    override fun getPriority(): Int = priority
    override fun getTotalCount(): Int = totalCount
    override fun getConfigId(): Long = configId
    override fun getViewType(): Int = viewType
    override fun getEAllPic(): String? = eAllPic
    override fun getPublishState(): Int = publishState
    override fun getLang(): String = lang
    override fun getEBgPic(): String? = eBgPic
    override fun getEBgColor(): String? = eBgColor
    override fun getItemCount(): Int = itemCount
    /**
     * These setters change fields that equals and hashCode read, so an instance's hash changes
     * after a call. An instance already stored as a hash-set entry or map key will then no longer
     * be found under its new hash.
     */
    override fun setLang(lang: String) { this.lang = lang }
    override fun setPageId(pageId: Long) { this.pageId = pageId }
    override fun setPageType(pageType: Int) { this.pageType = pageType }
    /**
     * 元素标签
     */
    var label: String = ""
    /**
     * default is built once, when the companion is first used, and every reader shares that one
     * instance, so calling its setters changes it for all of them. It overrides type to 3, keeps
     * viewType 3 and itemCount 30, and its items are six copies of PageItem.defaultItem that
     * differ only in id, 1 through 6.
     */
    companion object{
        /**
         * 默认的页面元素实例
         */
        val default: PageElementWithItemData = PageElementWithItemData(
                id = 1L,
                elementId = 5L,
                pageId = 8L,
                pageType = 0,
                classId = 16L,
                type = 3,
                title = "Element Title",
                desc = "Element description",
                configId = 2L,
                config = PageConfig.DEFAULT,
                items = listOf(
                    PageItem.defaultItem.copy(id = 1),
                    PageItem.defaultItem.copy(id = 2),
                    PageItem.defaultItem.copy(id = 3),
                    PageItem.defaultItem.copy(id = 4),
                    PageItem.defaultItem.copy(id = 5),
                    PageItem.defaultItem.copy(id = 6)
                )
            )
    }

    /**
     * 比较两个元素对象是否相等
     * 
     * @param other 要比较的对象
     * @return 如果对象相等返回true，否则返回false
     */
    override fun equals(other: Any?): Boolean {
        // The same reference returns true before any field is read; label is never compared, so
        // two elements differing only in label are equal.
        if (this === other) return true
        // A null other gives a null javaClass here and so returns false, as does an object of any
        // other class.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail, because the class check above has already passed.
        other as PageElementWithItemData

        // Fields are compared in constructor order and the first difference returns false;
        // nullable strings compare with ==, so two null values count as equal.
        if (id != other.id) return false
        if (elementId != other.elementId) return false
        if (pageId != other.pageId) return false
        if (pageType != other.pageType) return false
        if (classId != other.classId) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (icon != other.icon) return false
        if (action != other.action) return false
        if (priority != other.priority) return false
        if (totalCount != other.totalCount) return false
        if (configId != other.configId) return false
        if (viewType != other.viewType) return false
        if (eAllPic != other.eAllPic) return false
        if (publishState != other.publishState) return false
        if (readOnly != other.readOnly) return false
        if (lang != other.lang) return false
        if (showType != other.showType) return false
        if (eBgPic != other.eBgPic) return false
        if (eBgColor != other.eBgColor) return false
        if (itemCount != other.itemCount) return false
        // config is compared with its own equals.
        if (config != other.config) return false
        // items are compared with the differsFrom extension from util, and any difference it
        // reports makes the elements unequal.
        if (items.differsFrom(other.items)) return false

        return true
    }

    /**
     * 计算对象的哈希码
     * 
     * @return 对象的哈希码
     */
    override fun hashCode(): Int {
        // Folds the same fields as equals, in the same order, multiplying by 31 at each step; Int
        // arithmetic wraps on overflow without error. For the default instance, id 1 gives 1,
        // elementId 5 gives 31*1+5=36, pageId 8 gives 31*36+8=1124, and pageType 0 gives
        // 31*1124+0=34844.
        var result = id.hashCode() // 使用ID生成哈希码
        result = 31 * result + elementId.hashCode() // 结合元素ID
        result = 31 * result +  pageId.hashCode() // 结合所属页面ID
        // Int fields are added directly, since an Int's hash is its own value.
        result = 31 * result + pageType // 结合页面类型
        result = 31 * result + classId.hashCode() // 结合分类ID
        result = 31 * result + type // 结合元素类型
        // A null string contributes 0 at its step.
        result = 31 * result + (title?.hashCode() ?: 0) // 结合元素标题
        result = 31 * result + (desc?.hashCode() ?: 0) // 结合元素描述
        result = 31 * result + (icon?.hashCode() ?: 0) // 结合元素图标
        result = 31 * result + (action?.hashCode() ?: 0) // 结合元素操作
        result = 31 * result + priority // 结合元素优先级
        result = 31 * result + totalCount // 结合总内容数量
        result = 31 * result + configId.hashCode() // 结合元素配置ID
        result = 31 * result + viewType // 结合视图类型
        result = 31 * result + (eAllPic?.hashCode() ?: 0) // 结合元素全部图片
        result = 31 * result + publishState // 结合元素发布状态
        result = 31 * result + readOnly // 结合元素只读状态
        result = 31 * result + lang.hashCode() // 结合元素语言
        result = 31 * result + showType // 结合元素展示类型
        result = 31 * result + (eBgPic?.hashCode() ?: 0) // 结合元素背景图
        result = 31 * result + (eBgColor?.hashCode() ?: 0) // 结合元素背景颜色
        result = 31 * result + itemCount // 结合内容项数量
        result = 31 * result + config.hashCode() // 结合该元素的UI配置
        // The list's hashCode combines each item's hashCode in order, so reordering the items
        // changes the result.
        result = 31 * result + items.hashCode() // 结合该元素下的内容项列表
        return result
    }

    /**
     * 将对象转换为字符串表示
     * 
     * @return 对象的字符串表示
     */
    override fun toString(): String {
        // Prints every constructor field, private ones included, but not label; config and items
        // appear through their own toString.
        return "PageElementWithItemData(id=$id, elementId=$elementId, pageId=$pageId, pageType=$pageType, classId=$classId, type=$type, title=$title, desc=$desc, icon=$icon, action=$action, priority=$priority, totalCount=$totalCount, configId=$configId, viewType=$viewType, eAllPic=$eAllPic, publishState=$publishState, readOnly=$readOnly, lang=$lang, showType=$showType, eBgPic=$eBgPic, eBgColor=$eBgColor, itemCount=$itemCount, config=$config, items=$items)"
    }
}
