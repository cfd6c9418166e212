/*
 * Records counters and histograms through OpenTelemetry and exports them on a timer over a TLS
 * gRPC channel that carries a Basic Authorization header. Construction builds the meter provider,
 * optionally applies explicit buckets to every histogram, attaches a periodic reader around the
 * exporter, and then gets the single meter that makes all instruments. Instruments are cached per
 * metric key in two maps. The plain add and record calls drop values for keys that were not
 * created first, while the CreateIfNecessary variants create the instrument on demand. Latency
 * timing keeps a start time per key and records the elapsed milliseconds into a histogram.
 * Persistent attributes are merged into every recording.
 */
package com.garbeno.common.telemetry

import android.util.Base64
import io.grpc.ManagedChannelBuilder
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.metrics.DoubleCounter
import io.opentelemetry.api.metrics.DoubleHistogram
import io.opentelemetry.api.metrics.Meter
import io.opentelemetry.exporter.otlp.metrics.OtlpGrpcMetricExporter
import io.opentelemetry.sdk.metrics.Aggregation
import io.opentelemetry.sdk.metrics.InstrumentSelector
import io.opentelemetry.sdk.metrics.InstrumentType
import io.opentelemetry.sdk.metrics.SdkMeterProvider
import io.opentelemetry.sdk.metrics.View
import io.opentelemetry.sdk.metrics.export.PeriodicMetricReader
import java.util.concurrent.TimeUnit

