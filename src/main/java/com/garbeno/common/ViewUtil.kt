/*
 * Collects Android view helpers: a singleton of keyboard, theme, status bar, full-screen, unit and
 * toolbar utilities, plus extension functions for colour and scale animation, listener-silent
 * switch changes, one-shot layout callbacks, keyboard inset tracking and accessibility
 * announcements. The two animation helpers share the 250 ms default duration. The keyboard inset
 * listener reads the root window insets only once the view has been laid out, deferring itself to
 * the first layout change when needed. The object keeps one piece of shared mutable state,
 * statusBarHeight.
 */
package com.garbeno.common

import android.accessibilityservice.AccessibilityServiceInfo
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.Switch
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import kotlin.math.roundToInt

object ViewUtil {

    /**
     * Shared mutable value starting at 0; no function in this object assigns it, so readers get 0
     * until a caller sets it.
     */
    var statusBarHeight = 0

    /**
     * An explicit view wins over the activity's current focus; when both are null nothing happens.
     * The input service comes from the activity, or from the view's context when the activity is
     * null.
     */
    fun closeKeyboard(activity: Activity?, focusedView: View? = null) {
        val focused = focusedView ?: (activity?.currentFocus)

        focused?.let {
            val inputMethodManager =
                (activity ?: it.context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * A null context does nothing. Without a view the soft input is toggled globally; with a view
     * an implicit show is requested for that view.
     */
    fun showKeyboard(context: Context?, view: View? = null) {
        context?.let {
            val inputManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (view == null) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            } else {
                inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * resolveAttribute follows references because resolveRefs is true; if the attribute is missing
     * the fresh TypedValue keeps its default data of 0.
     */
    fun getThemedAttribute(context: Context, themeAttr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(themeAttr, typedValue, true)

        return typedValue.data
    }

    /**
     * Converts the complex dimension to pixels with the current display metrics, and returns 0
     * when the theme does not define the attribute.
     */
    fun getActionBarSize(context: Context): Int {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
        } else {
            0
        }
    }

    /**
     * Only the first occurrence is bolded: for "Hello world" and "world", indexOf gives 6 and the
     * span covers 6 to 11. A blank or absent substring returns the text unstyled, because indexOf
     * gives -1 and fails the check.
     */
    fun boldSubstring(entireString: String, substring: String): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append(entireString)
            if (substring.isBlank()) return@apply

            val startIndex = entireString.indexOf(substring)
            val endIndex = startIndex + substring.length

            if (startIndex >= 0 && endIndex >= 0) {
                setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
            }
        }
    }

    /**
     * The status bar colour only takes effect while the window draws system bar backgrounds and is
     * not translucent, so both flags are set first.
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = color
    }

    /**
     * Hides both bars while the layout flags let content draw behind them; a null activity or
     * window returns early.
     */
    fun enterFullScreen(activity: Activity?) {
        activity ?: return
        activity.window ?: return
        activity.window?.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE
            )
    }

    /**
     * Keeps the stable layout flags so content stays laid out behind the bars, but drops the hide
     * flags so both bars reappear.
     */
    fun exitFullScreen(activity: Activity?) {
        activity ?: return
        activity.window ?: return
        activity.window?.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
    }

    /**
     * Rounds to the nearest pixel; for example 16 dp at density 2.625 gives 42.0, so 42.
     */
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    fun setVisibility(visibility: Int, vararg views: View) {
        views.forEach { it.visibility = visibility }
    }

    /**
     * Recomputed on every read; combines the flags a window needs to keep the screen on and show
     * over the lock screen, for a caller to apply.
     */
    val lockScreenWindowFlags: Int
        get() = (
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )

    /**
     * Tints the navigation and overflow icons with SRC_ATOP and reassigns each so the toolbar
     * picks up the tinted drawable; a null toolbar or an absent icon is skipped.
     */
    fun setToolbarIconColor(toolbar: Toolbar?, color: Int) {
        toolbar ?: return
        toolbar.navigationIcon?.let {
            it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            toolbar.navigationIcon = it
        }
        toolbar.overflowIcon?.let {
            it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            toolbar.overflowIcon = it
        }
    }
}

/**
 * Resolves the specified theme attribute and returns its data value.
 *
 * Note - This can only be called on themed elements
 *
 * @param attr R.attr.<theme_style>
 */
fun Resources.Theme.getColor(attr: Int): Int {
    // Resolves against this theme rather than a context's theme, and gives 0 when the attribute is
    // missing.
    val typedValue = TypedValue()
    resolveAttribute(attr, typedValue, true)

    return typedValue.data
}

/**
 * Animates only when the background is a ColorDrawable, starting from its current colour; any
 * other background is left unchanged. ArgbEvaluator interpolates each colour channel, and every
 * frame sets the background colour.
 */
fun View.animateBackgroundColor(colorTo: Int) {
    val patchPanelBackground = this.background
    if (patchPanelBackground is ColorDrawable) {
        val panelColor = patchPanelBackground.color
        ValueAnimator.ofObject(ArgbEvaluator(), panelColor, colorTo).apply {
            duration = ANIMATION_DURATION
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
        }.start()
    }
}

/**
 * Default duration in milliseconds, shared by animateBackgroundColor and animateScale.
 */
private const val ANIMATION_DURATION = 250L

// Swap states without letting [onCheckedChangeListener] know it's being changed
fun Switch.safeToggle(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
    // The listener is removed before toggling and installed afterwards, so the passed listener
    // replaces whatever was set before.
    setOnCheckedChangeListener(null)
    toggle()
    setOnCheckedChangeListener(onCheckedChangeListener)
}

// Set [value] without letting [onCheckedChangeListener] know it's being changed
fun Switch.safeSetChecked(value: Boolean, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
    // Same pattern as safeToggle, but sets an explicit state instead of flipping it.
    setOnCheckedChangeListener(null)
    isChecked = value
    setOnCheckedChangeListener(onCheckedChangeListener)
}

// Invoke [block] when global layout has been performed
fun View.runOnGlobalLayout(block: () -> Unit) {
    // The listener removes itself before running block, so block runs once, after the next global
    // layout, even if later layouts follow.
    viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    )
}

