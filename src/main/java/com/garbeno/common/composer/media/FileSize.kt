/*
 * Byte count; the derived units truncate, so 2,000,000 bytes gives 1 MB.
 */
package com.garbeno.common.composer.media

data class FileSize(
    val inBytes: Long,
) {
    val inKiloBytes: Long
        get() = inBytes / 1024
    val inMegaBytes: Long
        get() = inBytes / 1024 / 1024
}
