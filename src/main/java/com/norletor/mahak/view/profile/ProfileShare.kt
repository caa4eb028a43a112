package com.norletor.mahak.view.profile

import androidx.fragment.app.FragmentActivity
import share.ShareUtils
import constants.R as ConstantsR

// Used by p2/Profile2InviteUI: the invitation card hands the user's presenter
// code to the system share sheet.

object ProfileShare {
    /** Offers the invitation message with [code] through the system share sheet. */
    fun shareCode(activity: FragmentActivity, code: String) {
        val appTitle = activity.getString(ConstantsR.string.app_title)
        val text = activity.getString(ConstantsR.string.invitation_msg, appTitle) + "\n" + code
        ShareUtils.shareText(activity, text, appTitle, null)
    }
}
