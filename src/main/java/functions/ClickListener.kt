package functions

import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionUI
import school.model.Textbook

// Used by the textbook's download buttons: what a button tap reports.

/** A download button's tap: its state, the textbook and attachment it shows, and the button. */
typealias ClickListener = (ButtonActionUI.ButtonState, Textbook, Attachment, ButtonActionUI) -> Unit
