/*
 * Draws a row of dots that pulse in turn, each one fading and growing from its minimum to its
 * maximum and back. One infinite transition drives two float animations per dot, for alpha and for
 * scale. Both share a cycle length of numOfDots times the step delay and differ only in their
 * start offset. The Row reads these animated values on every frame and passes them to a circular
 * Spacer.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.room.common.theme.DialpadLightTheme
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun DotsProgressIndicator(
    modifier: Modifier = Modifier,
    delay: Duration = 200.milliseconds,
    dotColor: Color = DialpadTheme.colors.onPrimary,
    dotSize: Dp = 10.dp,
    maxAlpha: Float = 1f,
    maxScale: Float = 1f,
    minAlpha: Float = 0.4f,
    minScale: Float = 0.4f,
    numOfDots: Int = 9,
    spaceBetweenDots: Dp = 10.dp
) {
    val infiniteTransition = rememberInfiniteTransition()
    val delayMillis = remember { delay.inWholeMilliseconds.toInt() }
    // Length of one full cycle in milliseconds. With the defaults, 9 dots × 200 ms gives 1800 ms,
    // so each dot gets one step of the cycle as its turn.
    val duration = remember { numOfDots * delayMillis }

    // Alpha and scale are applied before the circular background, so both of them affect the drawn
    // fill.
    @Composable
    fun Dot(dotSize: Dp, color: Color, alpha: Float, scale: Float) {
        Spacer(
            modifier = Modifier
                .size(dotSize)
                .alpha(alpha)
                .scale(scale)
                .background(color, CircleShape)
        )
    }

    @Composable
    fun InfiniteTransition.animateScaleWithDelay(
        delayScale: Int
    ) = animateFloat(
        initialValue = minScale,
        targetValue = minScale,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Dot i starts its ramp at i × delay and reaches maxScale one delay later. For dot
                // 2 with the defaults, it is at minScale at 400 ms and at maxScale at 600 ms, then
                // eases back down.
                durationMillis = duration
                minScale at delayScale using LinearEasing
                maxScale at delayScale + delayMillis using LinearEasing
                minScale at delayScale + duration
            }
        )
    )

    @Composable
    fun InfiniteTransition.animateAlphaWithDelay(
        delayAlpha: Int
    ) = animateFloat(
        initialValue = minAlpha,
        targetValue = minAlpha,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Uses the same timing as the scale keyframes, so a dot brightens exactly while it
                // grows.
                durationMillis = duration
                minAlpha at delayAlpha using LinearEasing
                maxAlpha at delayAlpha + delayMillis using LinearEasing
                minAlpha at delayAlpha + duration
            }
        )
    )

    // Each dot pulses once per cycle, offset by its index.
    val dots = (0 until numOfDots).map {
        // Offsets grow by one delay step per index, so dot 0 pulses first and the wave runs from
        // left to right.
        val dotAlpha = infiniteTransition.animateAlphaWithDelay(
            delayAlpha = it * delayMillis
        )
        val dotScale = infiniteTransition.animateScaleWithDelay(
            delayScale = it * delayMillis
        )
        dotAlpha to dotScale
    }
    Row(modifier = modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        dots.forEach { (alpha, scale) ->
            Dot(dotSize = dotSize, color = dotColor, alpha = alpha.value, scale = scale.value)
            // A gap follows every dot, including the last one, so the row ends with a trailing
            // space of spaceBetweenDots.
            Spacer(Modifier.width(spaceBetweenDots))
        }
    }
}

@Preview
@Composable
fun DotsPreview() {
    DialpadLightTheme {
        DotsProgressIndicator()
    }
}
