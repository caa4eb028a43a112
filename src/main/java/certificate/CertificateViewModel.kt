package certificate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.address.Fulfillment
import app.api.CourseApi
import app.certificate.model.Certificate
import app.certificate.model.Course2
import app.config.AppConfig
import app.download.FileDownloader
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.storage.CourseFileStore
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import app.config.AppConfig2
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * Used by ActivityCertificateCourse: a course's certificates. The course's virtual certificate (a
 * PDF to download) and its physical one (posted to an address) are each asked for, issued or paid
 * for, on the course's own LMS calls. The flow names are the ones the activity reads; each says
 * what it holds.
 */
class CertificateViewModel(val courseId: Long) : ViewModel() {
    val course = MutableStateFlow<Course2?>(null)
    /** Fetch state of the course. */
    val certificateState = MutableStateFlow<FetchState>(FetchState.Idle())
    /** The virtual certificate; a null descriptor while none was asked for. */
    val userAddress = MutableStateFlow<Fulfillment.Virtual?>(null)
    /** The physical certificate; a null descriptor while none was asked for. */
    val certificateAddress = MutableStateFlow<Fulfillment.Physical?>(null)
    /** Fetch state of the certificates. */
    val discountState = MutableStateFlow<FetchState>(FetchState.Idle())
    /** Download of the virtual certificate's file. */
    val downloadState = MutableStateFlow<DownloadState>(DownloadState.Idle())
    /** State of setting a physical certificate's address. */
    val paymentState = MutableStateFlow<FetchState>(FetchState.Idle())

    val courseName: String get() = course.value?.title.orEmpty()

    init {
        fetchCourse()
        fetchCertificates()
    }

    private fun fetchCourse() = launchInLifecycleScope {
        certificateState.value = FetchState.Loading()
        val res = CourseApi.fetchCertificateHistory(courseId)
        certificateState.value = res.toFetchState()
        res.data?.let { course.value = it }
    }

    private fun fetchCertificates() {
        if (!AppConfig.isNetworkAvailable()) {
            discountState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            discountState.value = FetchState.Loading()
            val res = CourseApi.fetchCertificate(courseId)
            if (res.isSuccess) {
                val list = res.data.orEmpty()
                list.firstOrNull { it.type == "virtual" }.let { userAddress.value = Fulfillment.Virtual(it, it?.descriptions.orEmpty()) }
                list.firstOrNull { it.type == "physical" }.let { certificateAddress.value = Fulfillment.Physical(it, it?.descriptions.orEmpty()) }
            }
            discountState.value = res.toFetchState()
        }
    }

    private fun request(type: String, callback: (Respond<Certificate>) -> Unit) = launchInLifecycleScope {
        val res = CourseApi.requestCertificate(courseId, type)
        res.data?.let { keep(it) }
        callback(res)
    }

    private fun keep(cert: Certificate) {
        if (cert.type == "physical") certificateAddress.value = Fulfillment.Physical(cert, cert.descriptions.orEmpty())
        else userAddress.value = Fulfillment.Virtual(cert, cert.descriptions.orEmpty())
    }

    /** Asks for the virtual certificate. */
    fun loadCertificate(callback: (Respond<Certificate>) -> Unit) = request("virtual", callback)

    /** Asks for the physical certificate, which then needs an address. */
    fun loadCertificateForAddress(callback: (Respond<Certificate>) -> Unit) = request("physical", callback)

    /** Issues a certificate that needs no payment. */
    fun issueCertificate(cert: Certificate, callback: (Respond<Certificate>) -> Unit) = launchInLifecycleScope {
        val res = CourseApi.issueCertificate(courseId, cert.id)
        res.data?.let { keep(it) }
        callback(res)
    }

    fun updateCertificateAddress(certificateId: Long, addressId: Long, callback: (Certificate) -> Unit) = launchInLifecycleScope {
        paymentState.value = FetchState.Loading()
        val res = CourseApi.setCertificateAddress(courseId, certificateId, addressId)
        paymentState.value = res.toFetchState()
        res.data?.let {
            keep(it)
            callback(it)
        }
    }

    /** Downloads certificate [certificateId]'s file into the course's certificate file. */
    fun downloadVirtualCertificate(certificateId: Long) =
        download(certificateId, CourseFileStore.instance.certificateFile(AppConfig2.context, courseId))

    /** Downloads the virtual certificate's file into [file]. */
    fun downloadVirtualCertificate(file: File) {
        userAddress.value?.descriptor?.let { download(it.id, file) }
    }

    private fun download(certificateId: Long, file: File) {
        FileDownloader.download(CourseApi.buildCertificatePath(courseId, certificateId), file, object : FileDownloader.Listener {
            override fun onPending() { downloadState.value = DownloadState.Pending() }
            override fun onStarted() { downloadState.value = DownloadState.Started() }
            override fun onProgress(progress: Float) { downloadState.value = DownloadState.Progress(progress) }
            override fun onFailed(message: String) { downloadState.value = DownloadState.Failed(message) }
            override fun onNeedToConnection() { downloadState.value = DownloadState.NeedToConnection() }
            override fun onCanceled() { downloadState.value = DownloadState.Canceled() }
            override fun onSuccess() { downloadState.value = DownloadState.Success() }
        })
    }

    /** A paid certificate: its new state is read again. */
    fun onPurchaseCompleted() = fetchCertificates()

    private fun Respond<*>.toFetchState(): FetchState =
        if (isSuccess) FetchState.Success() else FetchState.Error(message, errorsAsString)

    companion object {
        fun create(owner: ViewModelStoreOwner, courseId: Long): CertificateViewModel =
            owner.viewModelFor<CertificateViewModel>(factory = ProducerViewModelFactory { CertificateViewModel(courseId) })
    }
}
