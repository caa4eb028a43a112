package app.markdown

import android.widget.TextView

// Used by ActivityLessonUI.

/** Shows [markdown] (nothing when null) in this text view through [view]. */
fun TextView.setMarkdown(view: MarkdownView, markdown: String?) = view.setMarkdown(this, markdown.orEmpty())