/** TelemetryRecorder implementation which sends telemetry to an endpoint using Open Telemetry. */
class OtelTelemetryRecorder(
    exporterConfig: TelemetryExporterConfig,
    instrumentationConfig: TelemetryInstrumentationConfig,
    transformationConfig: TelemetryTransformationConfig? = null,
    private val currentTimeProvider: CurrentTimeProvider,
) : TelemetryRecorder {

    private companion object {
        /**
         * Used when the exporter config gives no timeout, so an export waits at most 10 seconds.
         */
        const val DEFAULT_EXPORTER_TIMEOUT_MILLIS = 10_000L
    }

    /**
     * Although lazy, this is first read in init when the periodic reader is built, so the channel
     * and exporter already exist when construction finishes.
     */
    @Suppress("Deprecation")
    private val exporter by lazy {
        // Single-line encoding, so the header value carries no line breaks
        val credential =
            Base64.encodeToString(exporterConfig.authToken.toByteArray(), Base64.NO_WRAP)
        // Connects to the configured host and port with transport security enabled.
        val channel =
            ManagedChannelBuilder.forAddress(exporterConfig.endpoint, exporterConfig.endpointPort)
                .useTransportSecurity()
                .build()

        // Every export request carries the encoded token as a Basic credential and uses the
        // channel built above.
        OtlpGrpcMetricExporter.builder()
            .addHeader("Authorization", "Basic " + credential)
            .setChannel(channel)
            .setTimeout(
                exporterConfig.timeoutInMillis ?: DEFAULT_EXPORTER_TIMEOUT_MILLIS,
                TimeUnit.MILLISECONDS
            )
            .build()
    }

    private val meterProvider: SdkMeterProvider
    private val meter: Meter
    /**
     * Holds one instrument per key. Only the first instrument stored for a key is kept and reused
     * afterwards.
     */
    private val counters = mutableMapOf<TelemetryMetricKey, DoubleCounter>()
    private val histograms = mutableMapOf<TelemetryMetricKey, DoubleHistogram>()
    private val persistentAttributes = instrumentationConfig.persistentAttributes
    /**
     * Holds the start time in milliseconds per key. A later begin overwrites it, and end does not
     * remove it.
     */
    private val timingCache = mutableMapOf<TelemetryMetricKey, Double>()

    init {
        val sdkMeterProvider =
            SdkMeterProvider.builder().apply {
                // When a histogram transformation is given, the view matches every histogram
                // instrument, so all histograms from this provider use those buckets. Without one,
                // the SDK's default aggregation applies.
                transformationConfig?.histogram?.let { histogramConfig ->
                    val explicitBucketHistogramAggregation =
                        Aggregation.explicitBucketHistogram(histogramConfig.explicitBuckets)
                    registerView(
                        InstrumentSelector.builder().setType(InstrumentType.HISTOGRAM).build(),
                        View.builder().setAggregation(explicitBucketHistogramAggregation).build(),
                    )
                }
            }
        // Every exportIntervalInMillis, the reader collects from this provider and pushes the data
        // through the exporter.
        meterProvider =
            sdkMeterProvider
                .registerMetricReader(
                    PeriodicMetricReader.builder(exporter)
                        .setInterval(
                            exporterConfig.exportIntervalInMillis,
                            TimeUnit.MILLISECONDS,
                        )
                        .build()
                )
                .build()

        // Every counter and histogram is built from this one meter, named and versioned from the
        // instrumentation config.
        meter =
            meterProvider
                .meterBuilder(instrumentationConfig.name)
                .setInstrumentationVersion(instrumentationConfig.version)
                .build()
    }

    /**
     * The counter is looked up by name alone, so it must come from an earlier create call, or the
     * value is silently lost.
     */
    override fun addToCounter(name: String, value: Double, attributes: Map<String, String>?) {
        val metricKey = TelemetryMetricKey(name)

        // Ignore missing counter
        val counter = counters[metricKey] ?: return

        counter.add(value, combineAndConvertToOtelAttributes(attributes))
    }

    override fun addToCounterCreateIfNecessary(
        descriptor: TelemetryMetricDescriptor,
        value: Double,
        attributes: Map<String, String>?
    ) {
        // If the key is missing, a counter is built from the descriptor and getOrPut stores it. If
        // the key is present, the cached counter is used, and the descriptor's unit and
        // description are ignored.
        val counter = counters[descriptor.key] ?: createCounterForMetric(descriptor)
        counters.getOrPut(descriptor.key) { counter }

        counter.add(value, combineAndConvertToOtelAttributes(attributes))
    }

    /**
     * A new instrument is built on each call, but getOrPut keeps the first one cached for that
     * name. A repeat call with a different unit therefore leaves the earlier instrument in use.
     */
    override fun createCounter(name: String, unit: String?, description: String?) {
        val descriptor = TelemetryMetricDescriptor(TelemetryMetricKey(name), description, unit)
        val counter = createCounterForMetric(descriptor)
        counters.getOrPut(descriptor.key) { counter }
    }

    override fun createHistogram(name: String, unit: String?, description: String?) {
        val descriptor = TelemetryMetricDescriptor(TelemetryMetricKey(name), description, unit)
        val histogram = createHistogramForMetric(descriptor)
        histograms.getOrPut(descriptor.key) { histogram }
    }

    /**
     * Works like addToCounter: a value for a name whose histogram was never created is dropped.
     */
    override fun recordToHistogram(name: String, value: Double, attributes: Map<String, String>?) {
        val metricKey = TelemetryMetricKey(name)

        // Ignore missing histogram
        val histogram = histograms[metricKey] ?: return

        histogram.record(value, combineAndConvertToOtelAttributes(attributes))
    }

    override fun recordToHistogramCreateIfNecessary(
        descriptor: TelemetryMetricDescriptor,
        value: Double,
        attributes: Map<String, String>?
    ) {
        // Works the same way as the counter variant: an existing histogram wins over the
        // descriptor passed in.
        val histogram = histograms[descriptor.key] ?: createHistogramForMetric(descriptor)
        histograms.getOrPut(descriptor.key) { histogram }

        histogram.record(value, combineAndConvertToOtelAttributes(attributes))
    }

    /**
     * Shuts down the meter provider, which also shuts down the periodic reader registered in init.
     */
    override fun shutdown() {
        meterProvider.shutdown()
    }

    override fun beginLatencyTimingForMetric(descriptor: TelemetryMetricDescriptor) {
        // A second begin for the same key before end replaces the earlier start.
        val currentTimeInMillis = currentTimeProvider.currentTimeInMillis().toDouble()
        timingCache[descriptor.key] = currentTimeInMillis
    }

    override fun endLatencyTimingForMetric(
        descriptor: TelemetryMetricDescriptor,
        attributes: Map<String, String>?
    ) {
        // The elapsed time is end minus start. For example, a start of 1000 and an end of 1250
        // records 250 into the descriptor's histogram, creating it if needed. Without a prior
        // begin, nothing is recorded. Because the start is kept, a second end measures from the
        // same start.
        val endTimeInMillis = currentTimeProvider.currentTimeInMillis()
        val beginTimeMillis = timingCache[descriptor.key]
        if (beginTimeMillis != null) {
            recordToHistogramCreateIfNecessary(
                descriptor,
                endTimeInMillis - beginTimeMillis,
                attributes
            )
        }
    }

    /**
     * Builds a double-valued counter named from the key, setting description and unit only when
     * they are non-null.
     */
    private fun createCounterForMetric(descriptor: TelemetryMetricDescriptor): DoubleCounter {
        val builder = meter.counterBuilder(descriptor.key.name).ofDoubles()

        descriptor.description?.let { builder.setDescription(it) }
        descriptor.unitLabel?.let { builder.setUnit(it) }

        return builder.build()
    }

    private fun createHistogramForMetric(metric: TelemetryMetricDescriptor): DoubleHistogram {
        val builder = meter.histogramBuilder(metric.key.name)

        metric.description?.let { builder.setDescription(it) }
        metric.unitLabel?.let { builder.setUnit(it) }

        return builder.build()
    }

    /**
     * For example, extra {env=dev, a=1} with persistent {env=prod} gives env=prod and a=1. A null
     * map yields only the persistent attributes.
     */
    private fun combineAndConvertToOtelAttributes(attributesMap: Map<String, String>?): Attributes {
        // Persistent attributes override same-named extra attributes
        val combined = attributesMap?.plus(persistentAttributes) ?: persistentAttributes

        val builder = Attributes.builder()
        for (entry in combined) {
            builder.put(entry.key, entry.value)
        }

        return builder.build()
    }
}
