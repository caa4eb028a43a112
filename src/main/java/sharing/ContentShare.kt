package sharing

import android.content.Context
import app.content.intent.ContentShareKt
import app.content.model2.Content

// Sharing a content's link, under the name the content screens call; the work is done by the
// decompiled helper ContentShareKt.

/** Offers [content]'s link to the apps that take text; false when none can. */
fun shareContent(content: Content, context: Context): Boolean = ContentShareKt.shareContent(content, context)
