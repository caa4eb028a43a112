/*
 * Renders one course's certificate screen: a course banner, then cards for a virtual and a
 * physical certificate, each with its own action. CertificateMasterCourseScreen holds no data of
 * its own. It takes every value as a Compose State and every action as a callback, and shows
 * ContentUI once a course exists. ContentUI derives two local states, whether buttons are enabled
 * and which local file the certificate maps to, and passes them to VirtualCertificateUI and
 * PhisycalCertificateUI. Both of those build on CertUI for the shared card layout, and pick their
 * button label and action from the descriptor's status and, for the virtual card, from whether the
 * file exists on disk.
 */
package certificate.master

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import app.address.Fulfillment
import app.certificate.model.Course
import app.certificate.model.Certificate as Descriptor
import app.common.asDisplayList
import app.config.ResourceIds
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import app.storage.CourseFileStore
import app.ui.common.AnimatedFadeContent
import app.ui.common.LoadingIndicator
import ui.general.LoadingUI
import app.ui.common.ProgressIndicator
import app.ui.common.ScreenBase
import app.ui.common.TextButtonSmall
import app.ui.common.cardStyle
import app.ui.common.itemStyle
import app.ui.theme.MutedColor
import app.ui.theme.PrimaryColor
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.isRunning
import java.io.File

/**
 * Entry composable. Values arrive as State holders and are read through .value inside the content
 * lambda and the children, and each callback is passed down unchanged to the card that triggers
 * it.
 */
@Composable
fun CertificateMasterCourseScreen(
    course: State<Course?>,
    courseFetchState: State<FetchState>,
    virtualCertificate: State<Fulfillment.Virtual?>,
    physicalCertificate: State<Fulfillment.Physical?>,
    certificatesFetchState: State<FetchState>,
    payVirtualCertificate: (Descriptor?) -> Unit,
    payPhysicalCertificate: (Descriptor?) -> Unit,
    downloadCertificate: (File) -> Unit,
    downloadCertificateState: State<DownloadState>,
    openCertificateFile: (File) -> Unit,
    shareCertificateFile: (File) -> Unit,
    onBackPressed: () -> Unit
) {
    ScreenBase(
        title = stringResource(StringIds.certificateMasterCourseTitle) ,
        onBackPressed = onBackPressed ,
        content = {
            AnimatedFadeContent(course.value) { currentCourse ->
                if (currentCourse != null) {
                    // Once a course exists, courseFetchState is no longer consulted. The
                    // certificate fetch and download states are handled further down, inside
                    // ContentUI and the cards.
                    ContentUI(
                        course = currentCourse ,
                        virtualCertificate = virtualCertificate ,
                        physicalCertificate = physicalCertificate ,
                        certificatesFetchState = certificatesFetchState ,
                        payVirtualCertificate = payVirtualCertificate ,
                        payPhysicalCertificate = payPhysicalCertificate ,
                        downloadCertificate = downloadCertificate ,
                        downloadCertificateState = downloadCertificateState,
                        openCertificateFile = openCertificateFile,
                        shareCertificateFile = shareCertificateFile,
                    )
                } else {
                    // With no course, the loader appears only while the course fetch is Loading.
                    // Any other fetch state leaves the content area empty.
                    if (courseFetchState.value is FetchState.Loading) {
                        // the loader is shown only while no course has been loaded yet
                        if (course.value == null)
                            LoadingUI()
                    }
                }
            }
        } ,
    )
}

/**
 * Lays out the scrollable body and owns the two derived states that both certificate cards depend
 * on: payable and file.
 */
