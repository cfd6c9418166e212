/*
 * Draws a full-screen, cropped background that shows a bundled drawable until an image loaded from
 * a URL with Coil replaces it. The load runs in a LaunchedEffect keyed on the URL, so a new URL
 * cancels the old load and starts another.
 */
package com.garbeno.room.controller.core.ui.composables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.request.ImageRequest
import com.garbeno.room.controller.core.ui.R
import com.google.accompanist.drawablepainter.rememberDrawablePainter

@Composable
fun Background(
    backgroundImageUrl: String,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val initialDrawable = remember {
        AppCompatResources.getDrawable(context, R.drawable.background_image)
    }

    // Stays null until a load succeeds; a failed load leaves the image already shown in place,
    // including one loaded for an earlier URL.
    val drawableState = remember { mutableStateOf<Drawable?>(null) }

    LaunchedEffect(backgroundImageUrl) {
        val loadedDrawable = imageRequest(context, backgroundImageUrl)
        loadedDrawable?.let {
            drawableState.value = it
        }
    }

    val drawable = drawableState.value ?: initialDrawable
    Image(
        painter = rememberDrawablePainter(drawable),
        contentDescription = null, // Decorative element
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}

/**
 * Suspends on the app-wide Coil image loader; no error drawable is set, so a failed request
 * returns null.
 */
suspend fun imageRequest(context: Context, backgroundImageUrl: String): Drawable? {
    val loader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(backgroundImageUrl)
        .crossfade(true)
        .build()

    val result = loader.execute(request)
    return result.drawable
}
