/*
 * Binds a nullable PersianDate to its separator row by casting the holder's item view and handing
 * the date to it.
 */
package app.messenger

import calendar.PersianDate
import com.norletor.mahak.module.messenger.ui.view.ItemMessageSeparatorUI

class SeparatorMessagePresenter(ui: ItemMessageSeparatorUI): MessageHolder(ui) {

    fun bind(item: PersianDate?) {

        val view = getItemView() as ItemMessageSeparatorUI

        view.setSeparatorData(item)

    }

}
