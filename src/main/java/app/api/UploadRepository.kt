/*
 * Sends multipart uploads through the shared Ktor client and downloads files over OkHttp with
 * resume support. On upload, the public entry points notify an UploadCallback on the main context
 * and build form parts from text fields and lazily read file channels. They then post them, with
 * or without a PATCH override parameter, and pass the resulting Respond back to the callback.
 * Response bodies, empty responses and thrown exceptions all become a Respond value instead of
 * escaping. Downloads stream into a temporary sibling file, append to it when a partial response
 * allows, then move it onto the target.
 */
package app.api

import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.ClientRequestException
import kotlinx.coroutines.Dispatchers
import app.extensions.withMainContext
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.UploadCallback
import io.ktor.client.call.body
import io.ktor.client.content.ProgressListener
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.forms.ChannelProvider
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.util.cio.readChannel
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

abstract class UploadRepository {


    /**
     * Posts the parts to the resolved URL and reports bytes sent through the optional listener;
     * every failure inside the try is turned into a Respond rather than rethrown.
     */
    protected suspend fun executeMultipart(
        url: String,
        progressCallback: ProgressListener?,
        formData: List<PartData>
    ): Respond<JsonElement> {
        try {
            val client = ApiConfig.client
            val requestUrl = resolveUrl(url)
            val response = client.post {

                onUpload(progressCallback)

                this.url(requestUrl)
                setBody(MultiPartFormDataContent(formData))
            }

            // A 204 has no body to deserialize, so an empty Respond is returned; any other status
            // is decoded as JSON into Respond.
            return when (response.status) {
                HttpStatusCode.NoContent -> {
                    AppLogger.debug("response is ok and not has content")
                    Respond<JsonElement>()
                }

                else -> {
                    response.call.body<Respond<JsonElement>>()
                }
            }

        } catch (e: RedirectResponseException) {
            return Respond<JsonElement>(1, null, null)
        } catch (e: ClientRequestException) {
            return Respond<JsonElement>(1, e.message, null)
        } catch (e: ServerResponseException) {
            return Respond<JsonElement>(500, e.message, null)
        } catch (e: ResponseException) {
            return Respond<JsonElement>(1, null, null)
        } catch (t: Throwable) {
            return Respond<JsonElement>(1, null, null)
        }
    }

    /**
     * Same flow as executeMultipart, but adds the _method query parameter to the POST.
     */
    protected suspend fun patchMultiPart(
        url: String,
        progressCallback: ProgressListener?,
        formData: List<PartData>
    ): Respond<JsonElement> {
        try {
            val client = ApiConfig.client
            val requestUrl = resolveUrl(url)
            val response = client.post {


                onUpload(progressCallback)

                this.url(requestUrl)
                parameter("_method", "PATCH") // Spoof PATCH
                setBody(MultiPartFormDataContent(formData))
            }

            return when (response.status) {
                HttpStatusCode.NoContent -> {
                    AppLogger.debug("response is ok and not has content")
                    Respond<JsonElement>()
                }

                else -> {

                    response.call.body<Respond<JsonElement>>()
                }
            }

        } catch (e: RedirectResponseException) {
            return Respond<JsonElement>(1, null, null)
        } catch (e: ClientRequestException) {
            return Respond<JsonElement>(1, e.message, null)
        } catch (e: ServerResponseException) {
            return Respond<JsonElement>(500, e.message, null)
        } catch (e: ResponseException) {
            return Respond<JsonElement>(1, null, null)
        } catch (t: Throwable) {
            return Respond<JsonElement>(1, null, null)
        }
    }


    /**
     * Turns each map entry into a text/plain part and each FilePart into a file part. Keys and
     * values are cast to String, so any other type throws ClassCastException here, before the
     * request's try block, and reaches the caller.
     */
    private fun fillFormData(map: Map<*, *>, list: List<FilePart>, formBuilder: FormBuilder) {
        AppLogger.debug("fields:")
        map.entries.forEach {
            AppLogger.debug("  ${it.key}:${it.value}")
            formBuilder.append(
                it.key as String, it.value as String, Headers.build {
                    append(HttpHeaders.ContentType, ContentType.Text.Plain.toString())
                }
            )
        }

        // The declared length comes from File.length(), which is 0 for a missing file. The
        // provider lambda opens a new channel whenever the body is read, so file contents are read
        // only when the request is sent.
        list.forEach { it: FilePart ->
            val fileLength: Long = it.file.length()
            formBuilder.append(
                it.key, ChannelProvider(fileLength) { filePartBody(it) }, Headers.build {
                    append(HttpHeaders.ContentType, it.contentType)
                    append(
                        HttpHeaders.ContentDisposition, "filename=\"${it.name}\""
                    )
                }
            )
        }

    }



