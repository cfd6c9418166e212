@file:JvmName("HubParticipantsUpdateMessageKt")

package com.garbeno.room.controller.core.model

/**
 * Matches on id alone, so other fields never affect the result.
 */
fun HubParticipant.isMe(participantId: String) = participantId == this.id
