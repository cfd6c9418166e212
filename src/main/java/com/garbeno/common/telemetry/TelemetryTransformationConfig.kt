/*
 * Carries a single histogram transformation setting, which may be null.
 */
package com.garbeno.common.telemetry

data class TelemetryTransformationConfig(
    val histogram: HistogramTransformation?,
)
