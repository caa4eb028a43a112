package base

import android.content.Context
import android.view.View

/**
 * Base of the screen UIs built in code (ActivityCampaignUI, ActivityWorkUI, the content UIs): a
 * BaseItemView whose subclass hands out its root through getView().
 */
abstract class BaseUI(context: Context) : BaseItemView(context) {

    abstract override fun getView(): View

    fun uiContext(): Context = context
}
