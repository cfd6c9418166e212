/*
 * Builds a contact row by placing a start icon, a title-over-description column and an optional
 * end icon into CommonSectionalLayout. The caller's modifier is extended with the background color
 * and the click and long-click handlers before being handed on.
 */
package com.garbeno.common.contact.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garbeno.common.layout.CommonSectionalLayout
import com.garbeno.common.modifier.customCombinedClickable

/**
 * A generic [CommonSectionalLayout] for contacts
 */
@Composable
internal fun ContactLayout(
    title: @Composable () -> Unit,
    description: @Composable () -> Unit,
    startIcon: @Composable () -> Unit,
    endIcon: (@Composable () -> Unit)?,
    backgroundColor: Color,
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
    contentPadding: Dp,
    padding: PaddingValues,
    modifier: Modifier = Modifier,
) {
    // The nullable endIcon and both padding values are passed through unchanged, so their handling
    // is left to CommonSectionalLayout.
    CommonSectionalLayout(
        start = startIcon,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The Column stacks its children in call order, so the title sits above the
                // description, both aligned to the start edge.
                title()
                description()
            }
        },
        end = endIcon,
        modifier = modifier
            .background(backgroundColor)
            .customCombinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
            ),
        contentPadding = contentPadding,
        padding = padding,
    )
}
