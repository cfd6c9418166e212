/*
 * Draws a circular placeholder whose fill alpha comes from a State<Float>, by default the one from
 * loadingAlpha.
 */
package com.garbeno.common.contact.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garbeno.common.loading.loadingAlpha

@Composable
fun LoadingContactImage(
    size: Dp,
    color: Color,
    alpha: State<Float> = loadingAlpha()
) {
    // Reading alpha.value here recomposes the box whenever that state changes; copy replaces the
    // colour's own alpha rather than multiplying it.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = alpha.value))
            .size(size)
    )
}

/**
 * Uses the default alpha state on a 32 dp light grey circle.
 */
@Composable
@Preview
private fun LoadingContactImagePreview() {
    LoadingContactImage(size = 32.dp, color = Color.LightGray)
}
