package com.garbeno.common

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import kotlin.math.roundToInt

/**
 * Holds 0 until a caller assigns it.
 */
object ViewUtil {

    var statusBarHeight = 0

    fun closeKeyboard(activity: Activity?, focusedView: View? = null) {
        // An explicitly passed view wins over the activity's current focus. With neither, nothing
        // is hidden.
        val focused = focusedView ?: (activity?.currentFocus)

        focused?.let {
            val inputMethodManager =
                (activity ?: it.context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun showKeyboard(context: Context?, view: View? = null) {
        context?.let {
            val inputManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (view == null) {
                // With no view, this toggles rather than shows, so calling it while the keyboard
                // is already up hides it.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            } else {
                inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun getThemedAttribute(context: Context, themeAttr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(themeAttr, typedValue, true)

        // An unresolved attribute gives 0 from the fresh TypedValue.
        return typedValue.data
    }

    fun getActionBarSize(context: Context): Int {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            // Converts the theme dimension to whole pixels, e.g. 56dp at density 2.0 gives 112.
            TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
        } else {
            0
        }
    }

    fun boldSubstring(entireString: String, substring: String): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append(entireString)
            // A blank substring leaves the text unstyled. This also keeps indexOf("") from
            // matching at index 0.
            if (substring.isBlank()) return@apply

            // Only the first, case-sensitive match is bolded, e.g. "Call Bob Bob" with "Bob" spans
            // 5 to 8.
            val startIndex = entireString.indexOf(substring)
            val endIndex = startIndex + substring.length

            if (startIndex >= 0 && endIndex >= 0) {
                setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
            }
        }
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // The status bar color only takes effect when the window draws bar backgrounds and
        // translucent status is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = color
    }

    fun enterFullScreen(activity: Activity?) {
        activity ?: return
        activity.window ?: return
        // With IMMERSIVE, a swipe brings the bars back and they stay until the flags are reset.
        activity.window?.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE
            )
    }

    fun exitFullScreen(activity: Activity?) {
        activity ?: return
        activity.window ?: return
        // The layout flags are kept so content stays laid out behind the bars and doesn't jump
        // when they reappear.
        activity.window?.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 and then 28.
     */
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    fun setVisibility(visibility: Int, vararg views: View) {
        views.forEach { it.visibility = visibility }
    }

    val lockScreenWindowFlags: Int
        get() = (
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )

    fun setToolbarIconColor(toolbar: Toolbar?, color: Int) {
        toolbar ?: return
        toolbar.navigationIcon?.let {
            // SRC_ATOP tints only opaque pixels, so the icon shape is kept.
            it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            toolbar.navigationIcon = it
        }
        toolbar.overflowIcon?.let {
            it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            toolbar.overflowIcon = it
        }
    }
}
