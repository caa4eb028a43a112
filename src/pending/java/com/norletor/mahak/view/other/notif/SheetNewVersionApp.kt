/*
 * Shows the new-version sheet as its own activity. Launcher.start puts a title, description and
 * picture address into the launching intent under three extra keys. onCreate reads them back under
 * the same keys to build SheetNewVersionAppUI and uses its root as the content view. Back presses
 * go to that UI's hideSheet instead of closing the activity at once.
 */
package com.norletor.mahak.view.other.notif

import android.content.Context
import android.content.Intent
import android.os.Bundle

import base.BaseSheetActivity

import com.norletor.mahak.R

class SheetNewVersionApp : BaseSheetActivity() {

    companion object {
        const val DEFAULT_THEME_FLAG = 0
    }

    object Launcher {
        @JvmStatic
        fun start(context: Context, title: String?, desc: String?, pic: String?) {
            context.startActivity(
                Intent(context, SheetNewVersionApp::class.java)
                    .putExtra("extra.TITLE", title)
                    .putExtra("extra.DESC", desc)
                    .putExtra("extra.PIC", pic)
            )
        }
    }

    lateinit var ui: SheetNewVersionAppUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SheetNewVersionAppUI(
            this,
            intent.getStringExtra("extra.TITLE"),
            intent.getStringExtra("extra.DESC"),
            intent.getStringExtra("extra.PIC")
        )
        setContentView(ui.root)
    }

    /**
     * themeFlag is ignored, so every flag, DEFAULT_THEME_FLAG included, gives the same shadowed
     * dialog theme.
     */
    override fun getThemeResId(themeFlag: Int): Int {
        return R.style.DialogActivityThemeWithShadow
    }

    override fun onBackRequested() {
        ui.hideSheet()
    }
}
