/*
 * Renders one quiz question as a card. The card has a title row with a show-answer toggle, the
 * question's text and picture, one numbered row per choice, and an answer section with text,
 * picture and a voice button. The views are built once in contentView and react to observable
 * states. showQuestion resets those states, fills them with the question's values and rebuilds the
 * choice rows. The toggle's selectedState drives the answer section and, through
 * choiceAnswerState, the correct-choice marks on the rows. Picking a row writes its 1-based key
 * back into the question's userAnswer.
 */
package com.norletor.mahak.module.school.ui.view.question

import base.BaseItemView
import base.setTextColorStateList as setTextColorStateRes
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.target
import extensions.includeUI as addUI
import extensions.onClick
import extensions.onSingleClick as onSafeClick
import school.model.Question
import drawable.circleDrawable
import drawable.roundDrawable
import state.BooleanState
import state.ObservableState
import state.ReportPostStateFlow
import com.norletor.mahak.component.player.ui.view.audio.SheetPlayerAudio
import com.norletor.mahak.module.gallery.view.ActivityGallery
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import common.R as CommonR
import design.R as DesignR

class QuestionUI(context: Context) : BaseItemView(context) {

    /**
     * Row that currently carries the user's choice. The choice callback clears it before marking a
     * new row, so at most one row is selected at a time.
     */
    private var selectedChoiceView: View? = null

    /**
     * Show-answer toggle state, reset to false at the start of every showQuestion call. It is
     * observed by the toggle itself and by the answer section.
     */
    private val selectedState = BooleanState()
    /**
     * Copy of selectedState that the choice rows observe to mark the right choice. showQuestion
     * replaces it with a fresh instance for each question, so the new rows never listen to the
     * state the removed rows used. The toggle observer reads this field on every change, so it
     * always feeds the current instance.
     */
    private var choiceAnswerState = BooleanState()
    private val questionText = ObservableState<String?>()
    private val questionImageUrl = ObservableState<String?>()
    /**
     * Answer of the shown question, or null. Several answer views observe it, and click handlers
     * read it back with get().
     */
    private val currentAnswer = ReportPostStateFlow<Question.Answer?>(null)

    /**
     * Container that showQuestion empties and refills with one ChoiceUI per choice. It is assigned
     * while contentView is being built.
     */
    private lateinit var lytChoices: LinearLayout

    override fun contentView(): View = contentView
    private val contentView: View = context.verticalLayout {
        padding = dip(24)
        // first line
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            // question title
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textSizeDimen = DesignR.dimen.text_size_title
                textColorResource = DesignR.color.text_title
                includeFontPadding = false
                singleLine = true
                textResource = CommonR.string.question_title
            }.lparams(wrapContent, wrapContent)
            // Zero-width space with weight 1 takes the leftover width, pushing the toggle to the
            // row's end.
            space().lparams(0, 1, 1.0f)

