package com.garbeno.common.telemetry

/**
 * Metrics are addressed by name. addToCounter and recordToHistogram record nothing for a name that
 * was never created. So call createCounter or createHistogram first, or use the CreateIfNecessary
 * variants, which take a descriptor and create the metric on first use. A repeated create with a
 * used name does nothing, so a later call with a different unit or description leaves the metric
 * as it was. Latency timing ends in a histogram that must already exist.
 */
interface TelemetryRecorder : TelemetryLatencyTimer {

    /**
     * Creates a new counter with an option for the unit and description. In case the counter name
     * has been used previously, nothing will happen when calling this function.
     *
     * @param name Name of the counter.
     * @param unit UCUM Unit of the metric to be recorded.
     * @param description Brief description of what this metric represents.
     */
    fun createCounter(
        name: String,
        unit: String? = null,
        description: String? = null,
    )

    /**
     * Sends the specified value to be logged using the counter with the
     * specified [name].
     *
     * The counter must be registered for this call to take effect. In case that
     * the counter is not registered, no counting will be recorded.
     *
     * @param name Name of the counter to be added to.
     * @param value Quantity to be added to the counter.
     * @param attributes Additional attributes to include in the metric.
     */
    fun addToCounter(
        name: String,
        value: Double,
        attributes: Map<String, String>? = null,
    )

    /**
     * Creates a counter if it doesn't exist yet, and sends the specified value to be logged using
     * the counter with the specified [descriptor].
     *
     * @param descriptor The descriptor of the counter to be created if necessary and added to.
     * @param value Quantity to be added to the counter.
     * @param attributes Additional attributes to include in the metric.
     */
    fun addToCounterCreateIfNecessary(
        descriptor: TelemetryMetricDescriptor,
        value: Double,
        attributes: Map<String, String>? = null,
    )

    /**
     * Creates a new histogram with an option for the unit and description. In case the histogram
     * name has been used previously, nothing will happen when calling this function.
     *
     * @param name Name of the histogram.
     * @param unit UCUM Unit of the metric to be recorded.
     * @param description Brief description of what this metric represents.
     */
    fun createHistogram(
        name: String,
        unit: String? = null,
        description: String? = null,
    )

    /**
     * Sends the specified [value] to be logged using the histogram with the
     * specified [name].
     *
     * The histogram must be registered for this call to take effect. In case that
     * the histogram is not registered, nothing will be recorded.
     *
     * @param name Name of the histogram to be recorded.
     * @param value Value of the metric to be recorded.
     * @param attributes Additional attributes to include in the metric.
     */
    fun recordToHistogram(
        name: String,
        value: Double,
        attributes: Map<String, String>? = null,
    )

    /**
     * Creates a histogram if it doesn't exist yet, and sends the specified [value] to be logged
     * using the histogram with the specified [descriptor].
     *
     * @param descriptor The descriptor of the histogram to be created if necessary and recorded to.
     * @param value Value of the metric to be recorded.
     * @param attributes Additional attributes to include in the metric.
     */
    fun recordToHistogramCreateIfNecessary(
        descriptor: TelemetryMetricDescriptor,
        value: Double,
        attributes: Map<String, String>? = null,
    )

    /**
     * Forces push of recorded metrics through the metric exporter.
     */
    fun shutdown()
}
