/*
 * Shows a product's comments as a paged list under a back toolbar, with a fixed input at the
 * bottom for posting a new comment. PhysicalProductCommentsUI collects the view model's paging
 * flow and turns the first-page load state into a local FetchState, which picks an error or
 * loading overlay. It passes the paged items to ListUI, which draws each loaded comment with
 * CommentItemUI. CommentInput collects the view model's stateFlow on its own to follow a post in
 * progress, and calls postComment when send is tapped. The list keeps fixed gaps for the overlays:
 * 52dp at the top for the toolbar row, and 76dp plus the navigation bar inset at the bottom for
 * the input row.
 */
package app.physical.comment

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coreresources.CoreStringIds
import app.ids.resources.DrawableIds
import app.ids.resources.FontIds
import app.ids.resources.StringIds
import app.network.NoConnectionException
import app.payment.ProductCommentsViewModel
import coil3.compose.AsyncImage
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.model.PhysicalProduct
import ui.general.BaseToolbarUI
import ui.general.DividerUI
import ui.general.ErrorUI
import ui.general.LoadingUI
import ui.general.TextFieldUI
import ui.general.rememberIsScrolled

/**
 * Builds the whole screen in one Box. Its children draw in order, so the toolbar and the comment
 * input paint over the list and over any overlay that overlaps them.
 */
@Composable
fun PhysicalProductCommentsUI(
    viewModel: ProductCommentsViewModel
) {

    // Each new paging event recomposes this screen with updated itemCount and loadState values.
    val comments = viewModel.pagingFlow.collectAsLazyPagingItems()
    val listState = rememberLazyListState()
    // The scroll flag comes from the list's own state and is passed to the toolbar.
    val isScrolled = rememberIsScrolled(listState)
    // Local overlay state, remembered across recompositions. It starts as Idle, so no overlay
    // shows until a load state says otherwise.
    val fetchStateUi =
        remember { mutableStateOf<FetchState>(FetchState.Idle()) }
    // Read here because stringResource is composable and cannot be called inside the
    // LaunchedEffect coroutine below.
    val onError = stringResource(CoreStringIds.noConnection)

    // Mirrors the first-page load state of the comments into the screen state
    LaunchedEffect(comments.loadState) {
        // The effect is keyed on the loadState object, so it restarts and re-evaluates on every
        // change to it.
        val loadState = comments.loadState
        when {
            // An error shows as an overlay only while nothing is loaded. For example, a failed
            // refresh with 20 items already present falls through to Idle and leaves the list
            // visible.
            loadState.refresh is LoadState.Error && comments.itemCount == 0 -> {
                val error = (loadState.refresh as LoadState.Error).error
                // A NoConnectionException is replaced by the localized no-connection text. Any
                // other error passes its own message, which may be null.
                val message = if (error !is NoConnectionException) error.message else onError
                fetchStateUi.value = FetchState.Error(null, message)
            }
            // The loading overlay also needs an empty list, so refreshing an already filled list
            // keeps its items on screen without a spinner.
            loadState.refresh is LoadState.Loading && comments.itemCount == 0 -> {
                fetchStateUi.value = FetchState.Loading()
            }
            else -> {
                // Any other combination clears the overlay, including append loading, append
                // errors and finished loads.
                fetchStateUi.value = FetchState.Idle()
            }
        }
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Reserves the toolbar row's 52dp height so the first comment starts below it.
            Spacer(modifier = Modifier.height(52.dp))
            ListUI(listState = listState, items = comments)
        }
        if (fetchStateUi.value is FetchState.Error) {
            // If the error carries a null message, no error view is drawn at all.
            val error = (fetchStateUi.value as? FetchState.Error)?.message
            if (error != null) {
                ErrorUI(
                    modifier = Modifier.align(Alignment.Center),
                    message = error
                )
            }
        } else if (fetchStateUi.value is FetchState.Loading) {
            LoadingUI(Modifier.align(Alignment.Center))
        }
        // Drawn after the list so it stays on top while content scrolls underneath.
        ToolbarUI(isScrolled)
        CommentInput(
            modifier = Modifier.align(Alignment.BottomCenter),
            viewModel = viewModel,
            onSubmitted = {})
    }
}