    /**
     * Opens the file as a Ktor ByteReadChannel for the part body.
     */
    private fun filePartBody(it: FilePart) = it.file.readChannel()


    /**
     * Plain POST path, delegating straight to executeMultipart.
     */
    protected suspend fun postFormData(
        url: String,
        progressCallback: ProgressListener?,
        formData: List<PartData>
    ) = executeMultipart(url, progressCallback, formData)

    /**
     * Builds the parts with fillFormData and sends them via patchMultiPart; used by uploadFiles.
     */
    protected suspend fun patchFormData(
        url: String,
        progressCallback: ProgressListener?,
        files: List<FilePart>,
        data: Map<*, *>
    ): Respond<JsonElement> {


        val formDataParts = formData { fillFormData(data, files, formBuilder = this) }

        return patchMultiPart(url, progressCallback, formDataParts)
    }

    /**
     * Builds the parts with fillFormDataCopy and sends them as a plain POST; used by
     * uploadFormFiles.
     */
    protected suspend fun postMultiPart(
        url: String,
        progressCallback: ProgressListener? = null,
        files: List<FilePart>,
        data: Map<*, *>
    ): Respond<JsonElement> {

        val formData2 = formData { fillFormDataCopy(data, files, formBuilder = this) }

        return postFormData(url, progressCallback, formData2)
    }


    /**
     * Calls onUploadPending, uploads via the PATCH path with a fresh tracker, then calls
     * onUploadFinished with the Respond's success flag, message and data; both callbacks run on
     * the main context.
     */
    suspend fun uploadFiles(
        url: String,
        files: List<FilePart>,
        data: Map<*, *>,
        callback: UploadCallback
    ) {
        withMainContext { callback.onUploadPending() }

        // A new tracker per call means its started flag begins false for each upload.
        val tracker = UploadProgressTracker(callback)
        val response = patchFormData(url, tracker, files, data)

        withMainContext {
            callback.onUploadFinished(response.isSuccess, response.message, response.data)
        }
    }


    /**
     * Same sequence as uploadFiles, but sent as a plain POST.
     */
    suspend fun uploadFormFiles(
        url: String,
        files: List<FilePart>,
        data: Map<*, *>,
        callback: UploadCallback
    ) {
        withMainContext { callback.onUploadPending() }

        val tracker = UploadProgressTrackerB(callback)
        val response = postMultiPart(url, tracker, files, data)

        withMainContext {
            callback.onUploadFinished(response.isSuccess, response.message, response.data)
        }
    }


    /**
     * Builds parts the same way as fillFormData; changes to either should be mirrored if both
     * paths must keep sending the same form shape.
     */
    private fun fillFormDataCopy(map: Map<*, *>, list: List<FilePart>, formBuilder: FormBuilder) {
        AppLogger.debug("fields:")
        map.entries.forEach {
            AppLogger.debug("  ${it.key}:${it.value}")
            formBuilder.append(it.key as String, it.value as String, Headers.build {
                append(HttpHeaders.ContentType, ContentType.Text.Plain.toString())
            })
        }

        list.forEach { it:FilePart ->
            val length:Long = it.file.length()
            formBuilder.append(
                it.key, ChannelProvider(length) { filePartBody(it) }, Headers.build {
                    append(HttpHeaders.ContentType, it.contentType)
                    append(HttpHeaders.ContentDisposition, "filename=\"${it.name}\"")
                })
        }


    }


