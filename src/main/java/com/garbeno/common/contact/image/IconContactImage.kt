/*
 * Draws a vector icon centred on a filled circle of the given diameter, tinted with the foreground
 * colour and optionally mirrored.
 */
package com.garbeno.common.contact.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

@Composable
fun IconContactImage(
    image: ImageVector,
    size: Dp,
    isRotated: Boolean,
    background: Color,
    onBackground: Color
) {
    // Clipping before the background keeps the fill inside the circle; a rotationY of 180 degrees
    // flips the whole layer left to right, which on a circle visibly mirrors only the icon.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(background)
            .size(size)
            .graphicsLayer { rotationY = if (isRotated) 180f else 0f },
        contentAlignment = Alignment.Center
    ) {
        // A null content description leaves the icon out of accessibility announcements.
        Icon(imageVector = image, contentDescription = null, tint = onBackground)
    }
}
