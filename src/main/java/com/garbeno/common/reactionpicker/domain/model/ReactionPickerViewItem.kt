package com.garbeno.common.reactionpicker.domain.model

import androidx.annotation.Keep

/** A row of the picker's list: a category header or a reaction, shown by its text. */
@Keep
open class ReactionPickerViewItem(val text: String)
