/*
 * Adapts one picker item for display in the picker list.
 */
package com.garbeno.common.reactionpicker.domain.model

import androidx.annotation.Keep

@Keep
class ReactionViewItem(
    reactionPickerItem: ReactionPickerItem
) : ReactionPickerViewItem(reactionPickerItem.formattedEmoji) {
    /**
     * Null when the source item has no skin-tone list.
     */
    val skinTones: List<String>? = reactionPickerItem.skinTones?.map { it.formattedEmoji }
}
