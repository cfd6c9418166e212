package com.garbeno.common.telemetry

/**
 * Calls pair up per descriptor: begin comes before end, and end records into a histogram that
 * already exists.
 */
interface TelemetryLatencyTimer {
    /**
     * Sets the [TelemetryMetricDescriptor] to the latency timer to begin timing it.
     *
     * @param descriptor The descriptor of the metric to begin timing.
     */
    fun beginLatencyTimingForMetric(
        descriptor: TelemetryMetricDescriptor,
    )

    /**
     * Ends the timer for the specified [TelemetryMetricDescriptor] and records the time in an existing histogram.
     *
     * @param descriptor The descriptor of the metric to end timing.
     * @param attributes Additional attributes to include in the metric.
     */
    fun endLatencyTimingForMetric(
        descriptor: TelemetryMetricDescriptor,
        attributes: Map<String, String>? = null,
    )
}
