package com.garbeno.common.search.inputbar.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** The backspace key's shape, a tag pointing left that the X sits on. */
val backspaceBackground: ImageVector =
    ImageVector.Builder("BackspaceBackground", 24.dp, 24.dp, 24f, 24f).apply {
        path(fill = SolidColor(Color.Black)) {
            moveTo(8f, 4f)
            lineTo(23f, 4f)
            lineTo(23f, 20f)
            lineTo(8f, 20f)
            lineTo(1f, 12f)
            close()
        }
    }.build()
