/*
 * Holds the image size and paddings for a contact row, as built by
 * ContactRowDefaults.contactRowDimensions.
 */
package com.garbeno.common.contact

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

data class ContactRowDimensions(
    val imageSize: Dp,
    val contentPadding: Dp,
    val padding: PaddingValues,
    val descriptionPadding: PaddingValues,
)
