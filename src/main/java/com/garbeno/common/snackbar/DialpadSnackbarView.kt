package com.garbeno.common.snackbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The root of ac_dialpad_snackbar (AcDialpadSnackbarBinding); its content is added by the caller. */
class DialpadSnackbarView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
