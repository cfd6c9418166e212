package com.garbeno.common.modifier

import androidx.compose.foundation.Indication
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Variant of [Modifier.combinedClickable] which needs to be called **after**
 * clipping and clickable modifiers otherwise it won't apply:
 *
 * Example without PressIndicator
 * ```
 * Modifier
 *     .clip(shape = MaterialTheme.shapes.medium)
 *     .background(color = color)
 *     .customCombinedClickable {
 *         // Click event
 *     }
 * ```
 *
 * Example with PressIndicator:
 * ```
 * Modifier
 *     .indication(interactionSource, LocalIndication.current)
 *     .clip(shape = shape)
 *     .background(color = color)
 *     .customCombinedClickable(interactionSource, null) {
 *         haptic.performHapticFeedback(LongPress)
 *         isRadioGroupExpanded = !isRadioGroupExpanded
 *     }
 * ```
 *
 * You always need to pass a `null` indication and add it yourself before clipping and clickable
 * events:
 *
 * Example:
 * ```
 * Modifier
 *     .indication(interactionSource, LocalIndication.current)
 *     .clip(shape = roundedShape)
 *     .clickable {
 *        // Tap event
 *     }
 *     .customCombinedClickable(interactionSource, null) {
 *        // Long Tap event
 *     }
 * ```
 *
 * When only [onLongClick] or [onDoubleClick] is given, a no-op click handler is used; when no
 * handler is given at all, this modifier is returned unchanged.
 */
fun Modifier.customCombinedClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
): Modifier {
    // combinedClickable needs a non-null onClick, so an empty lambda stands in when only long or
    // double click is given; taps then do nothing.
    val conditionalOnClick: (() -> Unit)? =
        if ((onLongClick != null || onDoubleClick != null) && onClick == null) {
            {}
        } else {
            onClick
        }
    // With no handler at all, no clickable node is added and the receiver comes back unchanged, so
    // no click semantics are exposed.
    return conditionalOnClick?.let {
        // Sharing interactionSource with an earlier indication modifier lets that indication react
        // to presses detected here.
        combinedClickable(
            interactionSource,
            indication,
            enabled,
            onClickLabel,
            role,
            onLongClickLabel,
            onLongClick,
            onDoubleClick,
            onClick = it
        )
    } ?: this
}

/**
 * Variant of [Modifier.combinedClickable] which needs to be called **after**
 * clipping and clickable modifiers otherwise it won't apply:
 *
 * Example without PressIndicator
 * ```
 * Modifier
 *     .clip(shape = MaterialTheme.shapes.medium)
 *     .background(color = color)
 *     .customCombinedClickable {
 *         // Click event
 *     }
 * ```
 *
 * Example with PressIndicator:
 * ```
 * Modifier
 *     .indication(interactionSource, LocalIndication.current)
 *     .clip(shape = shape)
 *     .background(color = color)
 *     .customCombinedClickable(interactionSource, null) {
 *         haptic.performHapticFeedback(LongPress)
 *         isRadioGroupExpanded = !isRadioGroupExpanded
 *     }
 * ```
 *
 * You always need to pass a `null` indication and add it yourself before clipping and clickable
 * events:
 *
 * Example:
 * ```
 * Modifier
 *     .indication(interactionSource, LocalIndication.current)
 *     .clip(shape = roundedShape)
 *     .clickable {
 *        // Tap event
 *     }
 *     .customCombinedClickable(interactionSource, null) {
 *        // Long Tap event
 *     }
 * ```
 *
 * When only [onLongClick] or [onDoubleClick] is given, a no-op click handler is used; when no
 * handler is given at all, this modifier is returned unchanged.
 */
fun Modifier.customCombinedClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
): Modifier {
    // Same rule as the overload above: a no-op click keeps long and double click working.
    val conditionalOnClick: (() -> Unit)? =
        if ((onLongClick != null || onDoubleClick != null) && onClick == null) {
            {}
        } else {
            onClick
        }
    // No handler means the receiver is returned as is; this overload leaves interactionSource and
    // indication to combinedClickable.
    return conditionalOnClick?.let {
        combinedClickable(
            enabled,
            onClickLabel,
            role,
            onLongClickLabel,
            onLongClick,
            onDoubleClick,
            onClick = it
        )
    } ?: this
}
