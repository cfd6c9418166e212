package com.garbeno.room.controller.core.ui.view

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garbeno.common.ViewUtil
import com.garbeno.room.controller.core.ui.R
import com.garbeno.room.controller.core.ui.databinding.DialerBinding
import java.time.Duration
import java.util.Locale

/**
 * A compound [View] that acts as a basic telephony dialer.
 */
class Dialer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs), View.OnClickListener, View.OnLongClickListener {
    private val binding: DialerBinding = DialerBinding.bind(View.inflate(context, R.layout.dialer, this))

    /**
     * Empty means unset; the getter then falls back to "US", so the formatter always receives a
     * region.
     */
    private var countryCode: String = ""
        get() = field.ifEmpty { Locale.US.country }
        set(value) { field = value }

    /**
     * Whether or not this [Dialer] should be displayed as a DTMF keypad. When [isDtmfKeypad] is
     * enabled, call and backspace buttons will be hidden.
     */
    private var isDtmfKeypad = false

    /**
     * Property initializers bypass the setter, so init assigns through the setter to actually tint
     * the button.
     */
    private var backspaceTintColor = ViewUtil.getThemedAttribute(context, R.attr.colorOnPrimary)
        set(value) {
            field = value
            binding.backspace.setColorFilter(value)
        }

    private var numberTextColor = ViewUtil.getThemedAttribute(context, R.attr.colorOnPrimary)
        set(value) {
            field = value
            binding.number.setTextColor(value)
        }

    /**
     * Whether or not the call button is visible.
     */
    var isCallButtonVisible: Boolean
        get() = binding.call.visibility == View.VISIBLE
        set(value) { binding.call.visibility = if (value) View.VISIBLE else View.GONE }

    private var isBackspaceVisible: Boolean
        get() = binding.backspace.visibility == View.VISIBLE
        set(value) { binding.backspace.visibility = if (value) View.VISIBLE else View.GONE }

    /**
     * A [PhoneNumberFormattingTextWatcher] that will auto-format phone numbers. We store a reference
     * to it in order to remove it before adding it again to avoid accumulating TextWatchers in the
     * EditText each time this is called.
     */
    private var phoneNumberTextWatcher: PhoneNumberFormattingTextWatcher? = null

    private var toneGenerator: ToneGenerator? = null
    /**
     * Lazy, so the service is looked up on the first tone. If it is null, no ringer mode matches
     * and tones always play.
     */
    private val audioManager: AudioManager? by lazy {
        context.applicationContext?.let { ContextCompat.getSystemService(it, AudioManager::class.java) }
    }

    /**
     * Guards toneGenerator, which onVisibilityAggregated creates and playTone uses.
     */
    private val toneGeneratorLock = Any()

    /**
     * Set this to handle call button clicks. The string will be the number of the call to be
     * placed.
     */
    var onCallButtonClicked: ((String) -> Unit)? = null

