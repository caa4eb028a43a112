/*
 * Launches the content viewer that ContentIntentFactory builds from this activity's extras and
 * finishes with whatever result that viewer returns. A missing URL or file extension, or a null
 * built intent, finishes it at once without launching anything.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.ui.BaseThemedActivity
import app.content.intent.ContentIntentFactory

class ActivityContentRead : BaseThemedActivity() {

	private var pendingLauncher: ActivityResultLauncher<Intent>? = null

	private fun finishWithResult(result: ActivityResult) {
		setResult(result.resultCode, result.data)
		finishAfterTransition()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Touches outside this window's bounds go to windows behind it instead of being consumed
		// here.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
		val id = intent.getLongExtra("com.norletor.mahak.extra.CONTENT_ID", 0L)
		val type = intent.getIntExtra("com.norletor.mahak.extra.CONTENT_TYPE", 0)
		val url = intent.getStringExtra("com.norletor.mahak.extra.URL") ?: return finishAfterTransition()
		val isEncrypted = intent.getBooleanExtra("com.norletor.mahak.extra.IS_ENCRYPTED", false)
		val fileExt = intent.getStringExtra("com.norletor.mahak.extra.FILE_EXT") ?: return finishAfterTransition()
		val shelfId = intent.getLongExtra("com.norletor.mahak.extra.SHELF_ID", 0L)
		val relId = intent.getLongExtra("com.norletor.mahak.extra.REL_ID", 0L)
		val intent = ContentIntentFactory.companion.buildIntent(this, id, type, url, isEncrypted, fileExt, 0L, 0L) ?: return finishAfterTransition()
		// Drops a launcher left from an earlier onCreate before registering again under the same
		// key.
		pendingLauncher?.unregister()
		// Registered directly on the registry with a fixed key, so it is not tied to the lifecycle
		// and must be unregistered by hand.
		val launcher = activityResultRegistry.register(
			"content_read",
			ActivityResultContracts.StartActivityForResult()
		) {
			finishWithResult(it)
		}
		// Launching only on a fresh start keeps a recreated activity from opening the viewer a
		// second time.
		if (savedInstanceState == null) launcher.launch(intent)
		pendingLauncher = launcher
	}

}
