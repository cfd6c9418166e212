/*
 * Supplies default styling for a contact row. Its factory functions build the typography,
 * dimension and color holders, and every parameter has a preset default, so callers override only
 * what they need.
 */
package com.garbeno.common.contact

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garbeno.common.theme.DialpadTheme

object ContactRowDefaults {

    /**
     * Composable because its default styles read theme colors. Titles default to 16sp bold and
     * descriptions to 14sp, and each wraps to at most two lines before ellipsizing.
     */
    @Composable
    fun contactRowTypography(
        titleStyle: TextStyle = TextStyle(
            color = DialpadTheme.colors.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        ),
        descriptionStyle: TextStyle = TextStyle(
            color = DialpadTheme.colors.onSurfaceVariant,
            fontSize = 14.sp,
        ),
        titleFormat: TextFormat = TextFormat(maxLines = 2, overflow = TextOverflow.Ellipsis),
        descriptionFormat: TextFormat = TextFormat(maxLines = 2, overflow = TextOverflow.Ellipsis),
    ): ContactRowTypography = ContactRowTypography(
        titleStyle,
        descriptionStyle,
        titleFormat,
        descriptionFormat,
    )

    /**
     * Not composable, since no default reads the theme. Its default row padding sets no end value,
     * giving start 16dp, top 8dp, bottom 8dp and end 0dp.
     */
    fun contactRowDimensions(
        imageSize: Dp = 32.dp,
        contentPadding: Dp = 16.dp,
        padding: PaddingValues = PaddingValues(start = 16.dp, top = 8.dp, bottom = 8.dp),
        descriptionPadding: PaddingValues = PaddingValues(start = 16.dp),
    ): ContactRowDimensions = ContactRowDimensions(
        imageSize,
        contentPadding,
        padding,
        descriptionPadding
    )

    /**
     * The background defaults to transparent, so whatever lies behind the row shows through.
     */
    @Composable
    fun contactRowColors(
        backgroundColor: Color = Color.Transparent,
        decorationColor: Color = DialpadTheme.colors.decoration,
    ): ContactRowColors = ContactRowColors(
        backgroundColor,
        decorationColor
    )
}
