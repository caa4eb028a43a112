/*
 * Builds the web reader screen: a full-size WebView under an overlay holding a toolbar and a thin
 * progress bar, plus the clients that react to page events. Page titles go to the toolbar and load
 * progress drives the bar. Links using the app's own scheme go to the deep-link router and close
 * the activity. Page permission requests are granted only to the origin of the URL last given to
 * loadUrl, which is kept in currentUrl. For one brand, normal downloads go to DownloadManager;
 * blob downloads are read by an injected script, returned as base64 through the Android interface,
 * written to the cache folder and offered to a viewer app.
 */
package com.norletor.mahak.core.ui.view.reader.web

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import app.config.AppConfig2
import app.config.ResourceIds
import app.deeplink.router.DeepLinkRouterHub
import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import app.log.AppLogger
import app.network.ApiConfig
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.downloadManager
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent
import base.BaseItemView
import uikit.addComponent

/**
 * sendEnterLog is invoked from onPageFinished when a particular live page finishes loading under
 * one brand.
 */
class ActivityWebViewerUI(context: Context, private val sendEnterLog: () -> Unit) : BaseItemView(context) {

	/**
	 * Holds the last value passed to loadUrl, null included; isLoadedOrigin compares permission
	 * origins against it.
	 */
	private var currentUrl: String? = null
	private val rootView: View

	private lateinit var toolbar: ToolbarSimpleUI
	private lateinit var progressBar: MaterialProgressBar
	/**
	 * It is public so the activity can post loads and drive back navigation, and it is assigned
	 * while init runs.
	 */
	lateinit var webView: WebView

