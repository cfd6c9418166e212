/*
 * Pairs text styles with line-limit formats for a contact row's title and description.
 */
package com.garbeno.common.contact

import androidx.compose.ui.text.TextStyle

data class ContactRowTypography(
    val titleStyle: TextStyle,
    val descriptionStyle: TextStyle,
    val titleFormat: TextFormat,
    val descriptionFormat: TextFormat,
)
