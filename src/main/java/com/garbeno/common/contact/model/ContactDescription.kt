/*
 * Pairs display text with an optional composable end icon, null by default.
 */
package com.garbeno.common.contact.model

import androidx.compose.runtime.Composable

data class ContactDescription(
    val displayString: String,
    val endIcon: (@Composable () -> Unit)? = null
)
