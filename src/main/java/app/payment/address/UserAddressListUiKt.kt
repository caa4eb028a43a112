/*
 * Shows the user's saved addresses as selectable cards for the payment flow in Jetpack Compose.
 * UserAddressListScreen owns two pieces of state: the selected address id and a copy of the scroll
 * offset. Each card writes the selected id when tapped, and the footer reads it to decide whether
 * its next action is enabled. The header floats over the list and uses the scroll copy to fade in
 * its background and grow a shadow once content scrolls beneath it. The footer offers either next
 * or add-address, depending on whether the list has entries, and is disabled while the
 * order-address request is loading.
 */
package app.payment.address

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.UserAddress
import app.ids.resources.DrawableIds
import app.ids.resources.FontIds
import app.ids.resources.StringIds
import app.theme.colors.DisabledColor
import app.theme.colors.SecondaryTextColor
import ui.general.FetchStateUI

@Composable
fun UserAddressListScreen(
    selectedAddressId: Long?,
    userAddressList: State<List<UserAddress>?>,
    userAddressFetchState: State<FetchState?>,
    addUserAddress: () -> Unit,
    editUserAddress: (UserAddress) -> Unit,
    setOrderAddressFetchState: State<FetchState?>,
    next: (addressId: Long) -> Unit,
    exit: () -> Unit
) {
    // Routes the system back gesture to exit, so it acts like the header's back arrow.
    BackHandler { exit() }
    val scrollState = rememberScrollState()
    // The offset is mirrored into its own state so AddressHeaderUI can take a State<Int>. The
    // effect below is keyed on the offset, so the copy updates after each scroll change.
    val scrollPosition = remember { mutableStateOf(scrollState.value) }
    // Seeded from selectedAddressId only on first composition. remember has no key, so later
    // values of that parameter do not reset the selection.
    val selectedId = remember { mutableStateOf(selectedAddressId) }
    LaunchedEffect(scrollState.value) {
        scrollPosition.value = scrollState.value
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Leaves room for the overlaid header: the 52dp back row plus the 48dp add button come
            // to 100dp.
            Spacer(modifier = Modifier.height(100.dp))
            // A null list renders no cards here, only the spacers. An empty list instead shows the
            // empty-list message.
            userAddressList.value?.let { addressList ->
                if (addressList.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp, vertical = 22.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(StringIds.emptyAddressList),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(FontIds.body))
                        )
                    }
                } else {
                    Column(
                        Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Every card receives the same MutableState, so tapping one card replaces
                        // the previous selection and all cards recompose with the new highlight.
                        addressList.forEach {
                            AddressItemUI(
                                address = it,
                                selectedId = selectedId,
                                editUserAddress = editUserAddress
                            )
                        }
                    }
                }
            }
            // Matches the 64dp footer height, so the last card can scroll clear of the footer.
            Spacer(modifier = Modifier.height(64.dp))
        }
        // Reassigned on every composition, so it tracks the current list and is true for both a
        // null and an empty list. The remembered initial value matters only for the first frame.
        val showErrorFullscreen = remember { mutableStateOf(userAddressList.value.isNullOrEmpty()) }
        showErrorFullscreen.value = userAddressList.value.isNullOrEmpty()
        FetchStateUI(
            fetchState = userAddressFetchState,
            emptyListState = showErrorFullscreen
        )
        // Header and footer are declared after the scrolling column inside the Box, so they draw
        // on top of the list.
        AddressHeaderUI(
            scrollPosition = scrollPosition,
            addUserAddress = addUserAddress,
            exit = exit
        )
        // The footer gets showNext false when the list is null or empty, which switches it into
        // add-address mode.
        FooterUI(
            modifier = Modifier.align(Alignment.BottomCenter),
            showNext = !userAddressList.value.isNullOrEmpty(),
            selectedId = selectedId,
            addUserAddress = addUserAddress,
            setOrderAddressFetchState = setOrderAddressFetchState,
            next = next
        )
    }
}