@Composable
private fun ContentUI(
    course: Course,
    virtualCertificate: State<Fulfillment.Virtual?>,
    physicalCertificate: State<Fulfillment.Physical?>,
    certificatesFetchState: State<FetchState>,
    payVirtualCertificate: (Descriptor?) -> Unit,
    payPhysicalCertificate: (Descriptor?) -> Unit,
    downloadCertificate: (File) -> Unit,
    downloadCertificateState: State<DownloadState>,
    openCertificateFile: (File) -> Unit,
    shareCertificateFile: (File) -> Unit,
) {

    // Captured during composition because masterCertificateFile takes a Context, and the
    // LaunchedEffect block below is a suspend lambda that cannot read composition locals.
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Starts false, so every certificate button is disabled on the first frame until the effect
    // below has run once.
    var payable by remember{
        mutableStateOf(false)
    }
    var file by remember {
        mutableStateOf<File?>(null)
    }
    // Re-runs on each change of fetch state. Loading gives false, and every other state, including
    // a failed fetch, gives true and re-enables the buttons.
    LaunchedEffect(key1 = certificatesFetchState.value){
        payable = certificatesFetchState.value !is FetchState.Loading
    }
    // Keyed on both the download state and the virtual certificate, so the file path is resolved
    // again when a download finishes or certificate data arrives. The path is only set in Idle or
    // Success and only when a descriptor exists. Nothing here resets file to null, so during a
    // download the previous value stays. The File is only a path; the cards call exists()
    // themselves before opening or sharing.
    LaunchedEffect(key1 = downloadCertificateState.value, key2 = virtualCertificate.value) {
        when(downloadCertificateState.value){
            is DownloadState.Idle, is DownloadState.Success -> {
                if (virtualCertificate.value?.descriptor != null)
                    file =
                        CourseFileStore.instance.masterCertificateFile(context, course.id)
            }

            else -> {}
        }
    }

        // verticalScroll comes before padding, so the 15dp horizontal inset is applied to the
        // scrolled content.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(horizontal = 15.dp),
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            CourseUI(course)
            Spacer(modifier = Modifier.height(24.dp))
            // The virtual card needs course.certificate to be non-null with isAvailable true, and
            // a non-null virtualCertificate value. The spacer after it is added whenever the first
            // condition holds, even while the value is still null.
            if(course.certificate?.isAvailable == true) {
                virtualCertificate.value?.let {
                    VirtualCertificateUI(
                        it,
                        payable,
                        payVirtualCertificate,
                        file,
                        downloadCertificate,
                        downloadCertificateState,
                        openCertificateFile,
                        shareCertificateFile
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
            // Same pattern as the virtual card, gated on isPhysical() and a non-null
            // physicalCertificate value.
            if(course.certificate?.isPhysical() == true) {
                physicalCertificate.value?.let {
                    PhisycalCertificateUI(
                        it,
                        payable,
                        payPhysicalCertificate
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }

}


/**
 * Banner at a fixed 2:1 width-to-height ratio with rounded corners. The title and description
 * panel is drawn over the picture, and a missing title or description shows as empty text.
 */
@Composable
private fun CourseUI(course: Course) {

    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(2f).clip(RoundedCornerShape(20.dp))
    ) {
        // A gray ColorPainter fills the banner while the picture loads, and Crop scales the image
        // to cover the area.
        AsyncImage(
            model = course.picture,
            contentDescription = null,
            placeholder = ColorPainter(Color.Gray),
            contentScale = ContentScale.Crop,
        )
        // The outer 10dp insets the styled panel from the banner edges, and the inner 10dp pads
        // the text inside the panel.
        Column(modifier = Modifier.padding(10.dp).fillMaxWidth().itemStyle().padding(10.dp)) {
            Text(text = course.title ?: "", fontWeight = FontWeight.Medium)
            Text(text = course.description ?: "", fontSize = 10.sp, fontWeight = FontWeight.Medium, maxLines = 3)
        }
    }
}

/**
 * Card for the virtual certificate. While a download runs it shows a progress badge; otherwise it
 * shows a main button that either opens the local file or requests payment, plus a share button
 * once the file exists.
 */
@Composable
private fun VirtualCertificateUI(
    virtual: Fulfillment.Virtual,
    payable: Boolean,
    payVirtualCertificate: (Descriptor?) -> Unit,
    file: File?,
    downloadCertificate: (File) -> Unit,
    downloadCertificateState: State<DownloadState>,
    openCertificateFile: (File) -> Unit,
    shareCertificateFile: (File) -> Unit,
) {
    // Seeded straight from the current state so a download that is already running shows the badge
    // on the first frame, without waiting for the effect.
    var isLoading by remember { mutableStateOf(downloadCertificateState.value.isRunning()) }
    var progress by remember { mutableFloatStateOf(0f) }
    // Any state other than Progress resets progress to 0. For example, Progress(0.4f) shows a
    // determinate ring at 40%, and a later Success sets progress to 0 and isLoading to false.
    LaunchedEffect(key1 = downloadCertificateState.value, block = {
        isLoading = downloadCertificateState.value.isRunning()
        val localDownloadState = downloadCertificateState.value
        progress = if (localDownloadState is DownloadState.Progress) localDownloadState.progress else 0f
    })

    val cert = virtual
    // True when there is no descriptor, or it is pending or final. The null check lets the later
    // calls use cert.descriptor without a safe call. Here the flag only decides whether the arrow
    // icon is rotated.
    val pendingOrFinal =
        cert.descriptor == null ||
                cert.descriptor.isPending() ||
                cert.descriptor.isFinal()
    val status = cert.descriptor?.status
    // Status 0 picks the paid or request label depending on isPaid(). Status 8 picks the open
    // label only if the file already exists, otherwise the request label. Every other status, and
    // a missing descriptor, uses the request label. For example, status 8 before the download has
    // finished shows the request label.
    val btnText =
        if (status == 0) {
            if (cert.descriptor?.isPaid() == true) {
                stringResource(StringIds.virtualCertificatePaid)
            } else {
                stringResource(StringIds.virtualCertificateRequest)
            }
        } else if (status == 8) {
            if (file != null && file.exists()) {
                stringResource(StringIds.virtualCertificateOpen)
            } else {
                stringResource(StringIds.virtualCertificateRequest)
            }
        } else {
            stringResource(StringIds.virtualCertificateRequest)
        }

    CertUI(
        icon = DrawableIds.virtualCertificateIcon ,
        title = stringResource(StringIds.virtualCertificateTitle) ,
        descriptions = virtual.descriptions ,
    ) {
        // While a download runs, the buttons are replaced by a non-clickable badge, so no open,
        // share or pay action can be started until the state leaves the running case.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .background(PrimaryColor, CircleShape)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(DrawableIds.arrowIcon),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                // a determinate indicator once progress is reported, an indeterminate one before that
                if (progress > 0f) {
                    ProgressIndicator({ progress }, Modifier.size(24.dp), MaterialTheme.colorScheme.primary)
                } else {
                    LoadingIndicator(Modifier.size(24.dp), MaterialTheme.colorScheme.primary)
                }
            }
        } else {
            // Enabled follows payable, so the button is disabled while certificates are loading.
            // The click checks the file when it is pressed: an existing file is opened, otherwise
            // the descriptor, which may be null, goes to payVirtualCertificate.
            TextButtonSmall(
                text = btnText,
                enabled = payable,
                color = PrimaryColor,
                contentPadding = PaddingValues(horizontal = 8.dp),
                icon = {
                    Icon(
                        painter = painterResource(DrawableIds.arrowIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(10.dp)
                            .then(if (pendingOrFinal || (file != null && file.exists())) Modifier.rotate(90f) else Modifier),
                        tint = MaterialTheme.colorScheme.primary
                    )
                },
                onClick = {
                    if (file != null && file.exists())
                        openCertificateFile(file)
                    else
                        payVirtualCertificate(virtual.descriptor)
                },
            )
            // The share button appears only when the file exists on disk, and like the main button
            // it is disabled while payable is false.
            if (file != null && file.exists()) {
                Spacer(
                    modifier = Modifier.width(8.dp)
                )
                TextButtonSmall(
                    text = stringResource(ResourceIds.share),
                    enabled = payable,
                    color = PrimaryColor,
                    contentPadding = PaddingValues(horizontal = 8.dp),
                    icon = {
                        Icon(
                            painter = painterResource(DrawableIds.arrowIcon),
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    },
                    onClick = { shareCertificateFile(file) },
                )
            }
        }
    }
}

/**
 * Card for the physical certificate. It has no file handling; its status only picks the label and
 * whether that label is a tappable button or a plain pill.
 */
@Composable
private fun PhisycalCertificateUI(
    physical: Fulfillment.Physical,
    payable: Boolean,
    payPhysicalCertificate: (Descriptor?) -> Unit,
) {

    val cert = physical
    val pendingOrFinal =
        cert.descriptor == null ||
                cert.descriptor.isPending() ||
                cert.descriptor.isFinal()
    // statuses 2 and 3 share one label
    val btnText = when (cert.descriptor?.status) {
        2, 3 -> {
            stringResource(StringIds.physicalCertificateCollected)
        }
        // Statuses 4 and 5 each get their own label. Any other status, and a missing descriptor
        // whose status is therefore null, falls to the request label.
        4 -> {
            stringResource(StringIds.physicalCertificateInProduction)
        }
        5 -> {
            stringResource(StringIds.physicalCertificateSent)
        }
        else -> {
            stringResource(StringIds.physicalCertificateRequest)
        }
    }

    CertUI(
        icon = DrawableIds.physicalCertificateIcon ,
        title = stringResource(StringIds.physicalCertificateTitle) ,
        descriptions = physical.descriptions ,
    ) {
        // When pendingOrFinal holds, the label is a button that passes the descriptor, null if
        // absent, to payPhysicalCertificate. Otherwise the same label appears as a muted,
        // non-clickable pill. For example, a null descriptor gives a tappable request button.
        if (pendingOrFinal) {
            TextButtonSmall(
                text = btnText ,
                enabled = payable ,
                color = PrimaryColor ,
                contentPadding = PaddingValues(horizontal = 8.dp) ,
                icon = {
                    Icon(
                        painter = painterResource(DrawableIds.arrowIcon),
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                } ,
                onClick = { payPhysicalCertificate(physical.descriptor) } ,
            )
        } else {
            Text(
                text = btnText ,
                modifier = Modifier
                    .background(MutedColor, CircleShape)
                    .clip(CircleShape)
                    .padding(horizontal = 8.dp) ,
                color = MaterialTheme.colorScheme.primary ,
                style = MaterialTheme.typography.bodySmall ,
            )
        }
    }
}

/**
 * Shared card layout: a header row with icon, title and a trailing slot for the caller's controls,
 * then an optional bullet list built from descriptions.
 */
@Composable
private fun CertUI(
    icon: Int,
    title: String,
    descriptions: List<String>?,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().cardStyle().padding(10.dp),

        ) {
        // The title takes weight(1f) of the remaining width and is limited to one line, so the
        // controls passed as content stay at the row's end whatever the title length.
        Row(modifier = Modifier.fillMaxWidth().itemStyle().padding(10.dp)) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = PrimaryColor
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            // The slot is emitted inside this Row, so several controls from the caller, such as
            // the virtual card's two buttons and their spacer, sit side by side.
            content()
        }
        // The list and its spacer are skipped when descriptions is null or asDisplayList returns null.
        // A non-null empty result still adds the spacer.
        descriptions?.let { it.asDisplayList() }?.let { items ->
            Spacer(modifier = Modifier.height(8.dp))
            // Each item becomes one row with a 9dp bullet and text cut to a single line. An empty
            // list draws only the spacer above.
            items.forEach {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(DrawableIds.bulletIcon),
                        contentDescription = null,
                        modifier = Modifier.size(9.dp)
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(
                        text = it,
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }

}
