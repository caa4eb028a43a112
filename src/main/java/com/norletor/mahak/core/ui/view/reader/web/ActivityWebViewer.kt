/*
 * Hosts a web page inside ActivityWebViewerUI. The URL travels as the intent's data URI, and an
 * optional serializable WebCallback travels in an extra. onCreate builds the UI with a lambda that
 * calls the callback's onFinish, onPostCreate loads the URL after a delay, and finishing first
 * walks back through the WebView history.
 */
package com.norletor.mahak.core.ui.view.reader.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.base.ui.BaseThemedActivity
import callback.WebCallback
import app.compat.IntentCompat
import app.log.AppLogger

class ActivityWebViewer : BaseThemedActivity() {

	/**
	 * The callback is read from the intent again on every access; it is null when none was put in.
	 */
	private val callback: WebCallback?
		get() = IntentCompat.getSerializableExtraCompat(this.intent, "extra.CALLBACK", WebCallback::class.java) as WebCallback?

	private lateinit var ui: ActivityWebViewerUI

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// It is captured once so the lambda handed to the UI does not read the intent again.
		val callback = this.callback

		this.ui = ActivityWebViewerUI(this) { callback?.onFinish() }
		this.setContentView(this.ui.getView())
	}

	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)

		// The load is posted 800 ms later on the WebView, so ui must already have been set in
		// onCreate.
		this.ui.webView.postDelayed({
			this.ui.loadUrl(this.intent.data?.toString())
		}, 800)
	}

	override fun finishWithTransition() {
		// Each call steps back one history entry; the activity finishes only when there is nothing
		// left to go back to.
		if(this.ui.webView.canGoBack()) {
			this.ui.webView.goBack()
		} else {
			AppLogger.d("do on back pressed")
			super.finishWithTransition()
		}
	}

	companion object {

		fun createIntent(context: Context, url: String, callback: WebCallback? = null): Intent {
			return Intent(context, ActivityWebViewer::class.java)
				.setDataAndType(Uri.parse(url), "text/*")
				.putExtra("extra.CALLBACK", callback)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		}

		fun start(context: Context, url: String, callback: WebCallback? = null) {
			context.startActivity(createIntent(context, url, callback)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
		}
	}
}
