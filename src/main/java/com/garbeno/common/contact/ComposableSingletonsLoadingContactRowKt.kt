package com.garbeno.common.contact

import androidx.compose.runtime.Composable
import com.garbeno.common.contact.icon.EmptyContactIcon

object `ComposableSingletons$LoadingContactRowKt` {
  /**
   * Wraps EmptyContactIcon with default arguments; the lambda is built once and reused.
   */
  internal var lambda_1: @Composable () -> Unit = {
    EmptyContactIcon()
  }
    private set
}
