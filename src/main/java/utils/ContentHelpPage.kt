package utils

import android.content.Context
import util.Navigator

// Used by FragmentRecordingIntroUI and FragmentRecordingAdviceUI.
/** Opens the app's help page from a screen's help icon. */
fun Context.openHelpPage() = Navigator.openHelp(this)
