/*
 * Name, byte size, id and type of a file; name and id may be null.
 */
package com.garbeno.common.composer.media

data class FileInfo(
    val name: String?,
    val size: Long,
    val id: String?,
    val type: String,
)
