/*
 * Builds a billing detail card as a view tree and keeps its texts in step with observable
 * properties. The constructor creates a frame holding a content layout with a header text and a
 * three-row table for amount, time and expiry time. Each row pairs a gray label with a single-line
 * value. Listeners registered during construction rewrite the header, the row values and the
 * expiry row's visibility whenever callers push new values into the properties. The finished frame
 * is stored in layout and exposed through view.
 */
package com.norletor.mahak.view.payment.billing

import android.content.Context
import android.support.v4.media.session.e_2
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.o_2
import com.norletor.mahak.R
import dimens.DpConverter
import builders.UriStringBuilder
import base.MembersView
import java.text.DecimalFormat
import n5.DateUtils
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import no.RowView
import no.TableView
import layouts.ViewFactories
import dsl.ViewGroupFactories
import hierarchy.ViewHierarchy
import observable.ObservableIntProperty
import p5.ObservableLongProperty
import observable.ObservableStringProperty
import w1.TextViews

/**
 * The DecimalFormat passed in is used to render the integer from quantityListeners as the amount
 * row's value.
 */
class ItemBillingUI(ctx: Context, val format: DecimalFormat) : MembersView(ctx) {
	/**
	 * Root of the tree built in init; it is assigned once, at the end of the constructor, and
	 * returned by view.
	 */
	val layout : FrameLayout

	val quantityBus = ObservableStringProperty()

	/**
	 * Feeds the header text; each new string replaces the header's text unchanged.
	 */
	val amountBus = ObservableStringProperty()

	val expireBus = ObservableStringProperty()

	/**
	 * Feeds the time row; each value is multiplied by 1000 before formatting, so 1700 is formatted
	 * as 1700000.
	 */
	val timeBus = ObservableLongProperty()

	/**
	 * Starts at 0; each new integer is passed through format and shown as the amount row's value.
	 */
	val quantityListeners = ObservableIntProperty(0)

	/**
	 * Drives both the expiry row's visibility and its value text through two separate listeners.
	 */
	val expireTimeBus = ObservableLongProperty()

