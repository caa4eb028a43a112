/*
 * Shows a paged list of comments with an input bar laid over its bottom, where the user types a
 * comment and can quote one comment as a reply. CommentsScreen takes the comment paging flow, a
 * fetch-state flow and the post action from the view model and passes them to CommentsUI.
 * CommentsUI shares one replyTo state holder between the list and the input: a comment's Reply
 * link sets it, while the input's close icon and a Success from the fetch-state flow clear it. The
 * list's own load state drives a centred loading or error overlay. CommentInput follows the
 * fetch-state flow to dim and disable its send button. ReplyUI draws the quoted comment both
 * inside list items and in the input's preview bar.
 */
package comment.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.common.LineDivider
import app.ui.common.AppTextField as LmsTextField
import app.extensions.extractLoadError
import app.network.NetworkException
import app.player.CommentsViewModel
import app.resources.common.CommonStringIds
import app.resources.ids.DrawableIds
import app.resources.ids.StringIds
import app.ui.common.LabelText
import ui.general.LoadingUI
import ui.general.TimeAgoKt.formatTimeAgo
import app.ui.common.ScreenBase
import app.ui.theme.appFontFamily
import app.ui.theme.backgroundBrush
import com.norletor.mahak.core.data.model.FetchState
import app.certificate.model.Comment2 as Comment
import kotlinx.coroutines.flow.Flow

@Composable
fun CommentsScreen(
    viewModel: CommentsViewModel,
    onBackPressed: () -> Unit
) {
    ScreenBase(title = stringResource(StringIds.comments), onBackPressed = onBackPressed)
    {
        // postComment is passed as a bound reference, so a tap on send calls the view model's
        // postComment with the typed text and the current reply target.
        CommentsUI(
            comments = viewModel.comments(),
            fetchState = viewModel.fetchState(),
            postComment = viewModel::postComment
        )
    }
}

/**
 * The Box stacks the list, the status overlay and the input; later children draw on top, so the
 * input covers the bottom of the full-size list.
 */
@Composable
private fun CommentsUI(
    comments: Flow<PagingData<Comment>>,
    fetchState: Flow<FetchState>,
    postComment: (String, Comment.ReplyTo?) -> Unit
){

    // lazyComments exposes itemCount and loadState, which the effect below turns into the overlay
    // state.
    val lazyComments = comments.collectAsLazyPagingItems()
    // Kept as a MutableState holder rather than a delegated var, so the same object can be passed
    // to CommentInput, which both reads and clears it.
    val replyTo = remember { mutableStateOf<Comment.ReplyTo?>(null) }
    val listState = rememberLazyListState()
    // Set only by the LaunchedEffect below; it starts as Idle, so nothing covers the list before
    // paging reports a load state.
    var state by remember { mutableStateOf<FetchState>(FetchState.Idle()) }
    // Resolved here because stringResource is composable and cannot be called inside the effect's
    // coroutine.
    val retryError = stringResource(CommonStringIds.generalError)

    Box(
        modifier = Modifier.fillMaxSize()
    ) {

        ListUI(
            listState = listState,
            comments = lazyComments,
            onReply = { replyTo.value = it }
        )

        // Keyed on loadState, so the effect reruns on each new load state. Trace: a refresh that
        // is Loading with 0 items gives Loading; a failure that is a NetworkException with 0 items
        // gives Error with the general error text; any other failure gives Error with that
        // exception's own message.
        LaunchedEffect(lazyComments.loadState) {
            val loadState = lazyComments.loadState
            // An error is only shown while the list is still empty
            loadState.extractLoadError()?.takeIf { lazyComments.itemCount == 0 }?.let { error ->
                state = FetchState.Error(null, if (error !is NetworkException) error.message else retryError)
                // Returning here keeps the Error just set from being replaced by the Loading or
                // Idle assignment below.
                return@LaunchedEffect
            }
            // Loading shows only while a refresh runs into an empty list; a refresh or append over
            // existing items falls to Idle, so the loaded comments stay visible.
            state = if (loadState.refresh is LoadState.Loading && lazyComments.itemCount == 0) {
                FetchState.Loading()
            } else {
                FetchState.Idle()
            }
        }

        // Copying state into a local lets the branches smart-cast it, which a delegated var does
        // not allow.
        when (val current = state) {
            is FetchState.Error -> {
                // An Error without a message draws nothing and leaves the list as it is.
                current.message?.let {
                    Text(modifier = Modifier.align(Alignment.Center), text = it)
                }
            }
            is FetchState.Loading -> {
                LoadingUI(modifier = Modifier.align(Alignment.Center))
            }
            else ->{}
        }

        // onCommentPosted is empty here, so a successful post only resets the input's own text and
        // reply target.
        CommentInput(
            modifier = Modifier.align(Alignment.BottomCenter),
            replyTo = replyTo,
            fetchState = fetchState,
            postComment = postComment,
            onCommentPosted = {}
        )
    }
}

@Composable
private fun ListUI(
    listState: LazyListState,
    comments: LazyPagingItems<Comment>,
    onReply: (Comment.ReplyTo) -> Unit
) {
    // Leaves room for the comment input laid over the bottom of the list
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 76.dp

    // Example: with a 48 dp navigation bar inset, the bottom padding is 124 dp, so the last
    // comment can scroll clear of an input row at its 76 dp minimum height.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(start = 24.dp, top = 24.dp, end = 24.dp, bottom = bottomPadding)
    ) {

        // Not-yet-loaded positions return null and render nothing; they take -1L as their key.
        // Reading comments[index] also lets paging know which positions are in view, so it can
        // load more.
        items(
            count = comments.itemCount,
            key = { index -> comments[index]?.id ?: -1L }
        ) { index ->
            comments[index]?.let { comment ->
                CommentItemUI(
                    comment = comment,
                    onReply = onReply
                )
            }
        }
    }
}

