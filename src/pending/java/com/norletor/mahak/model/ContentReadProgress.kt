/*
 * Extends Content with a progress fraction that is shown as a truncated percentage; for example,
 * 0.456 gives "45%".
 */
package com.norletor.mahak.model

class ContentReadProgress: Content() {
    var progress: Float = 0f

    val formattedProgress: String
        get() = "${(progress * 100).toInt()}%"
}