	init {
		rootView = context.frameLayout {
			setBackgroundResource(ThemeResIds.windowBackground)

			webView {
				backgroundColor = Color.TRANSPARENT

				setLayerType(View.LAYER_TYPE_HARDWARE, null)

				settings.apply {
					this.defaultTextEncodingName = "utf-8"
					this.javaScriptEnabled = true
					this.domStorageEnabled = true
					// Compatibility mode lets an HTTPS page load some insecure subresources,
					// following WebView's rules for that mode.
					this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
				}

				this.webViewClient = ViewClient()
				this.webChromeClient = ChromeClient()

				// Only this brand gets the download listener and the bridge named Android, which
				// the blob script calls as Android.getBase64FromBlobData.
				if(AppConfig2.appName == AppConfig2.AppBrand.YAGHOOT.label) {
					this.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
						handleDownload(this, context, url, userAgent, contentDisposition, mimetype, contentLength)
					}
					this.addJavascriptInterface(JsInterface(context), "Android")
				}
			}.lparams(width = matchParent, height = matchParent) {
				// The 56 dp top margin leaves room for the toolbar, which lives in the overlay
				// frame added after the WebView and so is drawn on top.
				topMargin = dip(56)
			}.also { webView = it }

			frameLayout {
				toolbar = addComponent(ToolbarSimpleUI(context))

				progressBar = ankoView(ProgressBarFactory, ProgressBarStyles.HORIZONTAL) {
					visibility = View.GONE
				}.lparams(width = matchParent, height = dip(2)) {
					// A 54 dp margin plus the bar's 2 dp height puts its bottom edge at 56 dp,
					// level with the WebView's top edge.
					topMargin = dip(54)
				}
			}.lparams(width = matchParent, height = wrapContent)
		}.apply {
			layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
		}
	}

	override fun getView() = rootView

	fun loadUrl(url: String?) {
		this.currentUrl = url
		// runCatching drops any exception from loadUrl; a null URL is recorded but nothing is
		// loaded.
		url?.let { runCatching { this.webView.loadUrl(it) } }
	}

	private inner class ViewClient : WebViewClient() {

		override fun onPageFinished(view: WebView?, uri: String?) {
			AppLogger.d("on page finished uri:$uri")

			if(AppConfig2.appName == AppConfig2.AppBrand.YADOVIN.label &&
				uri == "https://www.aparat.com/channel.example/live") {
				sendEnterLog.invoke()
			}
		}

		override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
			val statusCode = errorResponse.statusCode

			AppLogger.d("on received http error:$statusCode")
		}

		override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
			AppLogger.d("should override url:${request.url}")

			// A link whose scheme equals the app key is routed as a deep link and the host
			// activity is finished, and returning true stops the WebView from loading it. If the
			// context is not a FragmentActivity, the link falls through to default handling.
			if(request.url.scheme == ApiConfig.getAppKey()) {
				val activity = context as? FragmentActivity
				if(activity != null) {
					DeepLinkRouterHub.instance.handleUri(activity, request.url)
					activity.finishAfterTransition()
					return true
				}
			}

			return super.shouldOverrideUrlLoading(view, request)
		}
	}

	/**
	 * ankoView uses this factory to build the horizontal bar with an indeterminate drawable and no
	 * intrinsic padding.
	 */
	private object ProgressBarFactory : (Context) -> MaterialProgressBar {

		override fun invoke(context: Context): MaterialProgressBar {
			return MaterialProgressBar(context, null, ProgressBarStyles.HORIZONTAL).apply {
				setIndeterminateDrawable(IndeterminateHorizontalProgressDrawable(context))
				this.setUseIntrinsicPadding(false)
			}
		}
	}

	private inner class ChromeClient : WebChromeClient() {

		override fun onProgressChanged(view: WebView?, newProgress: Int) {
			// The bar shows while progress is below 95; for example, 94 shows it and 95 hides it.
			progressBar.isVisible = newProgress < 95
		}

		override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
			AppLogger.d("console message:" + consoleMessage.message())
			// Returning true marks the message as handled after it has been logged.
			return true
		}

		override fun onReceivedTitle(view: WebView?, title: String?) {
			toolbar.updateTitle(title)
		}

		override fun onPermissionRequest(request: PermissionRequest?) {
			AppLogger.d("onPermissionRequest" + request?.resources)
			if(request == null) return

			if(isLoadedOrigin(request.origin)) {
				request.grant(request.resources)
			} else {
				request.deny()
			}
		}

		private fun isLoadedOrigin(origin: Uri?): Boolean {
			// Returns false when no URL was loaded, when it fails to parse, or when the origin is
			// missing or has no host.
			val loaded = currentUrl?.let { runCatching { Uri.parse(it) }.getOrNull() } ?: return false
			if(origin == null || origin.host.isNullOrEmpty()) return false

			// Scheme, host and port must all match. Ports are compared as ints, so an origin with
			// an explicit port 443 does not match a loaded URL that has no port (-1).
			return origin.scheme.equals(loaded.scheme, ignoreCase = true) &&
					origin.host.equals(loaded.host, ignoreCase = true) &&
					origin.port == loaded.port
		}
	}

	private fun handleDownload(
		view: WebView,
		context: Context,
		url: String?,
		userAgent: String?,
		contentDisposition: String?,
		mimeType: String?,
		contentLength: Long,
	) {
		AppLogger.d("on request download. contentDisposition:$contentDisposition" +
				", contentLength:$contentLength, mimetype:$mimeType" +
				", url:$url")

		// The !! operators make a null url throw here, and for a blob URL a null mimeType throws
		// too.
		if(url!!.startsWith("blob:")) {
			// buildBlobScript also records mimeType for writeBlobFile, which runs later when the
			// page calls back.
			val blobJS = JsInterface.buildBlobScript(url, mimeType!!)
			AppLogger.d("blobJS ==>> $blobJS")
			view.evaluateJavascript(blobJS) {
				this.logJsCallback(it)
			}

		} else {
			val request = DownloadManager.Request(Uri.parse(url)).apply {
				this.allowScanningByMediaScanner()
				this.setMimeType(mimeType)
				// The file name is guessed from the URL, the content disposition and the mime
				// type, and it serves both as the notification title and as the file name in the
				// public Downloads folder.
				this.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
				this.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
				this.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType))
			}

			context.downloadManager.enqueue(request)
		}
	}

	private fun logJsCallback(log: String) {
		AppLogger.d("js callback:$log")
	}

	/**
	 * Its methods are callable from page script through the name Android; they run on a WebView
	 * bridge thread, not the UI thread.
	 */
	private class JsInterface(private val context: Context) {

		@JavascriptInterface
		@Throws(IOException::class)
		fun getBase64FromBlobData(base64Data: String) {
			// Receives the full data URL that the blob script produced.
			writeBlobFile(context, base64Data)
		}

		@JavascriptInterface
		@Throws(IOException::class)
		fun onDownloadProgress(loaded: Double, total: Double) {
			AppLogger.d("loaded:$loaded, total:$total")
		}

		companion object {

			// Script that reads the blob in the page and hands it back as a data URL through the "Android" interface.
			fun buildBlobScript(blobUrl: String, mimeType: String): String {
				fileMimeType = mimeType

				// The script fetches the blob with an XHR and only on status 200 reads it as a
				// data URL and passes it back. Errors go only to the console, which
				// onConsoleMessage forwards to AppLogger.
				return """
                    try {
                        var xhr = new XMLHttpRequest();
                        xhr.open('GET', '${blobUrl}', true);
                        xhr.setRequestHeader('Content-type','${mimeType};charset=UTF-8');
                        xhr.responseType = 'blob';
                        xhr.onload = function(e) {
                             console.log('on load xhr');
                             if (this.status == 200) {
                                  var blobFile = this.response;
                                  var reader = new FileReader();
                                  reader.readAsDataURL(blobFile);
                                  reader.onloadend = function() {
                                      base64data = reader.result;
                                      Android.getBase64FromBlobData(base64data);
                                  }
                             }
                        };
                        xhr.onerror = function(e) {
                          console.log('Error Status:', xhr.status);
                        };
                        xhr.send();
                    } catch (e) {
                       console.log(e.message)
                    }
                """.trimIndent()
			}

			private fun writeBlobFile(context: Context, base64Data: String) {
				AppLogger.d("base64 data:$base64Data")

				// The name comes from the current date and time in the default locale's format:
				// the first ", " becomes "_", other spaces become "_", and colons become "-", so a
				// form like "A, B C:D" gives "A_B_C-D".
				val fileName = DateFormat.getDateTimeInstance()
					.format(Date())
					.replaceFirst(Regex(", "), "_")
					.replace(Regex(" "), "_")
					.replace(Regex(":"), "-")

				AppLogger.d("fileMimeType:${fileMimeType}")

				val ext = MimeTypeMap.getSingleton()
					.getExtensionFromMimeType(fileMimeType)

				// The external cache folder is preferred, and the internal one is used when the
				// external one is unavailable.
				val cacheFolder = AppConfig2.context.externalCacheDir?.absolutePath
					?: AppConfig2.context.cacheDir.absolutePath

				// Files go into a jsFile subfolder with "_." before the extension; mkdirs creates
				// that folder on the first write.
				val file = File(cacheFolder, "jsFile/${fileName}_.$ext")
				file.parentFile?.mkdirs()

				// Strips the data-URL prefix for exactly the recorded type; Regex.escape makes
				// characters such as "+" or "." match literally.
				var pureBase64Encoded = base64Data.replaceFirst(Regex("^data:${Regex.escape(fileMimeType.toString())};base64,"), "")

				val data = Base64.decode(pureBase64Encoded, Base64.DEFAULT)

				try {
					FileOutputStream(file).use { os ->
						os.write(data)
						os.flush()
					}
				} catch (e: Exception) {
					val message = context.getString(ResourceIds.fileSaveError)
					Toast.makeText(context, message, Toast.LENGTH_SHORT).apply {
						this.show()
					}

					AppLogger.i(e)
				}

				// The file is opened through FileProvider with read permission granted and offered
				// in a chooser; runCatching drops failures such as no app being able to open it.
				if(file.exists()) {
					val intent = Intent().apply {
						action = Intent.ACTION_VIEW

						// The authority must be the one the app's FileProvider is registered
						// under, or getUriForFile throws.
						val uri = FileProvider.getUriForFile(context, AppConfig2.instance.fileProviderAuthority, file)
						val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
						setDataAndType(uri, mime)

						addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					}

					runCatching {
						context.startActivity(Intent.createChooser(intent,
							context.getString(ResourceIds.chooserTitle)))
					}
				}
			}

			// Mime type of the blob requested last, used when its data comes back.
			private var fileMimeType: String? = null
		}
	}
}
