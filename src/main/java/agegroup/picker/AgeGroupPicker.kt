/*
 * Shows a screen for choosing an age group from a scrolling list of tappable cards, drawn over a
 * full-width background image. SelectAgeGroupScreen stacks a status-bar spacer, a back-button row,
 * a title, a subtitle, a divider and a LazyColumn, and AgeGroupItem draws each list entry. Tapping
 * a card passes the group's id as a string to onSelectAgroup, and tapping the back icon calls
 * exit. The list's scroll state, read through rememberCurrentOffset, sets an isExpanded flag whose
 * animated value controls the divider's opacity.
 */
package agegroup.picker

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.toColorInt
import app.base.ui.R as UiR
import app.config.R as ConfigR
import app.ui.compose.rememberCurrentOffset
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.AgeGroup

/**
 * Draws one group as a rounded card at least 50 dp tall. The card is filled with the group's own
 * color when it has one and with the theme's primary color otherwise, and its height can animate
 * when its content changes size.
 */
@Composable
private fun AgeGroupItem(ag: AgeGroup, onSelectAgroup: (String) -> Unit) {
    val shape = RoundedCornerShape(20.dp)
    // A null color gives a null bgColor, and the background modifier below then falls back to the
    // primary color.
    val bgColor = ag.color?.toColorInt()?.let {Color(it)}

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 50.dp)
            .animateContentSize()
            .background(color = bgColor?:MaterialTheme.colorScheme.primary, shape = shape)
            .clip(shape)
            .clickable(
                onClick = {onSelectAgroup(ag.id.toString())} // Trigger the selection callback
            ),
        contentAlignment = Alignment.Center // Center the text within the Box
    ) {
        // A display image replaces the title completely, so a card with an image shows no text.
        if (ag.displayImage!==null) {
            AsyncImage(
                model = ag.displayImage,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
        } else {
            Text(
                ag.title,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
    }

}

/**
 * The expanded parameter only controls whether the back icon is shown. It is separate from the
 * local isExpanded flag, which only drives the divider.
 */
@Composable
fun SelectAgeGroupScreen(
    expanded: Boolean,
    ageGroups: State<List<AgeGroup>>,
    onSelectAgroup: (String) -> Unit,
    exit: () -> Unit
) {

    // This starts false, so the divider is invisible until the offset check below runs.
    var isExpanded: Boolean by remember { mutableStateOf(false) }
    // Despite its name, this is the divider's alpha, animated between 0 and 1.
    val textRotation by animateFloatAsState(
        targetValue = if (isExpanded) 1f else 0f,
    )
    val dividerColor = colorResource(UiR.color.divider)

    val scrollState = rememberLazyListState()
    val atTop = rememberCurrentOffset(scrollState)

    // Show the divider once the list has been scrolled away from the top
    LaunchedEffect (atTop.value) {
        // An offset of 0 sets false and fades the divider to 0. Any positive offset sets true and
        // fades it to 1.
        isExpanded = atTop.value>0f
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // This is drawn first inside the Box, so the Column that follows paints over it.
        AsyncImage(
            model = UiR.drawable.image_maktab,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )

        Column (Modifier
            .fillMaxSize()) {

            // The height matches the status bar inset, which keeps the header below the system
            // bar.
            Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))

            Row (
                Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // The Row keeps its 52 dp height even without the icon, so the title does not move
                // when expanded changes.
                if (!expanded) {
                    // Clipping before clickable makes the ripple circular. Padding after clickable
                    // keeps the whole 40 dp as the touch area while the glyph gets 40 − 2×8 = 24
                    // dp.
                    Icon(
                        painterResource(UiR.drawable.ic_back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .clickable(onClick = exit)
                            .padding(8.dp)
                    )
                }
            }

            Text(stringResource(ConfigR.string.screentitle_validate),
                modifier = Modifier.padding(horizontal = 30.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 24.sp,
                maxLines = 1
            )

            Spacer(Modifier.height(10.dp))

            Text(stringResource(ConfigR.string.screen_sub_title_validate),
                modifier = Modifier.padding(horizontal = 30.dp),
                fontSize = 16.sp,
                maxLines = 2
            )

            Spacer(modifier = Modifier.height(12.dp))

            HorizontalDivider(
                modifier = Modifier.alpha(textRotation),
                thickness = 1.dp,
                color = dividerColor
            )

            LazyColumn (
                modifier = Modifier.fillMaxSize(),
                state = scrollState,
                contentPadding = PaddingValues(
                    horizontal = 30.dp,
                    vertical = 12.dp
                ),
            ) {

                // Every card, including the last one, is followed by a 15 dp gap.
                items(ageGroups.value) { ag ->
                    AgeGroupItem(ag, onSelectAgroup)
                    Spacer(Modifier.height(15.dp))
                }
                // This trailing 80 dp spacer, added to the 12 dp vertical content padding, leaves
                // extra room below the last card.
                item { Spacer(Modifier.height(80.dp)) }
            }
        }

    }

}
