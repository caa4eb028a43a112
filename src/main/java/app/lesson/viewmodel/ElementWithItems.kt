package app.lesson.viewmodel

import app.page.model.PageElement
import app.page.model.PageElementWithItems

// Used by ElementViewModel.

/** [this] as the element form the API posts: the inverse of PageElementWithItems.toPageElement (no items). */
fun PageElement.toElementWithItems() = PageElementWithItems(
    fid = getFid(), id = getCreatedAt(), pageId = getUpdatedAt(), pageType = getPageType(), classId = getId(),
    type = getElementType(), title = getUrl(), entityType = getEntityType(), icon = getSlug(), action = getTitle(),
    priority = getPriority(), totalCount = getTotalCount(), configId = getConfigId(), viewType = getViewType(),
    eAllPic = getEAllPic(), publishState = getPublishState(), readOnly = getStatus(), items = null, lang = getLang(),
    showType = getType(), eBgPic = getEBgPic(), eBgColor = getEBgColor(), itemCount = getItemCount()
)