// Invoke [keyboardCallback] when keyboard opens or closes, returns true if keyboard opened and provides keyboard height
fun View.addKeyboardInsetListener(keyboardCallback: (Boolean, Int) -> Unit) {
    // Before the first layout, or while a layout is pending, the root insets may not be ready, so
    // the setup waits for one layout change; otherwise it runs immediately with the same logic.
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
                    // Requires API 30 for WindowInsets.Type. The bar height is captured once and
                    // subtracted from the IME inset: an IME bottom of 900 with a 48 px bar reports
                    // 852.
                    val navBarHeight = rootWindowInsets?.getInsets(WindowInsets.Type.systemBars())?.bottom ?: 0
                    var keyboardOpen = rootWindowInsets?.isVisible(type) ?: false
                    var keyboardHeight = (rootWindowInsets?.getInsets(type)?.bottom ?: 0) - navBarHeight
                    keyboardCallback(keyboardOpen, keyboardHeight)
                    // Replaces any earlier insets listener on this view. It calls
                    // onApplyWindowInsets itself so default handling still runs, and returns the
                    // insets unconsumed.
                    setOnApplyWindowInsetsListener { _, insets ->
                        val isOpen = insets.isVisible(type)
                        val height = insets.getInsets(type).bottom - navBarHeight

                        // Fires on a change of open state or when the height grows. The stored
                        // height only updates when the callback fires, so after 800 and then 850,
                        // a later 820 is not reported.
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
        )
    } else {
        // Immediate path for a view already laid out; it mirrors the deferred branch above.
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

/**
 * True when accessibility is on and any spoken-feedback service is enabled, whichever service that
 * is.
 */
fun Context.isTalkbackEnabled(): Boolean {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (!am.isEnabled) {
        return false
    }
    val spokenServicesList =
        am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
    if (spokenServicesList.isEmpty()) {
        return false
    }
    return true
}

/**
 * Sends an announcement of the resource text only while accessibility is enabled; a null event is
 * skipped.
 */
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

/**
 * Both axes play the same keyframes together, each over the given duration; 1f, 0.9f, 1f shrinks
 * the view and restores it. The set starts at once and is returned so the caller can cancel it.
 */
fun View.animateScale(
    duration: Long =
        ANIMATION_DURATION,
    postAnimationAction: (View) -> Unit,
    vararg scaleSequence: Float
): AnimatorSet {
    return AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(this@animateScale, "scaleX", *scaleSequence).setDuration(duration),
            ObjectAnimator.ofFloat(this@animateScale, "scaleY", *scaleSequence).setDuration(duration)
        )
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
                /* no op */
            }

            // Cancelling an Animator also calls onAnimationEnd, so clickability is restored and
            // the action runs after a cancel too.
            override fun onAnimationEnd(animator: Animator) {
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
