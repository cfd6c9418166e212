/*
 * Bundles participants, short-name strings and string pairs in three reassignable list properties.
 */
package com.garbeno.room.controller.core.model

import kotlin.Pair

data class UpswitchedParticipants (
    var participants: List<HubParticipant>,
    var shortNames: List<String>,
    var urlInitialPairs: List<Pair<String, String>>,
)
