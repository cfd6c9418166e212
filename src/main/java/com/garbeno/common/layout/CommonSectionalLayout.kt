/*
 * Lays out one full-width, vertically centered row: start and content sit together in a weighted
 * inner row, and the optional end slot follows. The caller's modifier comes first, then
 * fillMaxWidth and the given padding.
 */
package com.garbeno.common.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CommonSectionalLayout(
    start: @Composable () -> Unit,
    content: @Composable () -> Unit,
    end: @Composable (() -> Unit)?,
    modifier: Modifier,
    contentPadding: Dp = 16.dp,
    padding: PaddingValues =
        PaddingValues(
            horizontal = 16 .dp,
            vertical = 12.dp
        )
) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(padding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Weight 1f gives this inner row whatever width the end slot leaves, so long content
        // shrinks rather than pushing end out of the row.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            start()
            Spacer(modifier = Modifier.width(contentPadding))
            content()
        }
        // When end is null, neither it nor its spacer is emitted, so no trailing gap remains.
        end?.let {
            Spacer(modifier = Modifier.width(contentPadding))
            it()
        }
    }
}