	init {
		// 8dp is converted to pixels once and reused for both the frame and the content layout.
		val d8 = DpConverter.dpToPx(ctx, 8)

		val frame = (ViewGroupFactories.FRAME_LAYOUT(ViewHierarchy.wrapContext(ctx, 0)) as ContainerView).apply {
			o_2.X(this, d8)

			o_2.e0(this, DpConverter.dpToPx(context, 24))

			val linear = (UriStringBuilder.createLayout(this, 0, LinearLayoutFactories.LINEAR_LAYOUT) as ContentView).apply {

				o_2.X(this, d8)

				val txt = (UriStringBuilder.createView(this, 0, ViewFactories.TEXT_VIEW) as TextView).apply {
					o_2.a0(this, R.style.TextViewAppearance_Medium)

					textSize = 14f

					TextViews.applyStyle(this, headerStyle)

					// The header shows whatever string amountBus last delivered; the listener does
					// not format it.
					amountBus.addListener { _, u ->
						text = u
					}
				}
				ViewHierarchy.addView(this, txt)

				val table = (ViewGroupFactories.TABLE_LAYOUT(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as TableView).apply {
					val amountRow = (ViewGroupFactories.TABLE_ROW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as RowView).apply {
						val label = (ViewFactories.TEXT_VIEW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as TextView).apply {
							o_2.a0(this, R.style.TextViewAppearance_Medium)

							textSize = 14f

							maxLines = 1

							o_2.b0(this, R.color.blueGray4)

							TextViews.setTextResource(this, R.string.bill_amount_label)
						}
						ViewHierarchy.addView(this, label)
						// The label wraps its text, and the 24dp end margin keeps a gap before the
						// value column; the same settings repeat in all three rows.
						label.layoutParams = TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
							marginEnd = DpConverter.dpToPx(context, 24)
						}

						val value = (ViewFactories.TEXT_VIEW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as TextView).apply {
							o_2.a0(this, R.style.TextViewAppearance_Medium)

							textSize = 14f

							TextViews.setSingleLine(this)

							// A long value is cut with an ellipsis at its end instead of wrapping,
							// so each row stays one line high.
							ellipsize = TextUtils.TruncateAt.END

							quantityListeners.addListener { _, i ->
								text = format.format(i)
							}
						}
						ViewHierarchy.addView(this, value)
					}
					ViewHierarchy.addView(this, amountRow)
					amountRow.layoutParams = TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

					val timeRow = (ViewGroupFactories.TABLE_ROW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as RowView).apply {
						val label = (ViewFactories.TEXT_VIEW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as TextView).apply {
							o_2.a0(this, R.style.TextViewAppearance_Medium)

							textSize = 14f

							maxLines = 1

							o_2.b0(this, R.color.blueGray4)

							TextViews.setTextResource(this, R.string.bill_time_label)
						}
						ViewHierarchy.addView(this, label)
						label.layoutParams = TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
							marginEnd = DpConverter.dpToPx(context, 24)
						}

						val value = (ViewFactories.TEXT_VIEW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as TextView).apply {
							o_2.a0(this, R.style.TextViewAppearance_Medium)

							textSize = 14f

							TextViews.setSingleLine(this)

							ellipsize = TextUtils.TruncateAt.END

							// Uses the same times-1000 scaling as the expiry row, so t = 2 is
							// formatted as 2000.
							timeBus.addListener { _, t ->
								text = DateUtils.formatDateTime(t * 1000L)
							}
						}
						ViewHierarchy.addView(this, value)
					}
					ViewHierarchy.addView(this, timeRow)
					timeRow.layoutParams = TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

					val expireRow = (ViewGroupFactories.TABLE_ROW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as RowView).apply {

						// Hidden until a positive expiry time is set
						visibility = View.GONE

						// A value of 0 or below hides the whole row, label included, and any
						// positive value shows it. The text listener below still formats
						// non-positive values, but the row stays hidden while it holds them.
						expireTimeBus.addListener { _, expire ->
							visibility = if (expire > 0L) View.VISIBLE else View.GONE
						}

						val label = (ViewFactories.TEXT_VIEW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as TextView).apply {
							o_2.a0(this, R.style.TextViewAppearance_Medium)

							textSize = 14f

							maxLines = 1

							o_2.b0(this, R.color.blueGray4)

							TextViews.setTextResource(this, R.string.bill_expire_time_label)
						}
						ViewHierarchy.addView(this, label)
						label.layoutParams = TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
							marginEnd = DpConverter.dpToPx(context, 24)
						}

						val value = (ViewFactories.TEXT_VIEW(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(this), 0)) as TextView).apply {
							o_2.a0(this, R.style.TextViewAppearance_Medium)

							textSize = 14f

							TextViews.setSingleLine(this)

							ellipsize = TextUtils.TruncateAt.END

							// Runs independently of the visibility listener above, so the text is
							// updated even while the row is gone.
							expireTimeBus.addListener { _, expire ->
								text = DateUtils.formatDateTime(expire * 1000L)
							}
						}
						ViewHierarchy.addView(this, value)
					}
					ViewHierarchy.addView(this, expireRow)
					expireRow.layoutParams = TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
				}
				ViewHierarchy.addView(this, table)
				// The table takes the content layout's full width, so the rows stretch across the
				// card.
				ContentView.lparams(table, MATCH_PARENT, WRAP_CONTENT)
			}
			ViewHierarchy.addView(this, linear)
			ContainerView.lparams(linear, MATCH_PARENT, WRAP_CONTENT)
		}
		ViewHierarchy.addRootView(ctx, frame)
		e_2.b(MATCH_PARENT, WRAP_CONTENT, frame)
		// Assigned only after the whole tree is built and every listener is registered.
		layout = frame
	}

	/**
	 * Overrides the view from MembersView and returns the root frame built in init.
	 */
	override val view: View
		get() = layout
}
