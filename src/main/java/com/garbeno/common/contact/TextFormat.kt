/*
 * Pairs a maximum line count with the TextOverflow behaviour for text cut off past it.
 */
package com.garbeno.common.contact

import androidx.compose.ui.text.style.TextOverflow

/**
 * Neither value is validated on construction.
 */
data class TextFormat(val maxLines: Int, val overflow: TextOverflow)
