/*
 * Two callbacks: one for a deletion, given its beforeLength, and one for text entry.
 */
package com.garbeno.common.composer.toolbar

interface InputConnectionListener {
    fun onDelete(beforeLength: Int)
    fun onText()
}
