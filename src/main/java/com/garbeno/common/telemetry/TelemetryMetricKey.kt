/*
 * Inline value class around a metric name, so keys are typed separately from plain strings.
 */
package com.garbeno.common.telemetry

@JvmInline
value class TelemetryMetricKey(val name: String)
