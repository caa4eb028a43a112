package app.toolbar

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.R
import app.base.ui.ImageResourceIds
import kotlinx.coroutines.flow.Flow

@Composable
fun ToolbarMainUI(
    flowUser: Flow<UserData?>,
    logo: Any?,
    unreadCount: State<Int>? = null,
    onClickAvatar: () -> Unit,
    onClickSearch: () -> Unit,
    scanQRCode: () -> Unit,
) {
    val user by flowUser.collectAsState(initial = null)
    val lineHeight by animateDpAsState(
        targetValue = if (unreadCount != null && unreadCount.value > 0) 5.dp else 0.dp,
        animationSpec = tween(durationMillis = 20),
    )
    var alpha by remember { mutableStateOf(1f) }

    // شفافیت پس‌زمینه نوار بر اساس unreadCount
    LaunchedEffect(unreadCount?.value) {
        alpha = if (unreadCount != null && unreadCount.value <= 0) 0f else 1f
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background.copy(alpha = alpha))
                .statusBarsPadding()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically

        ) {
            // آواتار کاربر
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .border(1.dp, MaterialTheme.colorScheme.primary, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = user?.avatar,
                    contentDescription = null,
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onClickAvatar),
                    placeholder = painterResource(R.drawable.avatar_placeholder),
                    error = painterResource(R.drawable.avatar_placeholder),
                    fallback = painterResource(R.drawable.avatar_placeholder),
                )
            }

            // بنر یا لوگو
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = logo,
                    contentDescription = null,
                    modifier = Modifier.height(42.dp)
                )
            }

            // آیکون جستجو
            AsyncImage(
                model = ImageResourceIds.icSearch,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onClickSearch)
                    .padding(8.dp)
            )

            Spacer(modifier = Modifier.width(8.dp))

            // آیکون اسکن QR
            AsyncImage(
                model = ImageResourceIds.icScanQr,
                contentDescription = null,
                modifier = Modifier
                    .size(42.dp)
                    .clip(CircleShape)
                    .clickable(onClick = scanQRCode)
            )
        }

        // خط گرادینت زیر نوار
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(lineHeight)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Black, Color.Transparent)
                    ),
                    alpha = 0.08f
                )
        )
    }
}
