package com.garbeno.common.telemetry

/**
 * Provider of the current time.
 *
 * This allows a way to decouple the use of time from the underlying operating system, which easies
 * testing and allows to inject an instance using whichever dependency injection framework is used.
 */
interface CurrentTimeProvider {
    /**
     * Returns the current time in milliseconds.
     */
    fun currentTimeInMillis(): Long
}
