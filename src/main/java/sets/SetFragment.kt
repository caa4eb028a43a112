package sets

import app.base.ui.AnimatedFragment

/**
 * The main screen's "set" tab (footer item type 1). Used only by MainActivityBase, which only
 * creates it and shows it as a tab.
 */
class SetFragment : AnimatedFragment()
