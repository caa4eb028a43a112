/*
 * Builds one page of a question flow in code with Anko. The page has a scrollable column with an
 * optional picture, a counter title, the question text and an answer area, plus a bottom bar with
 * an answer button. Assigning currentQuestion rebuilds the answer area and pushes the title,
 * picture and text into observable states that views subscribed to in init. Choice questions get
 * one selectable row per option and text questions get one edit field; both write the user's
 * answer straight into the Question and update answeredState, which enables the button. Pressing
 * the button passes the current index to the callback.
 */
package com.norletor.mahak.module.competition.ui.view.question

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import baseview.TextColorHelper
import app.question2.QuestionCallback
import coil3.load
import drawable.DrawableHelper
import helpers.ViewHelper
import app.competition.model.Question
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import app.config.ResourceIds
import scroll.ObservableScrollView
import state.BooleanState
import state.ObservableState
import app.base.ui.MiscResIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import widget.RoundImageView

class ItemQuestionPageUI(
    context: Context,
    private val callback: QuestionCallback
) : BaseItemView(context) {

    /**
     * A view built in init observes each of these three states, so binding reaches those views
     * only through updateValue.
     */
    private val titleSource = ObservableState<String?>()
    private val imageSource = ObservableState<String?>()
    private val descriptionSource = ObservableState<String?>()

    /**
     * True when the bound question holds a non-empty answer; it drives the answer button's enabled
     * flag.
     */
    private val answeredState = BooleanState()

    private val rootView: View

    /**
     * Assigned in init to the column that receives answer views; bindQuestion clears and refills
     * it on every binding.
     */
    private lateinit var lytAnswers: LinearLayout

    var currentQuestion: Question? = null
        set(value) {
            // The field is stored before binding because the answer views read and write
            // currentQuestion both while and after bindQuestion runs.
            field = value
            bindQuestion(value)
        }

    /**
     * Both counters are read while binding to build the title, and currentIndex is read again when
     * the button is pressed, so set them before assigning currentQuestion; for index 0 of 5 the
     * title gets the arguments "1" and "5".
     */
    var currentIndex: Int = 0
    var totalPages: Int = 0

    private fun bindQuestion(question: Question?) {
        // Old answer views are removed first so a rebind never stacks controls from the previous
        // question.
        lytAnswers.removeAllViews()

        // A null question blanks the title, picture and text and leaves the answer area empty.
        if (question == null) {
            imageSource.updateValue(null)
            descriptionSource.updateValue(null)
            titleSource.updateValue(null)
            return
        }

        titleSource.updateValue(context.getString(
            ResourceIds.questionCounter, (currentIndex + 1).toString(), totalPages.toString()
        ))
        imageSource.updateValue(question.pic)
        descriptionSource.updateValue(question.question)

        // Type 0 builds choice rows and type 1 builds a text field; any other type adds no answer
        // views.
        when (question.type) {
            0 -> bindChoices(question.choices)
            1 -> bindTextAnswer()
        }
    }

    /**
     * Adds one 48dp edit field prefilled with the stored answer and keeps the question's
     * userAnswer in step with every edit.
     */
    private fun bindTextAnswer() {
        val layout = lytAnswers
        layout.ankoView({ AppCompatEditText(it) }, theme = 0) {
            background = DrawableHelper.roundDrawable(this) {
                solidColor = ThemeResIds.answerBackground
                cornerRadius = context.dip(8f).toFloat()
            }

            textAppearance = StringResourceIds.baseTextAppearance
            TextColorHelper.setTextColorAttr(this, ThemeResIds.answerTextColor)
            gravity = Gravity.CENTER
            setText(SpannableStringBuilder(currentQuestion?.userAnswer.orEmpty()))
            // The button state follows any answer restored into the field, before the watcher is
            // attached.
            answeredState.updateValue(!currentQuestion?.userAnswer.isNullOrEmpty())
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(editable: Editable?) {
                    // Each edit stores the trimmed text, so "  abc " is saved as "abc", and a
                    // field holding only spaces becomes empty and counts as unanswered.
                    currentQuestion!!.userAnswer = editable?.trim()?.toString()
                    answeredState.updateValue(!currentQuestion!!.userAnswer.isNullOrEmpty())
                }
            })
        }.apply {
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(48)).apply {
                verticalMargin = dip(8)
            }
        }
    }

    /**
     * Adds one rounded row per choice, marks the row whose position matches the stored answer, and
     * makes a tap store that row's position as the answer.
     */
    private fun bindChoices(choices: List<Question.Choice>?) {
        val layout = lytAnswers
        // Shared by every row's click handler from this binding, so at most one row stays selected
        // at a time.
        var selectedItem: TextView? = null
        var hasSelection = false
        choices?.forEachIndexed { i, it ->
            // Answers are stored as the 1-based position of the chosen option
            val answerValue = (i + 1).toString()
            layout.ankoView({ AppCompatTextView(it) }, theme = 0) {
                background = DrawableHelper.roundDrawable(this) {
                    solidColor = ThemeResIds.answerBackground
                    cornerRadius = context.dip(28f).toFloat()
                }
                horizontalPadding = dip(16)
                verticalPadding = dip(4)
                includeFontPadding = false
                textAppearance = StringResourceIds.baseTextAppearance
                TextColorHelper.setTextColorAttr(this, ThemeResIds.answerTextColor)
                minHeight = dip(48)
                setText(SpannableStringBuilder(it.text))
                gravity = Gravity.CENTER
                // A row starts selected when the stored answer equals its 1-based position; a
                // stored "2" selects the second row.
                isSelected = currentQuestion?.userAnswer == answerValue
                selectedItem = when (isSelected) {
                    true -> {
                        hasSelection = true
                        this
                    }
                    else -> selectedItem
                }

                ViewHelper.setOnClick(this) {
                    // Clearing the previously selected row before marking this one keeps the
                    // selection single.
                    selectedItem?.isSelected = false

                    currentQuestion?.userAnswer = answerValue
                    answeredState.updateValue(true)

                    isSelected = true

                    selectedItem = this
                }
            }.apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    verticalMargin = dip(8)
                }
            }
        }
        // If the stored answer matched no row, or choices is null, the button stays disabled until
        // a row is tapped.
        answeredState.updateValue(hasSelection)
    }

    /**
     * Returns the frame built in init rather than looking up the view hierarchy.
     */
    override fun getRootView(): View = rootView

    /**
     * Runs after the property initializers above, so the states already exist when the views
     * subscribe to them here.
     */
    init {
        val pad1 = context.dip(8)
        val pad2 = context.dip(32)
        val radius3 = context.dip(28f).toFloat()

        val buttonMinWidth = context.dip(128)
        val buttonMinHeight = context.dip(48)

        // The root frame stacks the scroll content and the answer bar; the bar is pinned to the
        // bottom and drawn over the scroll view.
        rootView = context.frameLayout {
            ankoView({ ObservableScrollView(it) }, theme = 0) {
                isFillViewport = true

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    horizontalPadding = pad2
                    clipToPadding = false

                    space().lparams(matchParent, dip(16))

                    frameLayout {
                        background = DrawableHelper.roundDrawable(this) {
                            fillColor = ThemeResIds.surfaceColor
                            cornerRadius = dip(20f).toFloat()
                            shadowRadius = dip(5f).toFloat()
                            shadowDx = 0f
                            shadowDy = dip(3f).toFloat()
                        }
                        // The card starts hidden, and the image observer below shows it only for a
                        // non-empty URL.
                        visibility = View.GONE

                        ankoView({ RoundImageView(it) }, theme = 0) {
                            radius = dip(15f).toFloat()
                            scaleType = ImageView.ScaleType.FIT_CENTER

                            // Toggles the outer card rather than the image, so the card background
                            // and shadow disappear together with the picture.
                            imageSource.observe { _, imageUrl ->
                                this@frameLayout.visibility =
                                    if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                load(imageUrl)
                            }
                        }.lparams(matchParent, wrapContent) {
                            margin = dip(5)
                        }
                    }.lparams(matchParent, wrapContent)

                    // Takes the image's place while the question has no picture
                    view {
                        // Uses the opposite condition from the image card, so exactly one of the
                        // two occupies this slot.
                        imageSource.observe { _, imageUrl ->
                            visibility = if (imageUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                        }
                    }.lparams(matchParent, dip(40))

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textSize = 14f

                        textColor = primaryTextColor()

                        titleSource.observe { _, title -> text = title }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(12)
                    }

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

                        textColorResource = MiscResIds.descriptionTextColor

                        minHeight = dip(100)

                        descriptionSource.observe { _, description -> text = description }
                    }.lparams(matchParent, wrapContent) {
                        topMargin = pad1
                    }

                    // This margin adds to the column's 32dp side padding, so answers sit further
                    // in than the title and text.
                    lytAnswers = verticalLayout {}.lparams(matchParent, wrapContent) {
                        horizontalMargin = pad2
                        topMargin = dip(16)
                    }

                    // The bottom spacer leaves room for the last answer to scroll above the
                    // overlaid button bar.
                    space().lparams(matchParent, dip(90))
                }
            }.lparams(matchParent, matchParent)

            linearLayout {
                ankoView({ AppCompatTextView(it) }, theme = 0) {}.lparams(wrapContent, wrapContent)

                space().lparams(0, 1, 1f)

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    background = DrawableHelper.roundDrawable(this) {
                        cornerRadius = radius3
                        strokeWidth = dip(3f).toFloat()
                        strokeColor = ThemeResIds.accentColor
                        fillColor = ThemeResIds.surfaceColor
                    }

                    textAppearance = StringResourceIds.baseTextAppearance
                    TextColorHelper.setTextColorAttr(this, ThemeResIds.accentColor)
                    gravity = Gravity.CENTER
                    includeFontPadding = false

                    textResource = ResourceIds.answerButtonText
                    minWidth = buttonMinWidth
                    minHeight = buttonMinHeight

                    // Enabled once the current question has an answer
                    isEnabled = false
                    // From here on, the enabled flag follows whatever bindTextAnswer and
                    // bindChoices report.
                    answeredState.observe { _, answered -> isEnabled = answered }

                    // Reports the index set on this page, not a value taken from the question.
                    ViewHelper.setOnClick(this) { callback.onPageSelected(currentIndex) }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent) {
                gravity = Gravity.BOTTOM

                horizontalMargin = pad2

                bottomMargin = pad2
            }
        }.apply {
            // Gives the root matching width and height before a parent attaches it.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }
}
