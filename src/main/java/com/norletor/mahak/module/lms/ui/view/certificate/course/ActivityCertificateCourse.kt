/*
 * Hosts the certificate flow for one course. It reads a course id from the launching intent,
 * builds a CertificateViewModel for it and renders the course screen from that view model's flows.
 * Two remembered values drive overlays: pendingCertificate opens the address screen and
 * certificate opens the payment screen. A certificate that needs no payment is issued and then
 * downloaded. One that needs payment reaches the payment screen either directly through fetchCert
 * or, through getCert and applyAddress, after an address step. The payment callback either reports
 * a completed purchase or opens the returned payment link, and then closes the payment overlay.
 */
package com.norletor.mahak.module.lms.ui.view.certificate.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import app.address.CertificatePaymentScreen
import app.address.CertificateUserAddressScreen
import app.base.ui.BaseThemedActivity
import certificate.CertificateViewModel
import certificate.DiscountViewModel
import app.ui.common.AnimatedFadeContent
import app.ui.common.AnimatedFadeVisibility
import shared.IntentHelper as FileHelper
import app.log.AppLogger
import app.certificate.model.Certificate
import app.picker.city.showCityPickerFromActivity
import app.task.CertificateCourseScreen
import app.ui.theme.AppTheme
import app.action.AppUtils
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.PaymentResponse
import com.norletor.mahak.module.payment.model.PostableUserAddress
import java.io.File

class ActivityCertificateCourse : BaseThemedActivity() {

    companion object {
        /**
         * Starts the activity for the given course, passing the id under the same extra key that
         * onCreate reads.
         */
        fun start(context: Context, courseId: Long) =
            context.startActivity(
                Intent(context, ActivityCertificateCourse::class.java)
                    .putExtra("com.norletor.mahak.extra.COURSE_ID", courseId)
            )
    }

