package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.address.Fulfillment
import app.api.CourseApi
import app.certificate.model.Certificate
import app.certificate.model.Course
import app.config.AppConfig
import app.config.AppConfig2
import app.download.FileDownloader
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.storage.CourseFileStore
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * Used by ActivityCertificateMasterCourse: a master course's certificates, as
 * certificate.CertificateViewModel does for a course, on the master course's LMS calls and under
 * the names that activity reads; each says what it holds.
 */
class CertificateViewModel(val masterCourseId: Long) : ViewModel() {
    /** The master course. */
    val certificate = MutableStateFlow<Course?>(null)
    val certificateFetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    /** The virtual certificate; a null descriptor while none was asked for. */
    val selectedAddress = MutableStateFlow<Fulfillment.Virtual?>(null)
    /** The physical certificate; a null descriptor while none was asked for. */
    val selectedCity = MutableStateFlow<Fulfillment.Physical?>(null)
    /** Fetch state of the certificates. */
    val virtualFetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    val downloadState = MutableStateFlow<DownloadState>(DownloadState.Idle())
    /** State of setting a physical certificate's address. */
    val addressFetchState = MutableStateFlow<FetchState>(FetchState.Idle())

    /** The master course's currency unit, as its price names it. */
    val currency: String get() = certificate.value?.price?.currencyUnit.orEmpty()

    init {
        launchInLifecycleScope {
            certificateFetchState.value = FetchState.Loading()
            val res = CourseApi.fetchCourse(masterCourseId)
            certificateFetchState.value = res.toFetchState()
            res.data?.let { certificate.value = it }
        }
        reloadCertificate()
    }

    /** Reads the certificates again. */
    fun reloadCertificate() {
        if (!AppConfig.isNetworkAvailable()) {
            virtualFetchState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            virtualFetchState.value = FetchState.Loading()
            val res = CourseApi.fetchMasterCertificates(masterCourseId)
            if (res.isSuccess) {
                val list = res.data.orEmpty()
                list.firstOrNull { it.type == "virtual" }.let { selectedAddress.value = Fulfillment.Virtual(it, it?.descriptions.orEmpty()) }
                list.firstOrNull { it.type == "physical" }.let { selectedCity.value = Fulfillment.Physical(it, it?.descriptions.orEmpty()) }
            }
            virtualFetchState.value = res.toFetchState()
        }
    }

    private fun keep(cert: Certificate) {
        if (cert.type == "physical") selectedCity.value = Fulfillment.Physical(cert, cert.descriptions.orEmpty())
        else selectedAddress.value = Fulfillment.Virtual(cert, cert.descriptions.orEmpty())
    }

    private fun request(type: String, callback: (Respond<Certificate>) -> Unit) = launchInLifecycleScope {
        val res = CourseApi.requestCertificate(masterCourseId, type, master = true)
        res.data?.let { keep(it) }
        callback(res)
    }

    /** Asks for the virtual certificate. */
    fun fetchCertificate(callback: (Respond<Certificate>) -> Unit) = request("virtual", callback)

    /** Asks for the physical certificate, which then needs an address. */
    fun refreshCertificate(callback: (Respond<Certificate>) -> Unit) = request("physical", callback)

    /** Issues a certificate that needs no payment. */
    fun downloadCertificate(cert: Certificate, callback: (Respond<Certificate>) -> Unit) = launchInLifecycleScope {
        val res = CourseApi.issueCertificate(masterCourseId, cert.id, master = true)
        res.data?.let { keep(it) }
        callback(res)
    }

    fun updateAddress(certificateId: Long, addressId: Long, callback: (Certificate) -> Unit) = launchInLifecycleScope {
        addressFetchState.value = FetchState.Loading()
        val res = CourseApi.setCertificateAddress(masterCourseId, certificateId, addressId, master = true)
        addressFetchState.value = res.toFetchState()
        res.data?.let {
            keep(it)
            callback(it)
        }
    }

    /** Downloads certificate [courseId] (the certificate's id, as the activity passes it) into the master course's certificate file. */
    fun downloadVirtualCertificate(courseId: Long) =
        download(courseId, CourseFileStore.instance.masterCertificateFile(AppConfig2.context, masterCourseId))

    /** Downloads the virtual certificate's file into [file]. */
    fun downloadVirtualCertificate(file: File) {
        selectedAddress.value?.descriptor?.let { download(it.id, file) }
    }

    private fun download(certificateId: Long, file: File) {
        FileDownloader.download(CourseApi.buildMasterCertificatePath(masterCourseId, certificateId), file, object : FileDownloader.Listener {
            override fun onPending() { downloadState.value = DownloadState.Pending() }
            override fun onStarted() { downloadState.value = DownloadState.Started() }
            override fun onProgress(progress: Float) { downloadState.value = DownloadState.Progress(progress) }
            override fun onFailed(message: String) { downloadState.value = DownloadState.Failed(message) }
            override fun onNeedToConnection() { downloadState.value = DownloadState.NeedToConnection() }
            override fun onCanceled() { downloadState.value = DownloadState.Canceled() }
            override fun onSuccess() { downloadState.value = DownloadState.Success() }
        })
    }

    private fun Respond<*>.toFetchState(): FetchState =
        if (isSuccess) FetchState.Success() else FetchState.Error(message, errorsAsString)

    companion object {
        fun create(activity: ViewModelStoreOwner, courseId: Long): CertificateViewModel =
            activity.viewModelFor<CertificateViewModel>(factory = ProducerViewModelFactory { CertificateViewModel(courseId) })
    }
}
