/*
 * Lays out a full-screen dialer in Compose, with a top row holding a back button and a clock, and
 * a dialer view anchored at the bottom that is inflated through view binding. User actions leave
 * through the DialerScreenInterface passed in: the back button calls onClickBack, and the dialer's
 * onCallButtonClicked is pointed at the interface method of the same name. The country code is
 * handed to the dialer in the update block, which runs after inflation and again on recomposition.
 */
@file:Suppress("DEPRECATION_ERROR") // rememberRipple, kept as the code calls it

package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.room.controller.core.ui.R
import com.garbeno.room.controller.core.ui.databinding.DialerComposeBinding

/**
 * contentColor tints both the back arrow and the clock, so one argument recolors the whole top
 * row.
 */
@Composable
fun DialerScreenContent(
    dialerScreenInterface: DialerScreenInterface,
    dialoutDidCountryCode: String,
    modifier: Modifier = Modifier,
    contentColor: Color = DialpadTheme.colors.onPrimary,
) {
    // The padding comes after fillMaxSize, so it insets the children rather than shrinking the
    // box.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .padding(top = 20.dp, bottom = 36.dp, start = 16.dp, end = 30.dp),
    ) {
        Box(
            modifier =
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .align(Alignment.TopStart),
        ) {
            // The same interaction source goes to both IconButton and the indication modifier, so
            // the custom ripple reacts to the button's presses; remember keeps it across
            // recompositions.
            val interactionSource = remember { MutableInteractionSource() }

            // With bounded = false, the ripple can spread beyond the 52dp button width, drawn in
            // onSurface at half alpha.
            IconButton(
                onClick = dialerScreenInterface::onClickBack,
                interactionSource = interactionSource,
                modifier =
                    Modifier
                        .align(Alignment.CenterStart)
                        .wrapContentHeight()
                        .width(52.dp)
                        .indication(
                            interactionSource = interactionSource,
                            indication =
                                rememberRipple(
                                    bounded = false,
                                    color = DialpadTheme.colors.onSurface.copy(alpha = 0.5f),
                                ),
                        ),
            ) {
                // The 36dp icon sits centered inside the 52dp-wide button.
                Icon(
                    painter = painterResource(id = R.drawable.ic_back_arrow),
                    contentDescription = stringResource(R.string.back_button),
                    modifier = Modifier.size(36.dp).align(Alignment.Center),
                    tint = contentColor,
                )
            }

            // CenterEnd places the clock on the opposite side of the row from the back button.
            Clock(
                modifier = Modifier.align(Alignment.CenterEnd),
                contentColor = contentColor,
            )
        }

        // Dialer view
        AndroidViewBinding(
            factory = DialerComposeBinding::inflate,
            update = {
                dialer.onCallButtonClicked = dialerScreenInterface::onCallButtonClicked
                dialer.updateNumberFormatterCountryCode(dialoutDidCountryCode)
            },
            modifier =
                Modifier
                    .align(
                        Alignment.BottomCenter,
                    )
                    .padding(bottom = 20.dp),
        )
    }
}
