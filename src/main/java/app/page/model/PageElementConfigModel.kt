package app.page.model

/**
 * The element with its config and items, as PageItemLoader hands it to the page screens; the
 * section title given as [label] becomes the element's label.
 */
fun PageElement.toConfigModel(config: PageConfig, items: List<PageItemData>, label: String = "") = PageElementWithItemData(
    id = getFid(), elementId = getCreatedAt(), pageId = getUpdatedAt(), pageType = getPageType(), classId = getId(),
    type = type2, title = getUrl(), desc = desc, icon = getSlug(), action = getTitle(), priority = getPriority(),
    totalCount = getTotalCount(), configId = getConfigId(), viewType = getViewType(), eAllPic = getEAllPic(),
    publishState = getPublishState(), readOnly = getStatus(), lang = getLang(), showType = getType(), eBgPic = getEBgPic(),
    eBgColor = getEBgColor(), itemCount = getItemCount(), config = config, items = items,
).also { it.label = label }
