/*
 * Renders a course's certificate screen: a picture header with the course title and description,
 * then a virtual and a physical certificate card when the course offers them. State holders and
 * callbacks come in through CertificateCourseScreen, which shows ContentUI once a course exists.
 * ContentUI turns the certificate fetch state into an enabled flag for the buttons and looks up
 * the stored certificate file whenever downloads are idle or finished. Each card picks its label
 * and its button from the certificate descriptor's payable checks and status code, and sends taps
 * back through the pay or open callbacks. Both cards share the CertUI layout, and the virtual card
 * swaps its button for a progress indicator while a download runs.
 */
package app.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.isRunning
import app.address.Fulfillment
import app.certificate.model.Certificate
import app.certificate.model.Course2
import app.common.asDisplayList
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import app.storage.CourseFileStore
import app.ui.common.AnimatedFadeContent
import app.ui.common.ButtonSmall
import app.ui.common.CircularProgress
import app.ui.common.CircularProgressIndeterminate
import ui.general.LoadingUI
import app.ui.common.ScreenBase
import app.ui.common.cardContainer
import app.ui.common.cardSection
import app.ui.theme.AccentColor
import app.ui.theme.LightBackgroundColor
import java.io.File

@Composable
fun CertificateCourseScreen(
    course: State<Course2?>,
    courseFetchState: State<FetchState>,
    virtualCertificate: State<Fulfillment.Virtual?>,
    physicalCertificate: State<Fulfillment.Physical?>,
    certificatesFetchState: State<FetchState>,
    payVirtualCertificate: (Certificate?) -> Unit,
    payPhysicalCertificate: (Certificate?) -> Unit,
    downloadCertificate: (File) -> Unit,
    downloadCertificateState: State<DownloadState>,
    openCertificateFile: (File) -> Unit,
    onBackPressed: () -> Unit,
) {
    ScreenBase(
        title = stringResource(StringIds.certificateCourseTitle),
        onBackPressed = onBackPressed,
        content = {
            AnimatedFadeContent(course.value) { c ->
                if (c != null) {
                    ContentUI(
                        c,
                        virtualCertificate,
                        physicalCertificate,
                        certificatesFetchState,
                        payVirtualCertificate,
                        payPhysicalCertificate,
                        downloadCertificate,
                        downloadCertificateState,
                        openCertificateFile
                    )
                } else {
                    // With no course, the loader appears only while the course fetch is Loading,
                    // so any other fetch state leaves the content area empty.
                    if (courseFetchState.value is FetchState.Loading) {
                        if (course.value == null) {
                            LoadingUI()
                        }
                    }
                }
            }
        }
    )
}