    /**
     * Creates a new OkHttpClient with 30-second timeouts on each call and copies the auth headers
     * onto the request.
     */
    suspend fun download(url: String, saveFile: File, callback: ProgressListener): Respond<File> {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        try {
            val requestBuilder = Request.Builder().url(url)
            ApiConfig.getAuthHeaders().forEach { t, u ->
                requestBuilder.addHeader(t, u)
            }

            // The temp file sits next to saveFile; its surviving bytes are the resume point.
            val tempFile = File(saveFile.parentFile, "temp_${saveFile.name}")

            // A non-empty temporary file means an earlier download can be resumed
            var startByte = 0L
            if (tempFile.exists() && tempFile.length() > 0) {
                startByte = tempFile.length()
                requestBuilder.addHeader("Range", "bytes=$startByte-")
                AppLogger.debug("Attempting to resume download for $url from byte $startByte")
            }

            // execute() blocks the calling thread until the response headers arrive.
            val response = client.newCall(requestBuilder.build()).execute()

            if (!response.isSuccessful) {
                response.close()
                throw IOException("OkHttp request failed: ${response.code} ${response.message} for $url")
            }

            val body = response.body
            if (body == null) {
                throw IOException("Response body is null for $url")
            }

            // The server ignored the range request and sends the whole file, so start over
            if (startByte > 0 && response.code != 206) {
                startByte = 0L
            }

            // A partial response only carries the length of the remaining bytes
            val totalContentLength: Long = if (startByte > 0 && response.code == 206) {
                val contentRange = response.header("Content-Length")
                startByte + (contentRange?.toLongOrNull() ?: 0L)
            } else {
                // OkHttp reports -1 when the length is unknown, which the next check rejects for
                // fresh downloads.
                body.contentLength()
            }

            if (totalContentLength <= 0 && startByte == 0L) {
                throw IOException("Could not get file size or file is empty for $url")
            }

            // Appends only when resuming. Progress is reported after every buffer with the running
            // total including startByte, so a resumed download starts near its offset instead of
            // at zero.
            withContext(Dispatchers.IO) {
                body.byteStream().use { inputStream: InputStream ->
                    FileOutputStream(tempFile, startByte > 0).use { outputStream ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        var totalBytesRead = startByte

                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead
                            callback.onProgress(totalBytesRead, totalContentLength)
                        }
                        outputStream.flush()
                    }
                }
            }


            // Any existing target is deleted first, so renameTo does not fail because of it. If
            // the rename still fails, the temp file is copied over and then removed.
            withContext(Dispatchers.IO) {
                // Ensure the temporary file exists before trying to rename
                if (tempFile.exists()) {
                    if (saveFile.exists()) {
                        saveFile.delete()
                    }
                    // Try renameTo first, fall back to copying
                    if (!tempFile.renameTo(saveFile)) {
                        tempFile.copyTo(saveFile, overwrite = true)
                        tempFile.delete()
                    }
                } else {

                    throw IOException("Temporary download file not found after download: ${tempFile.path}")
                }
            }

        } catch (e: Exception) {
            // Clean up temporary file in case of error during the entire process
            val tempFile = File(saveFile.parentFile, "temp_${saveFile.name}")
            if (tempFile.exists()) {
                tempFile.delete()
            }
            AppLogger.error(e, "download error")
            return Respond<File>(1, e.message)
        }

        // The returned data is the same File object the caller passed in.
        return Respond<File>(data = saveFile)
    }

    /**
     * Reports upload progress to the callback on the main context. It calls onUploadStarted once,
     * before the first progress value.
     */
    class UploadProgressTracker(private val callback: UploadCallback) : ProgressListener {

        val started = AtomicBoolean(false)

        override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
            withMainContext {
                if (!started.get()) {
                    started.set(true)
                    callback.onUploadStarted()
                }

                // Fraction of bytes sent, e.g. 250 of 1000 gives 0.25; a null or non-positive
                // length gives 0.
                val progress = contentLength?.takeIf { it > 0 }?.let {
                    bytesSentTotal.toFloat() / it.toFloat()
                } ?: 0f

                callback.onUploadProgress(progress)
            }
        }
    }


    /**
     * Behaves the same as UploadProgressTracker; used for the POST upload path.
     */
    class UploadProgressTrackerB(private val callback: UploadCallback) : ProgressListener {

        val started = AtomicBoolean(false)

        override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {

            withMainContext {
                if (!started.get()) {
                    started.set(true)
                    callback.onUploadStarted()
                }

                // Example: 600 of 1200 bytes gives 0.5; an unknown length reports 0.
                val progress: Float = contentLength?.takeIf { it > 0 }?.let {
                    bytesSentTotal.toFloat() / it.toFloat()
                } ?: 0f

                callback.onUploadProgress(progress)
            }
        }
    }


    companion object

}
