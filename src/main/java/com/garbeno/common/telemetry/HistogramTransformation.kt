package com.garbeno.common.telemetry

/**
 * Configure how to transform histogram format from Sdk.
 * @param explicitBuckets the buckets to bin values into. The values form a series of intervals:
 *     [0, explicit_bounds[0]), [explicit_bounds[0], explicit_bounds[1]), ...,
 *     [explicit_bounds[n-1], +inf)
 * @see io.opentelemetry.sdk.metrics.Aggregation.explicitBucketHistogram
 */
data class HistogramTransformation(val explicitBuckets: List<Double>)