@Composable
private fun CommentInput(
    modifier: Modifier,
    replyTo: MutableState<Comment.ReplyTo?>,
    fetchState: Flow<FetchState>,
    postComment: (String, Comment.ReplyTo?) -> Unit,
    onCommentPosted: () -> Unit
) {

    // postState is Idle until the flow emits its first value.
    val postState by fetchState.collectAsState(FetchState.Idle())
    var isSendingComment by remember { mutableStateOf(false) }
    var replyText by remember { mutableStateOf("") }

    // A successful post clears the reply target and the typed text
    when (postState) {
        is FetchState.Error -> isSendingComment = false
        is FetchState.Idle -> isSendingComment = false
        is FetchState.Loading -> isSendingComment = true
        is FetchState.NoConnection -> isSendingComment = false
        is FetchState.Success -> {
            // This when runs during composition, so these writes repeat on each recomposition for
            // as long as the flow reports Success.
            isSendingComment = false
            replyTo.value = null
            replyText = ""
            onCommentPosted()
        }
    }

    // Uses the same condition as canSend below, so the button fades to 0.4 whenever it is
    // disabled: while sending or while the text is empty.
    val sendAlpha by animateFloatAsState(if (!isSendingComment && replyText.isNotEmpty()) 1f else 0.4f)

    // The background comes before the navigation bar and IME padding, so the brush also fills the
    // padded area under the bar and the keyboard inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundBrush())
            .then(modifier)
            .navigationBarsPadding()
            .imePadding()
    ) {

        // Reply preview bar
        replyTo.value?.let { reply ->
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The close icon is a later child aligned TopEnd; the inner box's 32 dp end
                // padding keeps the quoted text out from under the 24 dp icon.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = false) {}
                        .padding(horizontal = 4.dp, vertical = 0.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, top = 4.dp, end = 32.dp, bottom = 4.dp)
                    ) {
                        ReplyUI(
                            replyTo = reply,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }

                    Icon(
                        painter = painterResource(DrawableIds.close),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clip(CircleShape)
                            .clickable {
                                // Clearing the holder removes this preview bar, and the next send
                                // passes a null reply target.
                                replyTo.value = null
                            }
                            .padding(4.dp)
                            .align(Alignment.TopEnd),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }

                LineDivider(color = MaterialTheme.colorScheme.primary.copy(alpha = 0.4f))
            }
        }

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
                // With up to 4 lines the field can make the row taller than 76 dp; the list
                // padding does not grow with it.
                LmsTextField(
                    value = replyText,
                    onValueChange = { replyText = it },
                    textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.primary),
                    placeholder = stringResource(StringIds.commentHint),
                    maxLines = 4
                )
            }

            // Send button
            val canSend = !isSendingComment && replyText.isNotEmpty()

            Text(
                text = stringResource(StringIds.send),
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(enabled = canSend) {
                        // Text and reply target are read at tap time; the field is not cleared
                        // here, only once the fetch-state flow reports Success.
                        postComment(replyText, replyTo.value)
                    }
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .alpha(sendAlpha),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

@Composable
private fun ReplyUI(
    replyTo: Comment.ReplyTo,
    color: Color
) {

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
        ) {
            Spacer(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .background(color.copy(alpha = 0.4f))
            )
            Spacer(modifier = Modifier.width(6.dp))

            Column {
                Text(
                    text = replyTo.user.name,
                    color = color,
                    style = MaterialTheme.typography.labelLarge
                )
                // The quoted text is cut to one line with an ellipsis, so long comments keep the
                // preview short.
                Text(
                    text = replyTo.comment,
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}

@Composable
private fun CommentItemUI(
    comment: Comment,
    onReply: (Comment.ReplyTo) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {

        Spacer(modifier = Modifier.height(24.dp))

        // The quote block appears only on comments that carry a replyTo.
        comment.replyTo?.let {
            ReplyUI(
                replyTo = it,
                color = MaterialTheme.colorScheme.secondaryContainer
            )
        }

        // Author name in bold, followed by the comment text
        val text = buildAnnotatedString {
            // Only the author name gets this span; the comment text after the space uses the
            // Text's bodyLarge style.
            withStyle(SpanStyle(fontFamily = appFontFamily, fontWeight = FontWeight.Bold, fontSize = 13.sp)) {
                append(comment.user.name)
            }
            append(" ")
            append(comment.comment)
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.secondaryContainer,
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // commentedAt is in seconds, shown as the time since the comment.
            Text(
                text = formatTimeAgo(comment.commentedAt * 1000, LocalContext.current),
                color = MaterialTheme.colorScheme.secondaryContainer,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(StringIds.reply),
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        // The ReplyTo is built from this comment's id, text, time and user;
                        // CommentsUI stores it in replyTo, which opens the preview bar over the
                        // input.
                        onReply(
                            Comment.ReplyTo(comment.id, comment.comment, comment.commentedAt, comment.user)
                        )
                    }
                    .padding(horizontal = 16.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.secondaryContainer,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // The label shows only when the count is exactly 0; any other count shows nothing here.
        if(comment.replyCount == 0) {
            Spacer(modifier = Modifier.height(8.dp))
            LabelText(stringResource(StringIds.noReplies))
        }
        Spacer(modifier = Modifier.height(24.dp))

        // A divider closes each item, including the last one.
        LineDivider()
    }
}
