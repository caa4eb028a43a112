package app.page.model

/**
 * One cell of a page element's item list, written from its callers: PageItem (a real item),
 * PagerViewModel (adds a text banner and an empty header cell) and the page item renderers.
 */
abstract class PageItemData {
    abstract val id: Long
    abstract val title: String?
    abstract val desc: String?
    abstract val pic: String?

    /** The banner cell: [key] (the element's title) makes it clickable, [title] is its picture. */
    data class PageItemDataText(val key: String?, override val title: String?) : PageItemData() {
        override val id: Long get() = 0L
        override val desc: String? get() = null
        override val pic: String? get() = title
    }

    /** The header cell; it carries no data. */
    class PageItemDataEmpty : PageItemData() {
        override val id: Long get() = 0L
        override val title: String? get() = null
        override val desc: String? get() = null
        override val pic: String? get() = null
    }
}
