@file:JvmName("ViewUtilKt")

package com.garbeno.common

import android.accessibilityservice.AccessibilityServiceInfo
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.CompoundButton
import android.widget.Switch
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat

/**
 * Resolves the specified theme attribute and returns its data value.
 *
 * Note - This can only be called on themed elements
 *
 * @param attr R.attr.<theme_style>
 */
fun Resources.Theme.getColor(attr: Int): Int {
    val typedValue = TypedValue()
    resolveAttribute(attr, typedValue, true)

    return typedValue.data
}

fun View.animateBackgroundColor(colorTo: Int) {
    // Only ColorDrawable backgrounds animate. Any other background is left as it is.
    val patchPanelBackground = this.background
    if (patchPanelBackground is ColorDrawable) {
        val panelColor = patchPanelBackground.color
        ValueAnimator.ofObject(ArgbEvaluator(), panelColor, colorTo).apply {
            duration = ANIMATION_DURATION
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
        }.start()
    }
}

private const val ANIMATION_DURATION = 250L

// Swap states without letting [onCheckedChangeListener] know it's being changed
fun Switch.safeToggle(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
    // toggle() notifies the listener synchronously, so it must be detached first. The passed
    // listener replaces whatever was set before.
    setOnCheckedChangeListener(null)
    toggle()
    setOnCheckedChangeListener(onCheckedChangeListener)
}

// Set [value] without letting [onCheckedChangeListener] know it's being changed
fun Switch.safeSetChecked(value: Boolean, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
    setOnCheckedChangeListener(null)
    isChecked = value
    setOnCheckedChangeListener(onCheckedChangeListener)
}

// Invoke [block] when global layout has been performed
fun View.runOnGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed before block runs, so block runs once even if it
                // triggers another layout.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    )
}

// Invoke [keyboardCallback] when keyboard opens or closes, returns true if keyboard opened and provides keyboard height
fun View.addKeyboardInsetListener(keyboardCallback: (Boolean, Int) -> Unit) {
    // Before layout, rootWindowInsets can be null or stale, so setup waits for the next layout
    // change. It then removes itself so it runs only once.
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
        addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    // height keyboard includes height of nav bar
                    val type = WindowInsets.Type.ime()
                    // The bar height is captured once and reused for every later inset.
                    val navBarHeight = rootWindowInsets?.getInsets(WindowInsets.Type.systemBars())?.bottom ?: 0
                    var keyboardOpen = rootWindowInsets?.isVisible(type) ?: false
                    // Height excludes the nav bar, e.g. an IME bottom of 900 with a 48 bar gives
                    // 852. When closed, the IME inset is 0, so the height is -48.
                    var keyboardHeight = (rootWindowInsets?.getInsets(type)?.bottom ?: 0) - navBarHeight
                    keyboardCallback(keyboardOpen, keyboardHeight)
                    // This replaces any apply-insets listener already on this view.
                    setOnApplyWindowInsetsListener { _, insets ->
                        val isOpen = insets.isVisible(type)
                        val height = insets.getInsets(type).bottom - navBarHeight

                        // Reports open/close changes and growth only. A shrink while the state is
                        // unchanged is not reported, and the stored height is not lowered.
                        if (isOpen != keyboardOpen || height > keyboardHeight) {
                            keyboardCallback(isOpen, height)
                            keyboardOpen = isOpen
                            keyboardHeight = height
                        }

                        // A set listener replaces the default handling, so the insets are passed
                        // on to it explicitly.
                        onApplyWindowInsets(insets)
                        insets
                    }
                }
            }
        )
    } else {
        val type = WindowInsets.Type.ime()
        val navBarHeight = rootWindowInsets?.getInsets(WindowInsets.Type.systemBars())?.bottom ?: 0
        var keyboardOpen = rootWindowInsets?.isVisible(type) ?: false
        var keyboardHeight = (rootWindowInsets?.getInsets(type)?.bottom ?: 0) - navBarHeight
        keyboardCallback(keyboardOpen, keyboardHeight)
        setOnApplyWindowInsetsListener { _, insets ->
            val isOpen = insets.isVisible(type)
            val height = insets.getInsets(type).bottom - navBarHeight

            if (isOpen != keyboardOpen || height > keyboardHeight) {
                keyboardCallback(isOpen, height)
                keyboardOpen = isOpen
                keyboardHeight = height
            }

            onApplyWindowInsets(insets)
            insets
        }
    }
}

fun Context.isTalkbackEnabled(): Boolean {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (!am.isEnabled) {
        return false
    }
    val spokenServicesList =
        am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
    // True for any spoken-feedback service, not just TalkBack.
    if (spokenServicesList.isEmpty()) {
        return false
    }
    return true
}

fun Context.sendBinaryStateAccessibilityEvent(@StringRes state: Int) {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (!am.isEnabled) {
        return
    }
    val event = AccessibilityEvent.obtain()
    if (event != null) {
        event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
        event.text.add(this.getString(state))
        am.sendAccessibilityEvent(event)
    }
}

fun View.animateScale(
    duration: Long =
        ANIMATION_DURATION,
    postAnimationAction: (View) -> Unit,
    vararg scaleSequence: Float
): AnimatorSet {
    return AnimatorSet().apply {
        // scaleSequence holds keyframes shared by both axes, e.g. 1f, 1.2f, 1f grows and then
        // returns.
        playTogether(
            ObjectAnimator.ofFloat(this@animateScale, "scaleX", *scaleSequence).setDuration(duration),
            ObjectAnimator.ofFloat(this@animateScale, "scaleY", *scaleSequence).setDuration(duration)
        )
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
                /* no op */
            }

            override fun onAnimationEnd(animator: Animator) {
                // onAnimationEnd also follows a cancel, so clicks are restored and the action runs
                // then too.
                this@animateScale.isClickable = true
                postAnimationAction(this@animateScale)
            }

            override fun onAnimationCancel(animator: Animator) {
                /* no op */
            }

            override fun onAnimationStart(animator: Animator) {
                /* no op */
            }
        })
    }.apply { start() }
}
