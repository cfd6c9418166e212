/*
 * A picker view item built only from its header text.
 */
package com.garbeno.common.reactionpicker.domain.model

import androidx.annotation.Keep

@Keep
class CategoryHeaderViewItem(text: String) : ReactionPickerViewItem(text)
