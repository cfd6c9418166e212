/*
 * Loads a contact picture from a URL and picks what to draw from the painter's load state. A
 * successful load shows the image cropped into a circle, with optional fading and desaturation. An
 * empty or in-progress request shows the loading placeholder, and a failed one shows the error
 * avatar.
 */
package com.garbeno.common.contact.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage

@Composable
fun ContactImage(
    url: String,
    size: Dp,
    alpha: Float = 1f,
    saturation: Float = 1f,
    loadingColor: Color,
) {
    SubcomposeAsyncImage(model = url, contentDescription = null) {
        val state = painter.state
        when {
            state is AsyncImagePainter.State.Success -> {
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(size)
                        .alpha(alpha),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.colorMatrix(
                        ColorMatrix().apply {
                            // A saturation of 1 keeps the loaded colors and 0 turns the picture
                            // grayscale.
                            setToSaturation(saturation)
                        }
                    )
                )
            }
            // Empty is matched by equality rather than by type, and it shares the placeholder with
            // Loading so the slot is not blank before the request starts.
            state == AsyncImagePainter.State.Empty ||
            state is AsyncImagePainter.State.Loading -> {
                LoadingContactImage(size, loadingColor)
            }
            // The error avatar ignores alpha and saturation and uses its own default colors.
            state is AsyncImagePainter.State.Error -> {
                ErrorContactImage(size)
            }
        }
    }
}
