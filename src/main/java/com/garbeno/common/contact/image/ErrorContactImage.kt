/*
 * Draws the fallback contact avatar: a circle filled with a background color, with a tinted icon
 * centered in it, plus a 32 dp design preview.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garbeno.common.R

@Composable
fun ErrorContactImage(
    size: Dp,
    contentColor: Color = Color.White,
    backgroundColor: Color = Color(0xFF81969E)
) {
    // The clip comes before the background so the fill is drawn as a circle instead of a square.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(backgroundColor)
            .size(size),
        contentAlignment = Alignment.Center
    ) {
        // The icon is only centered, not stretched, so it keeps its own size whatever size the
        // circle gets.
        Icon(
            painter = painterResource(R.drawable.ac_avatar_pound),
            contentDescription = null,
            tint = contentColor
        )
    }
}

@Preview
@Composable
private fun ErrorContactImagePreview() {
    ErrorContactImage(size = 32.dp)
}
