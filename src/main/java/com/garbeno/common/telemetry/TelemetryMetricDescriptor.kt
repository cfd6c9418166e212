/*
 * Pairs a metric key with an optional description and unit label, both null by default.
 */
package com.garbeno.common.telemetry

data class TelemetryMetricDescriptor(
    val key: TelemetryMetricKey,
    val description: String? = null,
    val unitLabel: String? = null,
)
