/*
 * Pairs an icon value with an index; equality compares both fields.
 */
package com.garbeno.common.reactionpicker.domain.model

import androidx.annotation.Keep

@Keep
data class ReactionCategoryViewItem(val icon: Int, val index: Int)
