/*
 * Runs the certificate flow for one course. It reads a course id from the launching intent, builds
 * a CertificateViewModel for that id, and draws a Compose page from the view model's flows. Taps
 * on the main screen send a certificate to download, to payment, or first to a delivery-address
 * step. Two remembered slots, addressCertificate and paymentCertificate, decide which overlay sits
 * on top of the screen. The payment overlay uses a DiscountViewModel for each course and
 * certificate pair, and its result either reloads the certificate or opens a payment link.
 */
package com.norletor.mahak.module.lms.ui.view.certificate.master

import app.address.CertificateUserAddressScreen
import address.certificatePaymentScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.common.AnimatedFadeContent
import app.ui.common.AnimatedFadeVisibility
import app.base.ui.BaseThemedActivity
import app.certificate.model.Certificate
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.PostableUserAddress
import app.compat.FileProviderUtil.getFileUri
import app.action.AppUtils.createViewIntent
import app.log.AppLogger
import app.picker.city.showCityPickerFromActivity
import certificate.master.CertificateMasterCourseScreen
import app.ui.theme.AppTheme
import shared.IntentHelper as FileOpener
import viewmodel.CertificateViewModel
import viewmodel.DiscountViewModel
import java.io.File

class ActivityCertificateMasterCourse : BaseThemedActivity() {
    /**
     * Assigned in onCreate before setContent, so every composable that reads it sees a built
     * instance. Any read before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CertificateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // If the intent has no extra, the id is 0, and it is passed on to the view model and the
        // page without a check.
        val courseId = intent.getLongExtra(EXTRA_COURSE_ID, 0)
        viewModel = CertificateViewModel.create(activity = this, courseId = courseId)
        setContent {
            AppTheme(darkTheme = false) {
                CertificatePage(courseId = courseId)
            }
        }
    }

    @Composable
    private fun CertificatePage(courseId: Long) {
        // Each flow gets an initial value, so the page can compose before the first emission. Null
        // and Idle mean nothing has loaded yet. These are State objects, and they are handed to
        // the screens as State, not unwrapped.
        val certificate = viewModel.certificate.collectAsState(initial = null)
        val certificateFetchState = viewModel.certificateFetchState.collectAsState(initial = FetchState.Idle())
        val selectedAddress = viewModel.selectedAddress.collectAsState(initial = null)
        val selectedCity = viewModel.selectedCity.collectAsState(initial = null)
        val virtualFetchState = viewModel.virtualFetchState.collectAsState(initial = FetchState.Idle())
        val downloadState = viewModel.downloadState.collectAsState(initial = DownloadState.Idle())
        val addressFetchState = viewModel.addressFetchState.collectAsState(initial = FetchState.Idle())
        // Certificate waiting for the user to confirm a delivery address
        val addressCertificate = remember { mutableStateOf<Certificate?>(null) }
        // Certificate waiting for payment
        val paymentCertificate = remember { mutableStateOf<Certificate?>(null) }

        // The virtual-file download runs only after downloadCertificate reports success, and it
        // receives the certificate's own id. On failure nothing else happens.
        val onDownload: (Certificate) -> Unit = { cert ->
            viewModel.downloadCertificate(cert) { respond ->
                if (respond.isSuccess) {
                    viewModel.downloadVirtualCertificate(courseId = cert.id)
                }
            }
        }
        // A certificate for which isPaid() is true opens the payment overlay. Any other
        // certificate goes straight to download.
        val onPreview: (Certificate) -> Unit = { cert ->
            if (cert.isPaid()) {
                paymentCertificate.value = cert
            } else {
                onDownload(cert)
            }
        }
        // A certificate with status 0 is used as it is; otherwise it is fetched again first
        val onCertificateClick: (Certificate?) -> Unit = { cert ->
            if (cert == null || cert.status != 0) {
                // If the fetch fails or returns no data, the tap does nothing and no overlay
                // opens.
                viewModel.fetchCertificate { respond ->
                    if (respond.isSuccess) {
                        respond.data?.let { onPreview(it) }
                    }
                }
            } else {
                onPreview(cert)
            }
        }

        CertificateMasterCourseScreen(
            course = certificate,
            courseFetchState = certificateFetchState,
            virtualCertificate = selectedAddress,
            physicalCertificate = selectedCity,
            certificatesFetchState = virtualFetchState,
            payVirtualCertificate = onCertificateClick,
            payPhysicalCertificate = { cert ->
                if (cert == null || cert.status != 0) {
                    // Mirrors the virtual path but uses refreshCertificate, and it ends in the
                    // address overlay instead of preview or payment.
                    viewModel.refreshCertificate { respond ->
                        if (respond.isSuccess) {
                            respond.data?.let { addressCertificate.value = it }
                        }
                    }
                } else {
                    addressCertificate.value = cert
                }
            },
            downloadCertificate = viewModel::downloadVirtualCertificate,
            downloadCertificateState = downloadState,
            openCertificateFile = { file ->
                openCertificateFile(file)
            },
            shareCertificateFile = { file ->
                shareCertificateFile(file)
            },
            onBackPressed = {
                finishAfterTransition()
            }
        )

        // Visible while addressCertificate is non-null. Both exit and a finished next clear it,
        // which hides the overlay.
        AnimatedFadeVisibility(addressCertificate.value != null) {
            CertificateUserAddressScreen(
                id = addressCertificate.value?.address?.id,
                pickCity = {
                    pickCity(it)
                },
                setOrderAddressFetchState = addressFetchState,
                next = { addressId ->
                    val cert = addressCertificate.value ?: return@CertificateUserAddressScreen
                    if (addressId <= 0) return@CertificateUserAddressScreen
                    if (cert.address?.id == addressId) {
                        // The address is unchanged, so no update call is needed. Payment opens
                        // with the same certificate, and the address overlay closes.
                        paymentCertificate.value = cert
                        addressCertificate.value = null
                    } else {
                        // Payment opens with the certificate that the update returns. If the
                        // callback never fires, the address overlay stays open.
                        viewModel.updateAddress(cert.id, addressId) { updatedCertificate ->
                            paymentCertificate.value = updatedCertificate
                            addressCertificate.value = null
                        }
                    }
                },
                exit = { addressCertificate.value = null }
            )
        }

        // When paymentCertificate is null, the content draws nothing. Clearing the slot is how
        // onSelect closes payment.
        AnimatedFadeContent(paymentCertificate.value) { cert ->
            if (cert != null) {
                // Keyed by course id and certificate id, so the factory runs only when no
                // DiscountViewModel with this key exists in the activity's store. Reopening payment
                // for the same certificate reuses the first instance built for it.
                val discountViewModel: DiscountViewModel =
                    viewModel(key = "$courseId-${cert.id}", factory = viewModelFactory {
                        initializer {
                            // The certificate captured here is the one given when this key first
                            // got a view model. A later certificate with the same ids does not
                            // rebuild it.
                            DiscountViewModel(courseId, cert)
                        }
                    })
                // Discount and payment state live in discountViewModel. Only currency comes from
                // the certificate view model.
                certificatePaymentScreen(
                    currency = viewModel.currency,
                    certificate = cert,
                    onSubmitDiscount = discountViewModel::submitDiscount,
                    discountFetchState = discountViewModel.discountState,
                    discountCodeFetchState = discountViewModel.discountFetchState,
                    onDeleteDiscount = discountViewModel::deleteDiscount,
                    paymentFetchState = discountViewModel.paymentState,
                    onDiscountFetchStateChange = discountViewModel::resetDiscountFetchState,
                    onPay = discountViewModel::pay,
                    discountAmount = discountViewModel.discountPrice,
                    priceAfterDiscount = discountViewModel.priceAfterDiscount,
                    onSelect = { response ->
                        response?.let {
                            // A purchase counts only when purchased is exactly true; null is
                            // treated as not purchased. If so, the certificate is reloaded.
                            // Otherwise the direct URL, when there is one, opens outside the app.
                            // In every case, including a null response, the overlay closes.
                            if (it.purchased == true) {
                                viewModel.reloadCertificate()
                            } else {
                                it.directUrl?.let { url -> openPaymentLink(url) }
                            }
                        }
                        paymentCertificate.value = null
                    }
                )
            }
        }
    }

    private fun openCertificateFile(file: File) {
        // Hands the PDF to the shareFile helper with a custom view action and the PDF MIME type.
        FileOpener.shareFile(this, "com.norletor.mahak.action.VIEW_PDF", file, "application/pdf")
    }

    private fun openPaymentLink(link: String) {
        AppLogger.log("direct payment link:$link")
        // runCatching absorbs failures such as no activity being able to handle the link, so the
        // screen stays up. The user sees no message.
        runCatching {
            startActivity(createViewIntent(link))
        }
    }

    private fun pickCity(userAddress: MutableState<PostableUserAddress>) {
        showCityPickerFromActivity {
            // Only state and city are replaced, and every other address field is kept. Assigning a
            // new copy to the MutableState is what makes the address screen recompose.
            userAddress.value = userAddress.value.copy(state = it.state, city = it.city)
        }
    }

    private fun shareCertificateFile(file: File) {
        // The file is turned into a URI for EXTRA_STREAM, so the receiving app gets a URI instead
        // of a raw file path.
        val uri = getFileUri(file, this)
        startActivity(
            Intent.createChooser(
                Intent()
                    .setAction(Intent.ACTION_SEND)
                    .setType("application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, uri),
                "Share Certificate"
            )
        )
    }

    companion object {
        private const val EXTRA_COURSE_ID = "com.norletor.mahak.extra.MASTER_COURSE_ID"

        /**
         * Callers should launch through here, so the extra uses the same key that onCreate reads.
         */
        fun start(context: Context, courseId: Long) {
            val intent = Intent(context, ActivityCertificateMasterCourse::class.java)
                .putExtra(EXTRA_COURSE_ID, courseId)
            context.startActivity(intent)
        }

    }
}