@Composable
private fun ContentUI(
    course: Course2,
    virtualCertificate: State<Fulfillment.Virtual?>,
    physicalCertificate: State<Fulfillment.Physical?>,
    certificatesFetchState: State<FetchState>,
    payVirtualCertificate: (Certificate?) -> Unit,
    payPhysicalCertificate: (Certificate?) -> Unit,
    downloadCertificate: (File) -> Unit,
    downloadCertificateState: State<DownloadState>,
    openCertificateFile: (File) -> Unit,
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Starts false, so both certificate buttons are disabled on the first frame until the effect
    // below has run once.
    val showContent = remember { mutableStateOf(false) }
    // Stays null until a lookup runs, which needs an Idle or Success download state and a virtual
    // descriptor.
    val certificateFile = remember { mutableStateOf<File?>(null) }

    // Keyed on the fetch state value, so buttons are disabled again each time certificates reload
    // and re-enabled when loading ends, whether it succeeded or failed.
    LaunchedEffect(certificatesFetchState.value) {
        showContent.value = certificatesFetchState.value !is FetchState.Loading
    }

    // Look up the stored certificate file whenever no download is in progress.
    LaunchedEffect(downloadCertificateState.value, virtualCertificate.value) {
        val state = downloadCertificateState.value
        // Progress emissions are skipped. The Success case lets a file that has just finished
        // downloading be found, so the card can switch to its open action without leaving the
        // screen.
        if (state is DownloadState.Idle || state is DownloadState.Success) {
            // Without a descriptor the lookup is skipped, and any file found earlier stays in
            // place.
            if (virtualCertificate.value?.descriptor != null) {
                certificateFile.value = CourseFileStore.instance.certificateFile(context, course.id)
            }
        }
    }

    // Padding comes after verticalScroll, so the horizontal inset belongs to the scrolled content
    // and not to the viewport.
    val modifier = Modifier
        .fillMaxSize()
        .verticalScroll(scrollState)
        .padding(horizontal = 15.dp)
    Column(
        modifier = modifier
    ) {
        Spacer(Modifier.height(20.dp))
        CourseUI(course)
        Spacer(Modifier.height(24.dp))

        // The gap is added whenever the course offers a virtual certificate, even if its
        // fulfillment has not loaded yet. This keeps spacing steady while data arrives.
        if (course.certificate?.isVirtual() == true) {
            val vCert = virtualCertificate.value
            if (vCert != null) {
                VirtualCertificateUI(
                    vCert,
                    showContent.value,
                    payVirtualCertificate,
                    certificateFile.value,
                    downloadCertificate,
                    downloadCertificateState,
                    openCertificateFile
                )
            }
            Spacer(Modifier.height(24.dp))
        }

        // Same rule as the virtual section, checked separately. A course that offers both kinds
        // shows both cards, stacked.
        if (course.certificate?.isPhysical() == true) {
            val phCert = physicalCertificate.value
            if (phCert != null) {
                PhisycalCertificateUI(
                    phCert,
                    showContent.value,
                    payPhysicalCertificate
                )
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

@Composable
private fun CourseUI(course: Course2) {
    // aspectRatio(2f) makes the header half as tall as it is wide, for example 180dp for a 360dp
    // width. The clip gives the image rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2f)
            .clip(RoundedCornerShape(20.dp)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The gray placeholder fills the header until the picture loads, and Crop fills the 2:1
        // box without letterboxing.
        AsyncImage(
            model = course.picture,
            contentDescription = null,
            placeholder = ColorPainter(Color.Gray),
            contentScale = ContentScale.Crop
        )
        // Box alignment pins this caption card to the bottom of the picture. The outer padding
        // insets the card, and the inner padding spaces the text inside it.
        Column(
            Modifier
                .padding(10.dp)
                .fillMaxWidth()
                .cardSection()
                .padding(10.dp)
        ) {
            // A null title or description shows as empty text. The description is cut off after
            // three lines.
            Text(course.title ?: "", fontWeight = FontWeight.Medium)
            Text(
                course.description ?: "",
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 3
            )
        }
    }
}

@Composable
private fun VirtualCertificateUI(
    virtualCertificate: Fulfillment.Virtual,
    showContent: Boolean,
    payVirtualCertificate: (Certificate?) -> Unit,
    certificateFile: File?,
    downloadCertificate: (File) -> Unit,
    downloadCertificateState: State<DownloadState>,
    openCertificateFile: (File) -> Unit,
) {
    // Seeded from the current state, so a download already in progress shows the spinner on the
    // first frame. After that only the effect below updates it.
    val downloading = remember { mutableStateOf(downloadCertificateState.value.isRunning()) }
    val progress = remember { mutableFloatStateOf(0f) }

    // Keyed on the state value itself so it re-runs whenever a new emission lands.
    LaunchedEffect(downloadCertificateState.value) {
        downloading.value = downloadCertificateState.value.isRunning()
        // Any state other than Progress resets this to 0, which sends the spinner below to its
        // indeterminate form. For example, a Progress emission of 0.4 draws the determinate
        // indicator at 0.4.
        progress.floatValue = (downloadCertificateState.value as? DownloadState.Progress)?.progress ?: 0f
    }

    val certificate = virtualCertificate.descriptor
    // A card is payable when it has no descriptor yet, or when its descriptor reports unpaid or
    // expired.
    val payable = certificate == null || certificate.isUnpaid() || certificate.isExpired()
    // Status 0 picks the ready label only when the descriptor reports ready. Status 8 picks the
    // saved label only when the looked-up file exists on disk. Any other case, including a null
    // descriptor, uses the default label.
    val statusText = when (virtualCertificate.descriptor?.status) {
        0 -> if (virtualCertificate.descriptor?.isReady() == true) {
            stringResource(StringIds.virtualStatusReady)
        } else {
            stringResource(StringIds.virtualStatusDefault)
        }

        8 -> if (certificateFile != null && certificateFile.exists()) {
            stringResource(StringIds.virtualStatusFileSaved)
        } else {
            stringResource(StringIds.virtualStatusDefault)
        }

        else -> stringResource(StringIds.virtualStatusDefault)
    }

    CertUI(
        DrawableIds.icVirtualCertificate,
        stringResource(StringIds.virtualCertificateTitle),
        virtualCertificate.descriptions
    ) {
        // During a download the button is replaced entirely, so it cannot be tapped again until
        // the download stops running.
        if (downloading.value) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .background(AccentColor, CircleShape)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(DrawableIds.icArrow),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                // A progress of exactly 0 counts as unknown, so the indeterminate spinner is
                // shown.
                if (progress.floatValue > 0f) {
                    CircularProgress(
                        progress = { progress.floatValue },
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colorScheme.primary
                    )
                } else {
                    CircularProgressIndeterminate(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        } else {
            // The button is disabled, not hidden, while certificate data is loading.
            ButtonSmall(
                text = statusText,
                enabled = showContent,
                containerColor = AccentColor,
                contentPadding = PaddingValues(horizontal = 8.dp),
                icon = {
                    Icon(
                        painter = painterResource(DrawableIds.icArrow),
                        contentDescription = null,
                        modifier = Modifier
                            .size(10.dp)
                            .then(
                                if (payable || certificateFile != null && certificateFile.exists()) {
                                    // The arrow turns 90 degrees when the user can pay or open a
                                    // file, and stays unrotated in every other case.
                                    Modifier.rotate(90f)
                                } else {
                                    Modifier
                                }
                            ),
                        tint = MaterialTheme.colorScheme.primary
                    )
                },
                onClick = {
                    if (certificateFile != null && certificateFile.exists()) openCertificateFile(certificateFile)
                    else payVirtualCertificate(virtualCertificate.descriptor)
                }
            )
        }
    }
}

@Composable
private fun PhisycalCertificateUI(
    physicalCertificate: Fulfillment.Physical,
    showContent: Boolean,
    payPhysicalCertificate: (Certificate?) -> Unit,
) {
    val certificate = physicalCertificate.descriptor
    // Uses the same payable rule as the virtual card. There is no file or download handling here.
    val payable = certificate == null || certificate.isUnpaid() || certificate.isExpired()
    // Codes 2 and 3 share one label, 4 and 5 each have their own, and everything else, including a
    // null descriptor, falls to the default.
    val statusText = when (physicalCertificate.descriptor?.status) {
        2, 3 -> stringResource(StringIds.physicalStatusCode23)
        4 -> stringResource(StringIds.physicalStatusCode4)
        5 -> stringResource(StringIds.physicalStatusCode5)
        else -> stringResource(StringIds.physicalStatusDefault)
    }
    CertUI(
        DrawableIds.icPhysicalCertificate,
        stringResource(StringIds.physicalCertificateTitle),
        physicalCertificate.descriptions
    ) {
        // Only a payable card gets a tappable button. Otherwise the status appears as a static
        // pill that cannot be tapped.
        if (payable) {
            ButtonSmall(
                text = statusText,
                enabled = showContent,
                containerColor = AccentColor,
                contentPadding = PaddingValues(horizontal = 8.dp),
                icon = {
                    Icon(
                        painter = painterResource(DrawableIds.icArrow),
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                },
                onClick = { payPhysicalCertificate(physicalCertificate.descriptor) }
            )
        } else {
            // The background is drawn before the padding, so the pill color reaches the text's 8dp
            // side insets.
            Text(
                statusText,
                modifier = Modifier
                    .background(LightBackgroundColor, CircleShape)
                    .clip(CircleShape)
                    .padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Shared card layout: a header row with an icon, the title, and a caller-supplied action, followed
 * by an optional bullet list.
 */
@Composable
private fun CertUI(
    iconRes: Int,
    title: String,
    items: List<String>?,
    action: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .cardContainer()
            .padding(10.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .cardSection()
                .padding(10.dp)
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AccentColor
            )
            Spacer(modifier = Modifier.width(4.dp))
            // A weight of 1f lets the title take the leftover width, which pushes the action to
            // the row's end. One-line truncation keeps long titles from crowding it.
            Text(
                title,
                modifier = Modifier.weight(1f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            // Runs inside the header row, so whatever the action draws sits at the trailing end
            // next to the title.
            action()
        }

        // If the items are null or asDisplayList returns null, neither the spacer nor any bullets
        // are drawn.
        items?.asDisplayList()?.let { list ->
            Spacer(modifier = Modifier.height(8.dp))
            // Each entry becomes its own bullet row, cut off after one line at 10sp.
            list.forEach { i ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(DrawableIds.icBullet),
                        contentDescription = null,
                        modifier = Modifier.size(9.dp)
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(
                        text = i,
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
