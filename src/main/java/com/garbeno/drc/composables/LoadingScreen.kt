/*
 * Draws a dimmed full-screen overlay with a white spinner centred on it while loading, and nothing
 * otherwise.
 */
package com.garbeno.drc.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun LoadingScreen(isLoading: Boolean = false, modifier: Modifier = Modifier) {
    // With isLoading false, which is the default, nothing is emitted, so callers can keep this in
    // the tree at all times.
    if (isLoading) {
        // The caller's modifier comes first, then fillMaxSize and a 60% black background that dims
        // whatever lies beneath.
        Box(
            modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        ) {
            Box(
                Modifier
                    .padding(16.dp)
                    .align(Alignment.Center)
            ) {
                CircularProgressIndicator(color = Color.White)
            }
        }
    }
}

@Preview
@Composable
fun LoadingScreenPreview() {
    // Passes true, since the default would render an empty preview.
    LoadingScreen(true)
}
