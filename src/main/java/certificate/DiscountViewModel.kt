package certificate

import androidx.lifecycle.ViewModel
import app.api.CourseApi
import app.certificate.model.Certificate
import app.extensions.launchInLifecycleScope
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.payment.model.DiscountResponse
import com.norletor.mahak.module.payment.model.PaymentResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Used by ActivityCertificateCourse, for CertificatePaymentScreen: paying for one certificate of a
 * course (or, with [master], of a master course), with an optional discount code. The getter names
 * are the ones the activity calls; each says what it answers.
 */
open class DiscountViewModel(val courseId: Long, val certificate: Certificate, private val master: Boolean = false) : ViewModel() {
    private val discount = MutableStateFlow<DiscountResponse?>(null)
    private val discountFetchState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val deleteState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val payState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val payment = MutableStateFlow<Respond<PaymentResponse>?>(null)

    /** The discount applied, or null. */
    fun discountState(): Flow<Any?> = discount

    /** State of submitting a discount code. */
    fun discountCode(): Flow<FetchState> = discountFetchState

    /** State of removing the discount. */
    fun applied(): Flow<FetchState> = deleteState

    fun paymentProgress(): Flow<FetchState> = payState

    /** The answer to paying. */
    fun paymentState(): Flow<Respond<*>?> = payment

    fun submitDiscount(code: String) = launchInLifecycleScope {
        discountFetchState.value = FetchState.Loading()
        val res = CourseApi.applyCertificateDiscount(courseId, certificate.id, code, master)
        discountFetchState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
        if (res.isSuccess) discount.value = res.data
    }

    fun deleteDiscount() = launchInLifecycleScope {
        deleteState.value = FetchState.Loading()
        val res = CourseApi.removeCertificateDiscount(courseId, certificate.id, master)
        deleteState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
        if (res.isSuccess) discount.value = null
    }

    fun resetDiscountFetchState() {
        discountFetchState.value = FetchState.Idle()
    }

    fun pay() = launchInLifecycleScope {
        payState.value = FetchState.Loading()
        val res = CourseApi.payCertificate(courseId, certificate.id, master)
        payState.value = if (res.isSuccess) FetchState.Success() else FetchState.Error(res.message, res.errorsAsString)
        payment.value = res
    }
}
