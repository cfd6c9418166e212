package com.garbeno.common.loading

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** The alpha of loading placeholders: a pulse between 0.3 and 1 that every reader shares. */
@Composable
fun loadingAlpha(): State<Float> =
    rememberInfiniteTransition(label = "loading").animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 800), RepeatMode.Reverse),
        label = "loadingAlpha"
    )
