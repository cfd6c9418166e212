package com.garbeno.common.contact

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once; nothing reassigns it, so reads return the same instance.
 */
object `ComposableSingletons$ContactRowKt` {
  // Empty content slot.
  internal var lambda_1: @Composable () -> Unit = {}
    private set

  internal var lambda_2: @Composable () -> Unit = {
    Icon(Icons.Default.Call, contentDescription = null)
  }
    private set

  internal var lambda_3: @Composable () -> Unit = {
    Icon(Icons.Default.Call, contentDescription = null)
  }
    private set

  /**
   * Null description: accessibility services skip this icon.
   */
  internal var lambda_4: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = null)
  }
    private set
}
