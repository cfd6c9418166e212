/*
 * Checks media sizes against limits and exposes those limits, keyed by the video and
 * omit-restriction flags.
 */
package com.garbeno.common.composer.media

interface MediaSizeLimitUseCase {

    fun isOverSizeLimit(size: Long, isVideo: Boolean, omitVideoSizeRestriction: Boolean): Boolean

    fun getSizeLimit(isVideo: Boolean, omitVideoSizeRestriction: Boolean): FileSize
}
