package com.garbeno.common.reactionpicker.repository

import android.app.Application
import android.view.inputmethod.EditorInfo

import androidx.emoji2.text.EmojiCompat

import com.garbeno.common.reactionpicker.domain.model.ReactionPickerItem
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import kotlin.text.Charsets
import kotlin.io.readText

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class is responsible for providing information about the available reactions an EmojiCompat
 * supports.
 *
 * @param allReactionsResourceId The resource Id of the JSON file in the resources found under /raw
 * containing all the available unicode reactions and their metadata.
 */
class ReactionsRepository(
    private val allReactionsResourceId: Int,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /*
    Matches shortnames ending in a skin tone suffix like "_tone5:"
     */
    private val reactionGroupingRegex = ".*_tone\\d+:$".toRegex()
    private val reactionMapAdapter = Moshi.Builder()
        .build()
        .adapter<Map<String, ReactionPickerItem>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                ReactionPickerItem::class.java
            )
        )

    suspend fun getReactions(
        application: Application,
        groupBySkinTone: Boolean = true
    ): List<ReactionPickerItem> {
        // Only reactions that EmojiCompat can render with its current metadata are kept.
        val emojiReadinessCheckInfo = EditorInfo().also { EmojiCompat.get().updateEditorInfo(it) }
        // Reading and parsing the raw JSON resource is blocking, so it runs on the injected
        // dispatcher (IO by default).
        val reactions = withContext(dispatcher) { parseReactionsFromJson(application).toMutableList() }
        var supportedReactions = mutableListOf<ReactionPickerItem>()

        // A reaction is kept only when EmojiCompat reports a match for it, using the metadata
        // version from the editor extras, or 0 when that extra is absent.
        for (index in reactions.indices) {
            // Check if the emoji is supported.
            if (EmojiCompat.get().getEmojiMatch(
                    reactions[index].formattedEmoji,
                    emojiReadinessCheckInfo.extras.getInt(
                        EMOJI_COMPAT_METADATA_VERSION_EXTRA_KEY,
                        0
                    )
                ) > 0
            ) {
                supportedReactions.add(reactions[index])
            }
        }

        // Grouping relies on list order: tone variants must directly follow their base reaction.
        if (groupBySkinTone) {
            val resultList = mutableListOf<ReactionPickerItem>()
            var baseReaction: ReactionPickerItem? = null
            var skinToneList = mutableListOf<ReactionPickerItem>()

            for (item in supportedReactions) {
                // A shortname with more than one "_tone", such as ":handshake_tone1_tone2:", is
                // treated as a base reaction, not as a single variant.
                if (item.shortname.matches(reactionGroupingRegex)
                    && !isMultiToneReaction(item.shortname)
                ) {
                    skinToneList.add(item)
                } else {
                    // Exactly five variants become the previous base's skinTones. Any other
                    // non-zero count is added back as standalone items, e.g. three variants give
                    // three separate entries.
                    baseReaction?.apply {
                        // Reject any base reaction with incorrect number of skin tones.
                        skinTones = if (skinToneList.size == 5) {
                            // Copied because skinToneList is cleared and reused for the next base.
                            skinToneList.toList()
                        } else {
                            if (skinToneList.isNotEmpty()) {
                                resultList.addAll(skinToneList)
                            }
                            null
                        }
                    }
                    skinToneList.clear()
                    resultList.add(item)
                    baseReaction = item
                }
            }
            // The last base's variants are followed by no other base, so they are settled here.
            baseReaction?.skinTones = if (skinToneList.size == 5) skinToneList.toList() else null
            if (skinToneList.size != 5) resultList.addAll(skinToneList)

            supportedReactions = resultList
        }
        return supportedReactions
    }

    private fun isMultiToneReaction(reaction: String): Boolean {
        // Windows of 6 characters cover "_tone" plus one more character. Each "_tone" starts
        // exactly one window, so this counts the tone suffixes.
        return reaction.windowed(
            size = 6
        ).count { it.startsWith(PREFIX_REACTION_TONE) } > 1
    }

    private fun parseReactionsFromJson(application: Application): Collection<ReactionPickerItem> {
        val inputStream = application.resources.openRawResource(allReactionsResourceId)
        val jsonReactionsAsString =
            inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        // A null parse yields an empty list. Only the map values are kept, and the keys are
        // dropped.
        return reactionMapAdapter.fromJson(jsonReactionsAsString)?.values ?: listOf()
    }

    private companion object {
        private const val EMOJI_COMPAT_METADATA_VERSION_EXTRA_KEY =
            "android.support.text.emoji.emojiCompat_metadataVersion"
        private const val PREFIX_REACTION_TONE = "_tone"
    }
}