    /**
     * Set this to handle digit button clicks. The string will be the digit that was pressed.
     */
    var onNumberButtonClicked: ((String) -> Unit)? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.Dialer, 0, 0).apply {
            isDtmfKeypad = getBoolean(R.styleable.Dialer_isDtmfKeypad, false)
            backspaceTintColor = getColor(
                R.styleable.Dialer_backspaceTintColor,
                ViewUtil.getThemedAttribute(context, R.attr.colorOnPrimary)
            )
            numberTextColor = getColor(
                R.styleable.Dialer_numberTextColor,
                ViewUtil.getThemedAttribute(context, R.attr.colorOnPrimary)
            )

            recycle()
        }

        // Hides the soft keyboard; digits enter through the buttons via keyPressed.
        binding.number.showSoftInputOnFocus = false

        isCallButtonVisible = !isDtmfKeypad

        // Must follow reading isDtmfKeypad from attributes, because DTMF keypads get no formatter.
        updatePhoneNumberFormatter()

        // Sets the initial state; the listener below reacts only to later edits.
        isBackspaceVisible = (binding.number.text?.isNotEmpty() == true)
        binding.number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Stays hidden on a DTMF keypad even when digits are present.
                isBackspaceVisible = s?.isNotEmpty() == true && !isDtmfKeypad
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        arrayOf(
            binding.one, binding.two, binding.three,
            binding.four, binding.five, binding.six,
            binding.seven, binding.eight, binding.nine,
            binding.zero,
            binding.star,
            binding.pound,
            binding.backspace,
            binding.call
        ).forEach {
            it.setOnClickListener(this)
            // Long click: zero inserts "+", call dials, backspace clears. Other buttons return
            // false, so their normal click still fires.
            it.setOnLongClickListener(this)
        }
    }

    /**
     * Render the code which is used to display [Dialer] with a specific code.
     *
     * @param numberFormatterCountryCode The 2-letter ISO 3166-1 code of the country which is used
     * to display a phone number. For example, "US" or "us".
     *
     * @see Locale.getCountry
     * @see java.util.Locale.Builder.setRegion
     */
    fun updateNumberFormatterCountryCode(numberFormatterCountryCode: String) {
        countryCode = numberFormatterCountryCode
        updatePhoneNumberFormatter()
    }

    private fun updatePhoneNumberFormatter() {
        if (!isDtmfKeypad) {
            // Removes the previous formatter first so repeated country changes don't stack
            // watchers that each reformat the text.
            phoneNumberTextWatcher?.let {
                binding.number.removeTextChangedListener(it)
            }

            phoneNumberTextWatcher = PhoneNumberFormattingTextWatcher(countryCode)
            binding.number.addTextChangedListener(phoneNumberTextWatcher)
        }
    }

    private fun playTone(tone: Int, durationMs: Duration = TONE_LENGTH) {
        when (audioManager?.ringerMode) {
            // No tone in silent or vibrate mode; haptics and text input still happen in
            // keyPressed.
            AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE -> return
        }

        synchronized(toneGeneratorLock) {
            // A null generator (view not visible, or creation failed) only logs; the key is still
            // handled. 150 ms becomes startTone(tone, 150).
            toneGenerator?.startTone(tone, durationMs.toMillis().toInt()) ?: run {
                Log.w(TAG, "playTone: toneGenerator == null, tone: $tone")
            }
        }
    }

    private fun keyPressed(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_0 -> playTone(ToneGenerator.TONE_DTMF_0)
            KeyEvent.KEYCODE_1 -> playTone(ToneGenerator.TONE_DTMF_1)
            KeyEvent.KEYCODE_2 -> playTone(ToneGenerator.TONE_DTMF_2)
            KeyEvent.KEYCODE_3 -> playTone(ToneGenerator.TONE_DTMF_3)
            KeyEvent.KEYCODE_4 -> playTone(ToneGenerator.TONE_DTMF_4)
            KeyEvent.KEYCODE_5 -> playTone(ToneGenerator.TONE_DTMF_5)
            KeyEvent.KEYCODE_6 -> playTone(ToneGenerator.TONE_DTMF_6)
            KeyEvent.KEYCODE_7 -> playTone(ToneGenerator.TONE_DTMF_7)
            KeyEvent.KEYCODE_8 -> playTone(ToneGenerator.TONE_DTMF_8)
            KeyEvent.KEYCODE_9 -> playTone(ToneGenerator.TONE_DTMF_9)
            KeyEvent.KEYCODE_STAR -> playTone(ToneGenerator.TONE_DTMF_S)
            KeyEvent.KEYCODE_POUND -> playTone(ToneGenerator.TONE_DTMF_P)
            KeyEvent.KEYCODE_DEL -> playTone(ToneGenerator.TONE_DTMF_D)
        }
        // KEYCODE_PLUS matches no tone, so a long-pressed zero gives feedback and text but no
        // sound.
        binding.number.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)

        // A synthetic key-down lets the EditText insert or delete at the cursor as a hardware key
        // would. The callback runs for every key, backspace included.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
        binding.number.onKeyDown(keyCode, event)
        onNumberButtonClicked?.invoke(event.number.toString())
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.call -> onDialoutCall()
            R.id.one -> keyPressed(KeyEvent.KEYCODE_1)
            R.id.two -> keyPressed(KeyEvent.KEYCODE_2)
            R.id.three -> keyPressed(KeyEvent.KEYCODE_3)
            R.id.four -> keyPressed(KeyEvent.KEYCODE_4)
            R.id.five -> keyPressed(KeyEvent.KEYCODE_5)
            R.id.six -> keyPressed(KeyEvent.KEYCODE_6)
            R.id.seven -> keyPressed(KeyEvent.KEYCODE_7)
            R.id.eight -> keyPressed(KeyEvent.KEYCODE_8)
            R.id.nine -> keyPressed(KeyEvent.KEYCODE_9)
            R.id.zero -> keyPressed(KeyEvent.KEYCODE_0)
            R.id.pound -> keyPressed(KeyEvent.KEYCODE_POUND)
            R.id.star -> keyPressed(KeyEvent.KEYCODE_STAR)
            R.id.backspace -> keyPressed(KeyEvent.KEYCODE_DEL)
            else -> Log.wtf(TAG, "Unexpected onClick() event from: $view")
        }
    }

    override fun onLongClick(view: View): Boolean {
        when (view.id) {
            R.id.zero -> {
                keyPressed(KeyEvent.KEYCODE_PLUS)
                return true
            }

            R.id.call -> {
                onDialoutCall()
                return true
            }

            R.id.backspace -> {
                // Clears all text at once, with no tone, haptic or onNumberButtonClicked call.
                binding.number.text.clear()
                return true
            }

            else -> return false
        }
    }

    /**
     * Whenever the [Dialer] reaches a visibility state that would render it "visible", creates the
     * [toneGenerator] if it has not yet been created. Destroys it if it would render the view
     * "not-visible".
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)

        // Created at most once per visible period. On failure it stays null and playTone just
        // logs.
        if (isVisible) {
            synchronized(toneGeneratorLock) {
                if (toneGenerator == null) {
                    toneGenerator = try {
                        ToneGenerator(DIAL_TONE_STREAM_TYPE, TONE_RELATIVE_VOLUME)
                    } catch (e: RuntimeException) {
                        Log.w(TAG, "Exception caught while creating local tone generator: $e")
                        null
                    }
                }
            }
        } else {
            // Frees the native tone resource while hidden; it is recreated the next time the view
            // becomes visible.
            toneGenerator?.release()
            toneGenerator = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Detaches the formatter from the EditText; only updatePhoneNumberFormatter adds one
        // again.
        phoneNumberTextWatcher?.let {
            binding.number.removeTextChangedListener(it)
        }
    }

    private fun onDialoutCall() {
        Log.d(TAG, "OnClick: Dialer call button clicked.")
        binding.call.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

        val dialerText = binding.number.text.toString()
        // An empty number never reaches onCallButtonClicked; only a log line results.
        if (dialerText.isEmpty()) {
            Log.d(TAG, "Dialer number is empty.")
            return
        }

        onCallButtonClicked?.invoke(dialerText)
    }

    companion object {
        private val TAG = Dialer::class.java.toString()

        /**
         * The relative volume of the tone.
         */
        private const val TONE_RELATIVE_VOLUME = 80

        /**
         * Stream type used to play the DTMF tones.
         */
        private const val DIAL_TONE_STREAM_TYPE = AudioManager.STREAM_DTMF

        /**
         * The length of the tone in milliseconds.
         */
        private val TONE_LENGTH = Duration.ofMillis(150)
    }
}