@Composable
private fun ToolbarUI(
    isScrolled: State<Boolean>
) {
    // Null when no dispatcher owner is provided; the back click then does nothing because of the
    // safe call.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    BaseToolbarUI(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .padding(top = 4.dp),
        isScrolled = isScrolled
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The circular clip comes before clickable, so the press ripple is round. The 4dp
            // padding comes after clickable, so it enlarges the touch area around the icon.
            AsyncImage(
                model = DrawableIds.back,
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { onBackPressedDispatcher?.onBackPressed() }
                    .padding(4.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
private fun CommentInput(
    modifier: Modifier,
    viewModel: ProductCommentsViewModel,
    onSubmitted: () -> Unit
) {
    // This is the posting state from the view model, separate from the paging load state used for
    // the list.
    val fetchState = viewModel.stateFlow.collectAsState()

    var isSubmitting by remember { mutableStateOf(false) }
    val productName by remember {
        mutableStateOf<String?>(null)
    }
    var text by remember { mutableStateOf("") }
    var isBlocked by remember { mutableStateOf<Boolean?>(null) }

    // A successful send clears the input and notifies the caller
    when (fetchState.value) {
        is FetchState.Loading -> isSubmitting = true
        is FetchState.Success -> {
            // On Success the field is cleared and the caller is notified. Every non-success state
            // only clears isSubmitting and keeps the typed text.
            isSubmitting = false
            text = ""
            onSubmitted()
        }

        is FetchState.Error, is FetchState.NoConnection, is FetchState.Idle -> isSubmitting = false
    }

    // Uses the same condition that disables the send button, so send fades to 0.3 exactly when it
    // cannot be tapped.
    val alpha by animateFloatAsState(if (isSubmitting || text.isEmpty()) 0.3f else 1f)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(modifier)
    ) {
        // Draws a 1dp separator line along the top edge of the input area.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFDBE8F2))
        )

        // The 76dp minimum height matches the 76dp that ListUI adds to its bottom padding, so the
        // last comment can scroll clear of this row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 76.dp)
                .padding(horizontal = 3.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp, vertical = 0.dp)
            ) {
                TextFieldUI(
                    value = text,
                    onValueChange = { text = it },
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontFamily = Font(FontIds.regular).toFontFamily()
                    ),
                    placeholder = stringResource(StringIds.commentHint),
                    maxLines = 4
                )
            }

            // Send is enabled only when no post is in progress and the text is non-empty. Tapping
            // it forwards productName, the current text and isBlocked to postComment.
            Text(
                text = stringResource(StringIds.send),
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        enabled = !isSubmitting && text.isNotEmpty(),
                        onClick = {
                            viewModel.postComment(productName, text, isBlocked)
                        }
                    )
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .alpha(alpha),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                fontFamily = Font(FontIds.medium).toFontFamily()
            )
        }

        // Adds space for the navigation bar and the keyboard, which lifts the input row above the
        // keyboard when it opens.
        Spacer(modifier = Modifier.navigationBarsPadding().imePadding())
    }
}

/**
 * Draws one comment: the author and text, the formatted time, an optional pending-review chip, and
 * a trailing divider.
 */
@Composable
private fun CommentItemUI(comment: PhysicalProduct.Comment) {

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = buildAnnotatedString {
                // The bold author name and the comment text are built into one annotated string,
                // so they wrap together as a single paragraph.
                withStyle(
                    SpanStyle(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontFamily = Font(FontIds.bold).toFontFamily()
                    )
                ) {
                    append(comment.user.name)
                }
                append(" ")
                append(comment.comment)
            },
            color = Color.Black,
            fontSize = 14.sp,
            fontFamily = Font(FontIds.regular).toFontFamily()
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null formatted time shows as empty text but keeps the row.
            Text(
                text = comment.commentTimeFormatted ?: "",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
                fontFamily = Font(FontIds.regular).toFontFamily()
            )
        }

        // A status of 0 adds the pending-review chip below the time, preceded by its own 8dp gap.
        if (comment.status == 0) {
            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(StringIds.pendingReview),
                modifier = Modifier
                    .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 11.sp,
                fontFamily = Font(FontIds.regular).toFontFamily()
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // The divider follows every item, including the last one.
        DividerUI()
    }
}

@Composable
private fun ListUI(
    listState: LazyListState,
    items: LazyPagingItems<PhysicalProduct.Comment>
){
    // Keeps the last comments clear of the comment input and the navigation bar
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 76.dp
    // Content padding is 24dp on the sides and top. The bottom adds 76dp to the navigation bar
    // inset, so a 48dp inset gives 124dp.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(
            start = 24.dp,
            top = 24.dp,
            end = 24.dp,
            bottom = bottomPadding
        )
    ) {
        // A loaded item is keyed by its id. A slot whose item is not loaded yet gets the key -1L.
        items(
            count = items.itemCount,
            key = { index ->
                val comment = items[index]
                comment?.id ?: -1L
            }
        ) { index ->
            items[index]?.let {
                CommentItemUI(comment = it)
            }
        }
    }

}
