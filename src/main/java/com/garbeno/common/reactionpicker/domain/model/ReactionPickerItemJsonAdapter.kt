/*
 * Converts ReactionPickerItem to and from JSON objects with Moshi, reusing one delegate adapter
 * per field type for strings, string lists and nested item lists. Reading collects each known key
 * into a local, skips unknown keys, then builds the item, so the five constructor fields are
 * required and non-null while skinTones is optional and may be null. skinTones is assigned after
 * construction because it is not a constructor parameter. Writing emits all six keys in a fixed
 * order.
 */
package com.garbeno.common.reactionpicker.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReactionPickerItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReactionPickerItem>() {
    /**
     * Indexes here match the when branches in fromJson, 0 for category through 5 for skinTones;
     * reordering one requires updating the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category",
        "formattedEmoji", "keywords", "name", "shortname", "skinTones")

    /**
     * Shared by all four String properties.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "category")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                emptySet(), "keywords")

    /**
     * Its result is stored without a null check, so skinTones may end up null.
     */
    private val nullableListOfReactionPickerItemAdapter:
            JsonAdapter<List<ReactionPickerItem>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ReactionPickerItem::class.java),
                emptySet(), "skinTones")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ReactionPickerItem").append(')') } 

    override fun fromJson(reader: JsonReader): ReactionPickerItem {
        var skinTones: List<ReactionPickerItem>? = null
        // Tracks whether the key appeared at all, so an explicit null and a missing key can be
        // told apart.
        var skinTones_set = false
        var category: String? = null
        var formattedEmoji: String? = null
        var keywords: List<String>? = null
        var name: String? = null
        var shortname: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the earlier value; a JSON null for any required
            // field throws at once.
            when (reader.selectName(options)) {
                0 -> category = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("category", "category", reader)
                1 -> formattedEmoji = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("formattedEmoji", "formattedEmoji", reader)
                2 -> keywords = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("keywords", "keywords", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)
                4 -> shortname = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shortname", "shortname", reader)
                5 -> {
                    skinTones = nullableListOfReactionPickerItemAdapter.fromJson(reader)
                    skinTones_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed to keep the reader aligned on
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields absent from the object throw here, after the whole object is read; for
        // example {"category":"x"} fails on formattedEmoji first.
        return ReactionPickerItem(
            category = category ?: throw Util.missingProperty("category", "category", reader),
            formattedEmoji = formattedEmoji ?: throw Util.missingProperty("formattedEmoji",
                "formattedEmoji", reader), keywords = keywords ?: throw Util.missingProperty("keywords",
                "keywords", reader), name = name ?: throw Util.missingProperty("name", "name", reader),
            shortname = shortname ?: throw Util.missingProperty("shortname", "shortname", reader)).apply {
                // When the key was missing, the property keeps its declared initial value instead
                // of being overwritten.
                this.skinTones = if (skinTones_set) skinTones else
                    this.skinTones
            }
    }

    override fun toJson(writer: JsonWriter, value_: ReactionPickerItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("formattedEmoji")
        stringAdapter.toJson(writer, value_.formattedEmoji)
        writer.name("keywords")
        listOfStringAdapter.toJson(writer, value_.keywords)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("shortname")
        stringAdapter.toJson(writer, value_.shortname)
        writer.name("skinTones")
        // The skinTones name is written even when its value is null.
        nullableListOfReactionPickerItemAdapter.toJson(writer, value_.skinTones)
        writer.endObject()
    }
}