@Composable
fun AddressHeaderUI(
    scrollPosition: State<Int>?,
    addUserAddress: () -> Unit,
    exit: () -> Unit
) {
    // The shadow is 0dp only while scrollPosition is non-null and at or below 0. A null position
    // or any scroll yields 5dp, animated over 20ms.
    val backgroundHeight by animateDpAsState(
        targetValue = if (scrollPosition != null && scrollPosition.value <= 0) 0.dp else 5.dp,
        animationSpec = tween(durationMillis = 20)
    )
    // The row background alpha follows the same rule, 0 at the top and 1 once scrolled, using the
    // default animation spec.
    val titleAlpha by animateFloatAsState(
        targetValue = if (scrollPosition != null && scrollPosition.value <= 0) 0f else 1f
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(MaterialTheme.colorScheme.surface.copy(alpha = titleAlpha))
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(DrawableIds.back),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { exit() }
                    .padding(8.dp)
            )
        }
        // Padding comes before background, so the button is inset 24dp on each side. Clip is
        // applied before clickable, so the ripple stays within the rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 24.dp)
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp))
                .border(1.dp, Color(0xFFE7E2D6), RoundedCornerShape(4.dp))
                .clip(RoundedCornerShape(4.dp))
                .clickable { addUserAddress() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(StringIds.addAddress),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(FontIds.title))
            )
        }
        // Shadow below the header that grows once the list is scrolled
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(backgroundHeight)
                .background(Brush.verticalGradient(listOf(Color.Black, Color.Transparent)), alpha = 0.12f)
        )
    }
}

@Composable
private fun AddressItemUI(
    address: UserAddress,
    selectedId: MutableState<Long?>,
    editUserAddress: (address: UserAddress) -> Unit
) {
    // Both a non-null selection and a matching id are required to highlight the card.
    val selected = selectedId.value != null && address.id == selectedId.value
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                if (selected) MaterialTheme.colorScheme.surfaceContainer else MaterialTheme.colorScheme.surface,
                RoundedCornerShape(8.dp)
            )
            .border(
                1.dp,
                if (selected) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.primary,
                RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                // The write goes to the state shared with FooterUI, which re-evaluates its enabled
                // flag.
                selectedId.value = address.id
            }
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(
            text = address.address ?: "",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(FontIds.body))
        )
        // State and city are joined into one line as "state, city".
        AddressRowUI(
            drawableId = DrawableIds.location,
            text = address.state+", "+address.city
        )
        AddressRowUI(
            drawableId = DrawableIds.postalCode,
            text = address.postalCode.toString()
        )
        AddressRowUI(
            drawableId = DrawableIds.mobile,
            text = address.mobile ?: ""
        )
        // The name row carries the edit icon as trailing content. It sits at the end because the
        // row text takes weight(1f).
        AddressRowUI(
            drawableId = DrawableIds.person,
            text = address.name ?: "",
            content = {
                Image(
                    painter = painterResource(id = DrawableIds.edit),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable {
                            // The icon has its own clickable, so a tap here opens editing through
                            // its handler rather than the card's selection handler.
                            editUserAddress(address)
                        }
                )
            }
        )
    }
}

@Composable
private fun AddressRowUI(
    drawableId: Int,
    text: String,
    content: @Composable (() -> Unit)? = null
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = drawableId),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(5.dp))
        // weight(1f) makes the text fill the remaining width, pushing any trailing content to the
        // row's end.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = SecondaryTextColor,
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(FontIds.caption))
        )
        // Rows without trailing content pass null and render nothing after the text.
        content?.invoke()
    }
}

@Composable
private fun FooterUI(
    modifier: Modifier,
    showNext: Boolean,
    selectedId: State<Long?>,
    addUserAddress: () -> Unit,
    setOrderAddressFetchState: State<FetchState?>,
    next: (addressId: Long) -> Unit
) {
    // Starts false and is set only inside the effect below, so the footer is not clickable in the
    // first frame even when the conditions already hold.
    var footerEnabled by remember { mutableStateOf(false) }
    // Re-runs whenever the selection, request state or mode changes. Example: with showNext true
    // and no selection the footer is disabled. With showNext false it is enabled whatever the
    // selection, unless the request is Loading.
    LaunchedEffect(selectedId.value, setOrderAddressFetchState.value, showNext) {
        footerEnabled = setOrderAddressFetchState.value !is FetchState.Loading &&
            (selectedId.value != null || !showNext)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(
                if (showNext) {
                    // The colour reflects only whether something is selected; a loading request
                    // leaves it unchanged even though clicks are disabled.
                    if (selectedId.value != null) MaterialTheme.colorScheme.secondary else DisabledColor
                } else {
                    Color(0xFF595549)
                }
            )
            .clickable(
                enabled = footerEnabled,
                onClick = {
                    if (showNext) {
                        // let skips the call if no id is selected; next receives the currently
                        // selected address id.
                        selectedId.value?.let { next(it) }
                    } else {
                        addUserAddress()
                    }
                }
            )
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // The label follows the same mode switch as the click handler, next versus add address.
        Text(
            text = stringResource(if (showNext) StringIds.next else StringIds.footerAddAddress),
            color = Color.White,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(FontIds.title))
        )
    }
}
