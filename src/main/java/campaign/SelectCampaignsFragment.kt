package campaign

import com.norletor.mahak.core.data.model.SelectableItem
import select.SelectItemsFragment

// Written for the school part (issue 8) from its caller ActivitySelectPageContents (the first commit has none).

/** The picker's tab of campaigns (written empty: the first commit has no list for it). */
class SelectCampaignsFragment : SelectItemsFragment<SelectableItem, Any>()
