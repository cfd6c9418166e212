/*
 * Inflates the dialer_number layout into this ConstraintLayout and shows a title and subtitle,
 * each with its own text color. Each private property's setter writes its value straight to the
 * bound view, and init fills all four from XML attributes once, falling back to the theme's
 * colorOnPrimary.
 */
package com.garbeno.room.controller.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbeno.common.ViewUtil
import com.garbeno.room.controller.core.ui.R
import com.garbeno.room.controller.core.ui.databinding.DialerNumberBinding

class DialerNumber @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {
    /**
     * With this as root, View.inflate attaches the layout to this view and returns it, so bind
     * finds the title and subTitle children here.
     */
    private val binding: DialerNumberBinding = DialerNumberBinding.bind(
        View.inflate(context, R.layout.dialer_number, this)
    )

    private var title: String? = null
        set(value) {
            field = value
            binding.title.text = value
        }
    /**
     * A property initializer skips the setter, so this color reaches the view only when init
     * assigns it again.
     */
    private var titleTextColor = ViewUtil.getThemedAttribute(context, R.attr.colorOnPrimary)
        set(value) {
            field = value
            binding.title.setTextColor(value)
        }
    private var subTitle: String? = null
        set(value) {
            field = value
            binding.subTitle.text = value
        }
    private var subTitleTextColor = ViewUtil.getThemedAttribute(context, R.attr.colorOnPrimary)
        set(value) {
            field = value
            binding.subTitle.setTextColor(value)
        }

    init {
        val attributes = R.styleable.DialerNumber
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            attributes,
            0,
            0
        )
        title = styledAttributes.getString(R.styleable.DialerNumber_numberViewTitle)
        subTitle = styledAttributes.getString(R.styleable.DialerNumber_numberViewSubTitle)
        titleTextColor = styledAttributes.getColor(
            R.styleable.DialerNumber_numberViewTitleTextColor,
            ViewUtil.getThemedAttribute(context, R.attr.colorOnPrimary)
        )
        subTitleTextColor = styledAttributes.getColor(
            R.styleable.DialerNumber_numberViewSubTitleTextColor,
            ViewUtil.getThemedAttribute(context, R.attr.colorOnPrimary)
        )
        // Recycle only after every read, since the array can't be read once recycled.
        styledAttributes.recycle()
    }
}
