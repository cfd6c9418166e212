package com.garbeno.common.contact

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.runtime.Composable

object `ComposableSingletons$ImageContactRowKt` {
  /**
   * Call icon with a null contentDescription, so screen readers do not announce it.
   */
  internal var lambda_1: @Composable () -> Unit = {
    Icon(Icons.Default.Call, contentDescription = null)
  }
    private set
}
