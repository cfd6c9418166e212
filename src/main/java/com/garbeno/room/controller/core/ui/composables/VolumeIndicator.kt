/*
 * Shows a card with a volume icon, a progress bar and a percentage while showVolumeIndicator is
 * true. After a fixed delay it calls onTimeOut. The caller owns visibility: this composable never
 * hides itself and only reports the timeout. Because the timer effect is keyed on both volume and
 * the flag, each volume change restarts the countdown, so the card stays up until the delay passes
 * with no further change.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

object VolumeIndicator {
    /**
     * This is the shared four-second wait before onTimeOut fires.
     */
    val VOLUME_INDICATOR_DELAY = 4.seconds
}

@Composable
fun VolumeIndicator(
    volume: Int,
    maxSystemVolume: Int,
    onTimeOut: () -> Unit,
    showVolumeIndicator: Boolean,
    modifier: Modifier = Modifier
) {

    if (showVolumeIndicator) {
        Card(
            modifier = modifier
                .fillMaxWidth(0.7f)
                .height(60.dp),
            shape = RoundedCornerShape(8.dp),
            backgroundColor = DialpadTheme.colors.onPrimary,
            elevation = 4.dp,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A volume of zero or below picks the "down" icon. Any positive value picks "up".
                val icon = if (volume <= 0) R.drawable.ic_volume_down else R.drawable.ic_volume_up
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = DialpadTheme.colors.onSurfaceVariant
                )
                // The progress fraction is a float division. With the preview values it is 2/14 ≈
                // 0.14. maxSystemVolume is expected to be above zero.
                LinearProgressIndicator(
                    progress = volume.toFloat() / maxSystemVolume,
                    modifier = Modifier
                        .weight(1f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(50)),
                )
                // Multiplying before the integer division keeps the percentage from collapsing to
                // 0. For example, 2 * 100 / 14 = 14, truncated rather than rounded.
                Text(
                    stringResource(R.string.volume_indicator_percentage, volume * 100 / maxSystemVolume),
                    color = DialpadTheme.colors.onSurface,
                    style = dialpadTypography.h6
                )
            }
        }
    }


    // Reports a timeout once the indicator has been shown for the delay.
    LaunchedEffect(volume, showVolumeIndicator) {
        // When the flag is false, the effect ends at once and no timeout is reported.
        if (showVolumeIndicator.not()) return@LaunchedEffect
        // A new volume or flag value cancels this delay and starts a fresh one.
        delay(VolumeIndicator.VOLUME_INDICATOR_DELAY)
        onTimeOut()
    }
}

@Preview
@Composable
private fun VolumeIndicatorPreview() {
    DialpadLightTheme {
        // The positional arguments are volume 2, a maximum of 14, a no-op timeout and a visible
        // indicator, so the card shows 14%.
        VolumeIndicator(2, 14, {}, true)
    }
}
