/*
 * Builds a question card with a header toggle, the question's text and picture, a list of choice
 * rows, and an answer section that can be shown or hidden. The card's state lives in four
 * observable properties, and each view binds to them while the layout is built. Later calls to
 * bindQuestion only push new values, and the bound lambdas update text, pictures and visibility.
 * The show-answer flag is also handed to each choice row. When a row is tapped, its string is
 * written into the question's userAnswer.
 */
package com.norletor.mahak.view.question

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.Question
import com.norletor.mahak.view.other.gallery.ActivityGallery
import com.norletor.mahak.view.reader.audio.SheetPlayerAudio
import base.MembersView
import component.textColorStateList
import drawable.circleDrawable
import drawable.roundDrawable
import extensions.onButtonClick
import extensions.onClick
import extensions.ui
import observable.ObservableBooleanProperty
import observable.ObservableProperty
import observable.ObservableStringProperty
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class QuestionUI(context: Context) : MembersView(context) {

    /**
     * Holds the row tapped last, so its highlight can be cleared when another row is tapped or a
     * new question is bound.
     */
    private var selectedChoiceView: View? = null
    /**
     * Starts false. Both the header toggle and the answer section bind to it, so either one
     * changing updates the other.
     */
    private val showAnswerVisibility = ObservableBooleanProperty(false)
    private val questionTextState = ObservableStringProperty()
    private val questionPicState = ObservableStringProperty()
    /**
     * Starts null, which keeps the answer section hidden until a question with an answer is bound.
     */
    private val answerState = ObservableProperty<Question.Answer>(null)

    /**
     * Assigned while root is being built. bindQuestion empties and refills it for each question.
     */
    lateinit var lytChoices: LinearLayout

    /**
     * The state properties above must be declared before this initializer, because the builder
     * registers bindings on them while it runs and they would still be null otherwise.
     */
    private val root: LinearLayout = context.verticalLayout {

        padding = dip(24)

        linearLayout {

            gravity = Gravity.CENTER_VERTICAL

            textView {
                textAppearance = R.style.TextViewAppearance_Title_Bold
                textColorResource = R.color.green_light
                includeFontPadding = false
                singleLine = true
                textResource = R.string.question_label
            }.lparams()

            // Pushes the show-answer toggle to the end of the row
            space().lparams(width = 0, weight = 1f)

            textView {

                background = roundDrawable {
                    radius = dip(28f).toFloat()
                    fillColorResource(R.color.button_lang_bg_state_color2)
                }

                textColorStateList(R.color.tab2_text_state_color)
                textResource = R.string.question_show_answer
                includeFontPadding = false

                // Keeps the toggle's look in step when the flag is changed from code, as
                // bindQuestion does. The comparison skips setting a state the view already has.
                showAnswerVisibility.bind { _, value ->
                    if (isSelected != value) {
                        isSelected = value
                    }
                }
                // The view flips itself before pushing the new value, so the binding above sees
                // equal values and does nothing.
                onButtonClick {
                    isSelected = !isSelected
                    showAnswerVisibility.accept(isSelected)
                }

                horizontalPadding = dip(4)
                verticalPadding = dip(16)

            }.lparams()

        }.lparams(matchParent, wrapContent) {
            bottomMargin = dip(17)
        }

        verticalLayout {

            background = roundDrawable {
                radius = dip(12f).toFloat()
                strokeWidth = dip(3f).toFloat()
                fillColorResource(R.color.background4)
            }

            padding = dip(10)

            textView {

                visibility = View.GONE

                questionTextState.bind { _, value ->

                    text = value
                    // Null or empty text hides the view, so a picture-only question shows no blank
                    // line.
                    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE

                }

            }.lparams()

            imageView {

                visibility = View.GONE
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true

                questionPicState.bind { _, value ->

                    transitionName = value ?: "img"

                    load(value)

                    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE

                }

                onClick {
                    // The non-null assertion depends on this view being GONE, and so not
                    // clickable, whenever the picture value is null or empty.
                    ActivityGallery.start(context, this, questionPicState.value!!)
                }

            }.lparams(matchParent, wrapContent) {
                topMargin = dip(4)
            }

        }.lparams(matchParent, wrapContent)

        lytChoices = verticalLayout {

        }.lparams(matchParent, wrapContent) {
            topMargin = dip(9)
        }

        verticalLayout {

            visibility = View.GONE
            layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_top)

            // Visibility is worked out from both properties in both bindings, so a change to
            // either one alone updates it. For example, with the toggle on but hasAnswer false,
            // the section stays GONE. The layout animation replays each time the toggle changes.
            showAnswerVisibility.bind { _, value ->
                visibility = if (value && answerState.value?.hasAnswer == true) View.VISIBLE else View.GONE
                startLayoutAnimation()
            }

            answerState.bind { _, value ->

                visibility = if (value?.hasAnswer == true && showAnswerVisibility.value) View.VISIBLE else View.GONE

            }

            textView {
                textAppearance = R.style.TextViewAppearance_Title_Bold
                textColorResource = R.color.green_light
                includeFontPadding = false
                textResource = R.string.question_answer_descriptive_title
            }.lparams(wrapContent, wrapContent) {
                bottomMargin = dip(16)
            }

            textView {

                includeFontPadding = false
                visibility = View.GONE

                // A missing or empty description hides this line, leaving only the title and any
                // picture or voice button.
                answerState.bind { _, value ->
                    text = value?.desc
                    visibility = if (value?.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

            }.lparams(wrapContent, wrapContent) {
                bottomMargin = dip(8)
            }

            imageView {

                visibility = View.GONE
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true

                answerState.bind { _, value ->

                    visibility = View.GONE

                    // Coil loads whatever descPic holds, including null, and the success listener
                    // is the only place that makes the view visible.
                    load(value?.descPic) {
                        // The picture is shown only once it has loaded
                        listener(
                            onSuccess = { _, _ ->
                                visibility = if (value?.descPic.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                        )
                    }

                }

                onClick {
                    // Both assertions depend on the view becoming clickable only after a non-empty
                    // descPic has loaded successfully.
                    ActivityGallery.start(context, this, answerState.value!!.descPic!!)
                }

            }.lparams(matchParent, wrapContent) {
                bottomMargin = dip(8)
            }

            frameLayout {

                background = circleDrawable {
                    strokeColor = accentColor
                    strokeWidth = dip(1.5f).toFloat()
                }

                // The round play button appears only when the answer has a voice value.
                answerState.bind { _, value ->
                    visibility = if (value?.descVoice.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                visibility = View.GONE

                onClick {
                    // The safe calls make a tap do nothing if the answer or its voice has been
                    // cleared.
                    answerState.value?.descVoice?.let { it1 ->
                        SheetPlayerAudio.show(context, it1)
                    }
                }

                // An AppCompatImageView is created here so that supportImageTintList can tint the
                // play icon with the accent colour.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {

                    imageResource = R.drawable.ic_vector_play3
                    supportImageTintList = ColorStateList.valueOf(accentColor)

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
        // The side margins are set on root's own layout params, so any parent that honours margin
        // params gives the card 16dp on each side.
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
            leftMargin = dip(16)
            rightMargin = dip(16)
        }
    }

    /**
     * Resets the card and fills it from question. A null question empties the text, picture,
     * answer and choices.
     */
    fun bindQuestion(question: Question?) {

        // The toggle is turned off first, and through the bindings this collapses the answer
        // section for the new question.
        showAnswerVisibility.accept(false)
        // The old row's highlight is cleared before the rows are removed. The reference itself is
        // kept until another row is tapped.
        selectedChoiceView?.isSelected = false

        lytChoices.removeAllViews()

        // question?.answer is null for a null question, which hides the whole answer section.
        answerState.accept(question?.answer)

        if (question == null) {
            questionTextState.accept(null)
            questionPicState.accept(null)
        } else {

            questionTextState.accept(question.question)
            questionPicState.accept(question.questionPic)

            val answer = question.answer
            val layout = lytChoices

            // forEachIndexed counts from zero, so the index is passed as p + 1. The first choice
            // is shown as 1.
            question.choices?.forEachIndexed { p, it ->

                layout.ui(QuestionUI.ChoiceUI(layout.context, p + 1, question.userAnswer, it, answer, showAnswerVisibility) { view, s ->

                    selectedChoiceView?.isSelected = false
                    // On a tap, the earlier row is deselected, this row is marked, the choice
                    // string is stored in question.userAnswer, and this row becomes the one to
                    // clear next time.
                    view.run {
                        isSelected = true
                        question.userAnswer = s
                        selectedChoiceView = this
                    }

                })

            }

        }

    }

    /**
     * Builds a ChoiceView from the row's arguments and hands it back as the row's view.
     */
    class ChoiceUI(context: Context, index: Int, userAnswer: String?, choice: Question.Choice, answer: Question.Answer?, showAnswerVisibility: ObservableBooleanProperty, onSelect: (ViewGroup, String) -> Unit) : MembersView(context) {

        val choiceView = ChoiceView(userAnswer, index, onSelect, context, showAnswerVisibility, this, answer, choice)

        override fun getView(): View = choiceView

    }

    /**
     * Hosts attach root, built once when the card is constructed, and bindQuestion only changes
     * its contents.
     */
    override fun getView(): View = root
}
