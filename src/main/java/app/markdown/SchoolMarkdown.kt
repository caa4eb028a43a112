package app.markdown

import android.widget.TextView

// Written for the school part from its caller ActivityLessonUI.

/** Shows [markdown] (nothing when null) in this text view through [view]. */
fun TextView.setMarkdown(view: MarkdownView, markdown: String?) = view.setMarkdown(this, markdown.orEmpty())
