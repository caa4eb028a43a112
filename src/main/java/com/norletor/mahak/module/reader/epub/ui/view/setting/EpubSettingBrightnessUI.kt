/*
 * Applies a stored screen brightness to the hosting activity's window and lets the user change it
 * with a slider. Construction reads "epub_screen_brightness" (default 0.5), registers
 * ScreenBrightnessLifecycleObserver, and only then overrides the window brightness, so the
 * observer records the value that was in force before. Slider moves made by the user are saved
 * back to the same key and applied to the window at once. When the activity is destroyed, the
 * observer puts the recorded brightness back and unregisters itself.
 */
package com.norletor.mahak.module.reader.epub.ui.view.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.norletor.mahak.R
import base.MembersView
import java.lang.ref.WeakReference
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.seekBar
import org.jetbrains.anko.wrapContent
import ui.AppContextHolder

class EpubSettingBrightnessUI(context: Context) : MembersView(context) {

    val container: LinearLayout

    init {
        val smallPadding = context.dip(4)
        val padding = context.dip(8)

        val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
        var brightness = mmkv.getFloat("epub_screen_brightness", 0.5f)

        // Window brightness is only touched when the context is an AppCompatActivity. For any
        // other context the slider still shows the stored value, but the window is never changed.
        if (context is AppCompatActivity) {
            // Add lifecycle observer to reset brightness when activity is destroyed
            val lifecycleObserver = ScreenBrightnessLifecycleObserver(WeakReference(context))
            context.lifecycle.addObserver(lifecycleObserver)

            // Assigning the attributes back goes through Window.setAttributes, which is what makes
            // the window pick up the change. screenBrightness takes a fraction from 0 to 1.
            context.window.attributes = context.window.attributes.apply {
                screenBrightness = brightness
            }
        }

        container = context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL

            updatePadding(padding, padding, padding, padding)

            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageResource = R.drawable.ic_vector_sun_small
                updatePadding(smallPadding, smallPadding, smallPadding, smallPadding)
            }.lparams(wrapContent, wrapContent)

            seekBar {
                max = 100
                // Maps the stored 0..1 fraction onto the 0..100 bar, e.g. 0.5 gives 50. toInt
                // truncates, so 0.555 shows as 55.
                progress = (brightness*100).toInt()
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        bar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // Only user drags are saved and applied, so setting progress from code
                        // never writes the preference back.
                        if (fromUser) {
                            // Turns the bar position back into a fraction, e.g. progress 37
                            // becomes 0.37 and progress 0 becomes 0.0.
                            val brightness = progress / 100.0f
                            val activity = this@EpubSettingBrightnessUI.context as? androidx.appcompat.app.AppCompatActivity
                            activity?.let {
                                val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                                mmkv.edit().putFloat("epub_screen_brightness", brightness).apply()
                                it.window.attributes = it.window.attributes.apply {
                                    screenBrightness = brightness
                                }
                            }
                        }
                    }

                    override fun onStartTrackingTouch(bar: SeekBar) {
                    }

                    override fun onStopTrackingTouch(bar: SeekBar) {
                    }

                })
            }.lparams {
                width = 0
                height = wrapContent
                weight = 1f
            }

            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageResource = R.drawable.ic_vector_sun
                updatePadding(smallPadding, smallPadding, smallPadding, smallPadding)
            }.lparams(wrapContent, wrapContent)


        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }

    }

    override fun getView(): View {
        return container
    }

    class ScreenBrightnessLifecycleObserver(val activityRef: WeakReference<AppCompatActivity>) : LifecycleObserver {

        /**
         * Stays -1 if the activity is already gone at construction. On a window, a negative
         * brightness means no override, so restoring -1 hands control back to the system setting.
         */
        var originalBrightness: Float = -1f

        /**
         * Runs when the observer is built, which is before the panel sets its own brightness, so
         * the value captured here is the one from before the override.
         */
        init {
            activityRef.get()?.let { activity ->
                originalBrightness = activity.window.attributes.screenBrightness
            }
        }

        /**
         * Restores the recorded value and then removes itself. If the weak reference has been
         * cleared, nothing happens and the observer stays registered.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun backToDefaultBrightness() {
            activityRef.get()?.let { activity ->
                activity.window.attributes = activity.window.attributes.apply {
                    screenBrightness = originalBrightness
                }
                activity.lifecycle.removeObserver(this)
            }
        }
    }
}
