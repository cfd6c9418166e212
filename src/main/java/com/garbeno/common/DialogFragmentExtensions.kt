package com.garbeno.common

import androidx.fragment.app.DialogFragment

/** Dims what lies behind the dialog by the library's amount, whatever the theme says. */
fun DialogFragment.adjustBackgroundDim() {
    dialog?.window?.setDimAmount(BACKGROUND_DIM_AMOUNT)
}

private const val BACKGROUND_DIM_AMOUNT = 0.4f
