/*
 * Adds Context helpers: one looks up a string resource by its name and returns null when there is
 * none, and one converts dips to pixels.
 */
package com.garbeno.common

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * getIdentifier gives 0 for an unknown name, and getString(0) then throws NotFoundException, which
 * is turned into null.
 */
fun Context.stringFromResourcesByName(resourceName: String) = try {
    getString(resources.getIdentifier(resourceName, "string", packageName))
} catch (ignored: Resources.NotFoundException) {
    null
}

fun Context.dipsSize(dips: Float): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dips,
        resources.displayMetrics
    )
