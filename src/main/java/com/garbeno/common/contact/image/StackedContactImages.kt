/*
 * Draws a row of overlapping circular contact images. The public composable picks how many images
 * to show and loops over them. The private helper draws one image over a border-colored circle at
 * a horizontal offset.
 */
package com.garbeno.common.contact.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Displays several stacked [ContactImage]s.
 *
 * Rendering stops after [limit] images have been displayed.
 * The last image will be borderless.
 */
@Composable
fun StackedContactImages(
    imageUrls: List<String>,
    imageSize: Dp,
    limit: Int,
    imagePadding: Dp,
    borderWidth: Dp,
    backgroundColor: Color,
    loadingColor: Color
) {
    // This is the index of the deepest image shown. For example, a limit of 3 with 5 URLs gives 2.
    // An empty list or a limit of 0 gives -1, so nothing is drawn.
    val lastImageIndex = remember(limit, imageUrls.size) { minOf(limit - 1, imageUrls.lastIndex) }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.CenterStart
    ) {
        // Counting down means index 0 is composed last, so it is drawn on top of the others in the
        // Box. The borderless image ends up at the bottom.
        for (i in lastImageIndex downTo 0) {
            // Last image will be without borders.
            val imageBorderWidth = if (i == lastImageIndex) 0.dp else borderWidth

            // Each image starts imagePadding * i from the left. With imagePadding 10.dp, image 2
            // starts at 20.dp.
            StackedContactImage(
                url = imageUrls[i],
                size = imageSize,
                borderWidth = imageBorderWidth,
                borderColor = backgroundColor,
                loadingColor = loadingColor,
                PaddingValues(start = imagePadding * i)
            )
        }
    }
}

@Composable
private fun StackedContactImage(
    url: String,
    size: Dp,
    borderWidth: Dp,
    borderColor: Color,
    loadingColor: Color,
    padding: PaddingValues
) {
    Box(
        // Backgrounds provide illusion of overlap.
        modifier = Modifier
            .background(Color.Transparent)
            .padding(padding),
        contentAlignment = Alignment.CenterStart
    ) {
        // Circular border drawn as a background circle behind the image.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(borderColor)
                .size(size + (borderWidth / 2))
        ) {}
        // This is composed after the border circle so it sits on top. The circle is borderWidth /
        // 2 larger and shares the start edge, so its color shows past the image's end side.
        ContactImage(
            url = url,
            size = size,
            loadingColor = loadingColor,
        )
    }
}
