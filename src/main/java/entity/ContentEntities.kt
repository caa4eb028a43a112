package entity

import app.content.model.ContentItem
import app.content.model.ContentMapper
import app.content.model2.Content

/** The row form of a content, as the content cache stores it. */
fun Content.toNewModel(): ContentItem = ContentMapper.fromDto(this)