            // show answer toggle
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                background = roundDrawable {
                    radius = dip(28.0f)
                    color(DesignR.color.show_answer_background)
                }
                setTextColorStateRes(DesignR.color.show_answer_text)
                textResource = CommonR.string.show_answer
                includeFontPadding = false
                // Keeps the toggle's selected look in step when selectedState is set from outside,
                // such as showQuestion resetting it to false. It also forwards the value to the
                // choice rows.
                selectedState.observe { _, selected ->
                    if (isSelected != selected) {
                        isSelected = selected
                    }
                    choiceAnswerState.set(selected)
                }
                // A tap flips the view's own selected flag and publishes it; the guard in the
                // observer above then skips setting the same value again.
                onClick {
                    isSelected = !isSelected
                    selectedState.set(isSelected)
                }
                verticalPadding = dip(4)
                horizontalPadding = dip(16)
            }.lparams(wrapContent, wrapContent)
        }.lparams(matchParent, wrapContent) {
            bottomMargin = dip(17)
        }

        // details
        verticalLayout {
            background = roundDrawable {
                radius = dip(12.0f)
                width = dip(3.0f)
                strokeColorRes(DesignR.color.question_stroke)
            }
            val boxPadding = dip(10)
            setPadding(boxPadding, boxPadding, boxPadding, boxPadding)
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                visibility = View.GONE
                // Shown only for non-empty text, so a question that has only a picture shows no
                // blank text line.
                questionText.observe { _, text ->
                    this.text = text
                    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }.lparams(wrapContent, wrapContent)

            imageView {
                visibility = View.GONE
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                // transitionName falls back to "img" when the URL is null. The request is enqueued
                // even for a null or empty URL, but visibility keeps the view hidden in that case.
                questionImageUrl.observe { _, imageUrl ->
                    transitionName = imageUrl ?: "img"
                    SingletonImageLoader.get(this.context).enqueue(
                        ImageRequest.Builder(this.context).data(imageUrl).target(this).build()
                    )
                    visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                onSafeClick {
                    // The view is GONE whenever the URL is null or empty, and GONE views receive
                    // no clicks; the !! assertion relies on that.
                    ActivityGallery.start(context, questionImageUrl.get()!!, this)
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(4)
            }
        }.lparams(matchParent, wrapContent)

        // choices
        lytChoices = verticalLayout {
        }.lparams(matchParent, wrapContent) {
            topMargin = dip(9)
        }

        // answer section, shown when the answer is toggled on and has content
        verticalLayout {
            visibility = View.GONE
            layoutAnimation = AnimationUtils.loadLayoutAnimation(context, CommonR.anim.answer_layout_animation)
            // Both observers test the toggle and the answer's content, so the section shows only
            // when the toggle is on and hasContent is true, whichever of the two changes last.
            selectedState.observe { _, selected ->
                visibility = if (selected && currentAnswer.get()?.hasContent == true) View.VISIBLE else View.GONE
                // Replays the layout animation on every toggle change, including when the toggle
                // turns off.
                startLayoutAnimation()
            }
            // Example: an answer with content arriving while the toggle is off keeps the section
            // hidden until the toggle is tapped.
            currentAnswer.observe { _, answer ->
                visibility = if (answer != null && answer.hasContent && selectedState.get()) View.VISIBLE else View.GONE
            }
            // answer title
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textSizeDimen = DesignR.dimen.text_size_title
                textColorResource = DesignR.color.text_title
                includeFontPadding = false
                textResource = CommonR.string.answer_title
            }.lparams(wrapContent, wrapContent) {
                bottomMargin = dip(16)
            }
            // answer text
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textSizeDimen = DesignR.dimen.text_size_body
                includeFontPadding = false
                visibility = View.GONE
                // Hidden for a null answer or an empty desc.
                currentAnswer.observe { _, answer ->
                    visibility = if (answer?.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = answer?.desc
                }
            }.lparams(wrapContent, wrapContent) {
                bottomMargin = dip(8)
            }
            // answer image
            imageView {
                visibility = View.GONE
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                currentAnswer.observe { _, answer ->
                    val pic = answer?.descPic
                    // Hidden until a picture loads: with no picture the request never starts.
                    visibility = View.GONE
                    val imageLoader = SingletonImageLoader.get(this.context)
                    // The listener target set just below replaces this target(this) in the
                    // builder. As a result, Coil does not set the image itself; onSuccess does it.
                    val request = ImageRequest.Builder(this.context).data(pic).target(this)
                    // onStart hides the view again while loading. onSuccess shows it, names the
                    // transition after the picture URL and sets the drawable.
                    request.target(
                        onStart = {
                            visibility = View.GONE
                        },
                        onSuccess = { result ->
                            visibility = View.VISIBLE
                            transitionName = answer!!.descPic
                            setImageDrawable(result.asDrawable(resources))
                        }
                    )
                    imageLoader.enqueue(request.build())
                }

                onSafeClick {
                    // The view becomes visible only in onSuccess and is hidden again for each new
                    // answer, which the two assertions rely on.
                    ActivityGallery.start(context, currentAnswer.get()!!.descPic!!, this)
                }
            }.lparams(matchParent, wrapContent) {
                bottomMargin = dip(8)
            }
            // answer voice
            frameLayout {
                // Round outline in the tint colour; the play icon inside uses the same tint.
                background = circleDrawable {
                    stroke = getTint()
                    width = dip(1.5f)
                }
                // Visible only when the answer has a non-empty voice URL. A tap reads the URL
                // again and does nothing if it is now null.
                currentAnswer.observe { _, answer ->
                    visibility = if (answer?.descVoice.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                visibility = View.GONE
                onSafeClick {
                    currentAnswer.get()?.descVoice?.let { voice ->
                        SheetPlayerAudio.start(context, voice)
                    }
                }
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = DesignR.drawable.ic_play
                    supportImageTintList = ColorStateList.valueOf(getTint())
                }.lparams(dip(20), dip(20)) {
                    gravity = Gravity.CENTER
                }
            }.lparams(dip(32), dip(32)) {
                bottomMargin = dip(8)
            }
        }.lparams(matchParent, wrapContent) {
            topMargin = dip(32)
        }
    }.apply {
        // Outer margin of the whole card.
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
            margin = dip(16)
        }
    }

    /**
     * One choice row. index is the 1-based number shown in the badge, and as a string it is the
     * key handed to onSelectChoice. When showAnswerVisibility is true, answer.right is compared
     * with index to mark the right choice.
     */
    private class ChoiceUI(
        context: Context,
        index: Int,
        userAnswer: String?,
        choice: Question.Choice,
        answer: Question.Answer?,
        showAnswerVisibility: BooleanState,
        onSelectChoice: (view: ViewGroup, key: String) -> Unit
    ) : BaseItemView(context) {

        override fun contentView(): View = contentView
        private val contentView: View = object : _LinearLayout(context) {

            init {
                orientation = LinearLayout.HORIZONTAL
                background = roundDrawable {
                    radius = dip(12.0f)
                    width = dip(3.0f)
                    strokeColorRes = DesignR.color.choice_stroke
                }
                gravity = Gravity.CENTER_VERTICAL
                val choicePadding = dip(10)
                setPadding(choicePadding, choicePadding, choicePadding, choicePadding)
                // Restores an earlier pick: if userAnswer equals this row's key, the row is marked
                // while it is being built, before it joins the layout. Example: userAnswer "3"
                // marks the third row.
                if (userAnswer == index.toString()) {
                    onSelectChoice.invoke(this, index.toString())
                }
                // A tap marks this row through the callback, which also unselects the previously
                // chosen row.
                onSafeClick {
                    onSelectChoice.invoke(this, index.toString())
                }

                // question index
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    background = roundDrawable {
                        radius = dip(10.0f)
                        width = dip(1.0f)
                        stroke = getTint()
                        color(DesignR.color.choice_index_background)
                    }
                    setTextColorStateRes(DesignR.color.choice_index_text)
                    horizontalPadding = dip(10)
                    textSize = 12f
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    minWidth = dip(25)
                    minHeight = dip(17)

                    text = index.toString()

                    // marks the correct choice once the answer is shown
                    showAnswerVisibility.observe { _, shown ->
                        isSelected = shown && answer != null && answer.right == index
                    }
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = dip(24)
                }

                // choice content
                verticalLayout {
                    // Text, picture and voice views are each added only when present, so a choice
                    // can show any mix of them.
                    if (choice.text != null) {
                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            text = choice.text
                            includeFontPadding = false
                        }.lparams(wrapContent, wrapContent) {}
                    }
                    choice.pic?.let { url ->
                        imageView {
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            adjustViewBounds = true
                            transitionName = url
                            SingletonImageLoader.get(this.context).enqueue(
                                ImageRequest.Builder(this.context).data(url).target(this).build()
                            )

                            onSafeClick {
                                ActivityGallery.start(context, url, this)
                            }
                        }.lparams(matchParent, wrapContent)
                    }
                    choice.voice?.let { url ->
                        frameLayout {
                            background = circleDrawable {
                                stroke = getTint()
                                width = dip(1.5f)
                            }
                            onSafeClick {
                                SheetPlayerAudio.start(context, url)
                            }
                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                imageResource = DesignR.drawable.ic_play
                                supportImageTintList = ColorStateList.valueOf(getTint())
                            }.lparams(dip(20), dip(20)) {
                                gravity = Gravity.CENTER
                            }
                        }.lparams(dip(32), dip(32)) {
                            topMargin = dip(6)
                        }
                    }
                }.lparams(0, wrapContent, 1.0f)
                // The row sets its own layout params so consecutive rows are spaced 5dp apart
                // vertically.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                    verticalMargin = dip(5)
                }
            }

            // Not passing the row's selected state down keeps the badge's selected flag, which
            // marks the correct choice, independent of which row the user picked.
            override fun dispatchSetSelected(selected: Boolean) {}

            // Pressed state is likewise kept off the children, so tapping a row does not change
            // the badge's look.
            override fun dispatchSetPressed(pressed: Boolean) {}

            // Hover events are not sent to the children and are reported as unhandled.
            override fun dispatchHoverEvent(event: MotionEvent): Boolean {
                return false
            }
        }
    }

    /**
     * Resets everything before filling. The toggle goes off, which also reaches the old rows
     * through the old choiceAnswerState via the toggle's observer. Then a new choiceAnswerState is
     * made, the old selection is cleared and all rows are removed. A null question, or one with
     * null or empty text, hides the whole card instead of building rows.
     */
    fun showQuestion(question: Question?) {
        selectedState.set(false)
        choiceAnswerState = BooleanState()
        selectedChoiceView?.isSelected = false
        lytChoices.removeAllViews()
        // Set before the check, so the answer views also update, to null for a null question, even
        // when the card ends up hidden.
        currentAnswer.set(question?.answer)
        if (question != null && !question.question.isNullOrEmpty()) {
            contentView.visibility = View.VISIBLE
            questionText.set(question.question)
            questionImageUrl.set(question.pic)
            val answer = question.answer
            val layout = lytChoices
            // position is 0-based but rows are numbered from 1, so the first choice gets index 1
            // and key "1". A null choices list leaves the container empty.
            question.choices?.forEachIndexed { position, choice ->
                layout.addUI(
                    ChoiceUI(
                        layout.context,
                        position + 1,
                        question.userAnswer, choice, answer, choiceAnswerState
                    ) { view, key ->
                        selectedChoiceView?.isSelected = false
                        view.isSelected = true
                        // Writes the key back into the question object, so a later showQuestion
                        // with the same question restores this row's selection.
                        question.userAnswer = key
                        selectedChoiceView = view
                    }
                )
            }
            return
        }
        // A missing question or empty question text hides the card and clears the question text
        // view.
        contentView.visibility = View.GONE
        questionText.set(null)
    }
}
