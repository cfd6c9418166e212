/*
 * Sealed configuration for exporting telemetry; its gRPC variant supplies the endpoint, port, auth
 * token and timing fields, and defaults the export interval to 1000 ms.
 */
package com.garbeno.common.telemetry

sealed class TelemetryExporterConfig {
    private companion object {
        const val DEFAULT_EXPORT_INTERVAL_MILLIS = 1000L
    }

    abstract val endpoint: String
    abstract val endpointPort: Int
    /**
     * Nullable so that a config can leave the timeout unset; the gRPC variant defaults it to null.
     */
    abstract val timeoutInMillis: Long?
    abstract val exportIntervalInMillis: Long
    abstract val authToken: String

    data class GrpcExporterConfig(
        override val authToken: String,
        override val endpoint: String,
        override val endpointPort: Int,
        override val exportIntervalInMillis: Long = DEFAULT_EXPORT_INTERVAL_MILLIS,
        override val timeoutInMillis: Long? = null
    ) : TelemetryExporterConfig()
}
