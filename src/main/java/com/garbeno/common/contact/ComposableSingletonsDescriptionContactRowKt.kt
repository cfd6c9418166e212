package com.garbeno.common.contact

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.runtime.Composable

object `ComposableSingletons$DescriptionContactRowKt` {
  // Empty content slot.
  internal var lambda_1: @Composable () -> Unit = {}
    private set

  /**
   * The icon has a null contentDescription, so screen readers treat it as decorative and skip it.
   */
  internal var lambda_2: @Composable () -> Unit = {
    Icon(Icons.Default.Call, contentDescription = null)
  }
    private set
}