    private lateinit var viewModel: CertificateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A missing extra yields 0, and that value is still passed to the view model factory and
        // used in the discount view model key.
        val id = intent.getLongExtra("com.norletor.mahak.extra.COURSE_ID", 0)
        viewModel = CertificateViewModel.create(this, id)
        setContent {
            AppTheme(dynamicColor = false) {
                val course = viewModel.course.collectAsState(null)
                val certificateState = viewModel.certificateState.collectAsState(FetchState.Idle())
                val userAddress = viewModel.userAddress.collectAsState(null)
                val certificateAddress = viewModel.certificateAddress.collectAsState(null)
                val discountState = viewModel.discountState.collectAsState(FetchState.Idle())
                val downloadState = viewModel.downloadState.collectAsState(DownloadState.Idle())
                val paymentState = viewModel.paymentState.collectAsState(FetchState.Idle())
                // A non-null pendingCertificate shows the address overlay and a non-null
                // certificate shows the payment overlay. remember keeps them across recompositions
                // but not across configuration changes.
                var pendingCertificate by remember { mutableStateOf<Certificate?>(null) }
                var certificate by remember { mutableStateOf<Certificate?>(null) }

                // Issues the certificate and downloads it once issued
                val issueCert: (Certificate) -> Unit = { cert ->
                    viewModel.issueCertificate(cert) { respond ->
                        if (respond.isSuccess)
                            // The download starts only after a successful issue; on failure
                            // nothing is downloaded.
                            viewModel.downloadVirtualCertificate(cert.id)
                    }
                }

                // Paid certificates open the payment overlay without being issued here, while free
                // ones are issued at once.
                val selectCert: (Certificate) -> Unit = { cert ->
                    if (cert.requiresPayment) {
                        certificate = cert
                    } else {
                        issueCert(cert)
                    }
                }

                // A certificate with status 0 is used as given. For null or any other status, the
                // certificate is reloaded and the result goes through selectCert; a failed
                // response or null data does nothing.
                val fetchCert: (Certificate?) -> Unit = { cert ->
                    if (cert != null && cert.status == 0) {
                        selectCert(cert)
                    } else {
                        viewModel.loadCertificate { respond ->
                            if (respond.isSuccess)
                                respond.data?.let(selectCert)
                        }
                    }
                }

                // Uses the same status rule as fetchCert, but the result becomes the pending
                // certificate, so the address screen opens instead of payment.
                val getCert: (Certificate?) -> Unit = { cert ->
                    if (cert != null && cert.status == 0) {
                        pendingCertificate = cert
                    } else {
                        viewModel.loadCertificateForAddress { respond ->
                            if (respond.isSuccess)
                                respond.data?.let { pendingCertificate = it }
                        }
                    }
                }

                // Moves the pending certificate on to payment, updating its address first when it differs
                val applyAddress: (Long) -> Unit = { addressId ->
                    val pending = pendingCertificate
                    if (pending != null && addressId > 0) {
                        // For example, if the pending address id is 5 and the chosen id is 5, the
                        // update is skipped and payment opens at once. If the chosen id is 7, the
                        // address is updated first and the certificate returned by the update is
                        // used. A non-positive id, or no pending certificate, does nothing.
                        if (pending.address?.id == addressId) {
                            certificate = pending
                            pendingCertificate = null
                        } else {
                            viewModel.updateCertificateAddress(pending.id, addressId) {
                                // Both overlays switch only when the update callback runs, so
                                // until then the address screen stays open.
                                certificate = it
                                pendingCertificate = null
                            }
                        }
                    }
                }

                val onBack = { finishAfterTransition() }

                CertificateCourseScreen(
                    course,
                    certificateState,
                    userAddress,
                    certificateAddress,
                    discountState,
                    fetchCert,
                    getCert,
                    viewModel::downloadVirtualCertificate,
                    downloadState,
                    ::openCertificateFile,
                    onBack
                )

                AnimatedFadeVisibility(pendingCertificate != null) {
                    CertificateUserAddressScreen(
                        pendingCertificate?.address?.id,
                        ::pickCity,
                        paymentState,
                        applyAddress
                    ) {
                        // Dismissing the address screen clears only the pending certificate and
                        // leaves any payment overlay state unchanged.
                        pendingCertificate = null
                    }
                }

                AnimatedFadeContent(certificate) { cert ->
                    if (cert != null) {
                        // Keyed by course id and certificate id, so each certificate gets its
                        // own instance.
                        val vm: DiscountViewModel = viewModel(key = "$id-${cert.id}") {
                            // The factory runs only when no instance exists under this key;
                            // otherwise the existing discount state is reused.
                            DiscountViewModel(id, cert)
                        }
                        CertificatePaymentScreen(
                            viewModel.courseName,
                            cert,
                            vm::submitDiscount,
                            vm.discountState(),
                            vm.discountCode(),
                            vm::deleteDiscount,
                            vm.applied(),
                            vm::resetDiscountFetchState,
                            vm::pay,
                            vm.paymentProgress(),
                            vm.paymentState()
                        ) { r: Any? -> val response = r as? PaymentResponse
                            // The result is a safe cast, so null or anything other than a
                            // PaymentResponse skips both branches but still closes the overlay.
                            response?.let {
                                if (it.purchased == true)
                                    viewModel.onPurchaseCompleted()
                                else {
                                    // When purchased is false or null, the direct payment URL is
                                    // opened if present; otherwise nothing is opened.
                                    it.directUrl?.also { link -> openPaymentLink(link) }
                                }
                            }
                            // Clearing certificate closes the payment overlay after every
                            // callback, whatever the outcome.
                            certificate = null
                        }
                    }
                }
            }
        }
    }

    private fun openCertificateFile(file: File) {
        // Hands the downloaded file to the helper with a view action and the PDF MIME type.
        FileHelper.shareFile(this, "com.norletor.mahak.action.VIEW_PDF", file, "application/pdf")
    }

    private fun openPaymentLink(link: String) {
        AppLogger.log("direct payment link:$link")
        // Any exception from building or starting the view intent is discarded, so the activity
        // keeps running if no app can open the link.
        runCatching {
            startActivity(AppUtils.createViewIntent(link))
        }
    }

    private fun pickCity(userAddress: MutableState<PostableUserAddress>) {
        // Copies only the picked state and city into the caller's address state and keeps its
        // other fields.
        showCityPickerFromActivity {
            userAddress.value = userAddress.value.copy(state = it.state, city = it.city)
        }
    }
}
