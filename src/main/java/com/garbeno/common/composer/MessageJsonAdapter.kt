/*
 * Converts a Message to and from a JSON object with the keys imageUrl, mmsAttachments, mmsParams,
 * params and text. Each value goes through a Moshi adapter that is built once in the constructor.
 * fromJson collects whichever keys appear and records them in a bit mask. It then either calls the
 * plain constructor or calls a defaults constructor that it finds by reflection and caches in
 * constructorRef. toJson writes all five keys in the same fixed order every time.
 */
package com.garbeno.common.composer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    /**
     * The index of each name here is what selectName returns, so the when branches in fromJson
     * must stay in step with this order: 0 is imageUrl and 4 is text.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageUrl",
    "mmsAttachments", "mmsParams", "params", "text")

    /**
     * This one adapter serves both imageUrl and text.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imageUrl")

    private val mutableListOfMmsAdapter: JsonAdapter<MutableList<Mms>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Mms::class.java),
      emptySet(), "mmsAttachments")

    private val mutableMapOfAnyAnyAdapter: JsonAdapter<MutableMap<Any, Any>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, Any::class.java,
      Any::class.java), emptySet(), "mmsParams")

    private val mutableMapOfStringNullableStringAdapter: JsonAdapter<MutableMap<String, String>>
            = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.javaObjectType), emptySet(), "params")

    /**
     * This is set by the first fromJson call that finds a key missing, and later calls reuse it.
     * It is volatile so other threads see the stored value, though two such first calls may each
     * look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Message>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Message").append(')')
    }

    override fun fromJson(reader: JsonReader): Message {
        var imageUrl: String? = null
        var mmsAttachments: MutableList<Mms>? = null
        var mmsParams: MutableMap<Any, Any>? = null
        var params: MutableMap<String, String>? = null
        var text: String? = null
        // Every bit starts set, and reading a key clears its own bit, from bit 0 for imageUrl to
        // bit 4 for text. A bit still set after the loop marks a key that was absent from the
        // JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of counting as missing, so only an
                    // absent key can fall back to a default.
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
                            "imageUrl", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    mmsAttachments = mutableListOfMmsAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("mmsAttachments", "mmsAttachments",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    mmsParams = mutableMapOfAnyAnyAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("mmsParams", "mmsParams",
                            reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    params = mutableMapOfStringNullableStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("params", "params",
                            reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                            "text", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped along with the name so the reader moves on to the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all five low bits are cleared the mask equals 0xffffffe0, so every variable was
        // assigned and none of the !! below can fail.
        return if (mask0 == 0xffffffe0.toInt()) {
            Message(
                    imageUrl = imageUrl!!,
                    mmsAttachments = mmsAttachments!!,
                    mmsParams = mmsParams!!,
                    params = params!!,
                    text = text!!
            )
        } else {
            // Otherwise the Kotlin defaults constructor, which takes the five values plus the mask
            // and a marker, fills in each parameter whose bit is still set. For JSON holding only
            // imageUrl and text, the mask is 0xffffffee, which leaves bits 1 to 3 set for
            // mmsAttachments, mmsParams and params.
            val localConstructor: Constructor<Message> = this.constructorRef ?:
                    Message::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java, Map::class.java, Map::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Absent values are passed as null, and the mask tells the constructor to ignore them.
            localConstructor.newInstance(imageUrl, mmsAttachments, mmsParams, params, text,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Message?) {
        // A null Message is rejected here, so callers that need nullable values must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("mmsAttachments")
        mutableListOfMmsAdapter.toJson(writer, value_.mmsAttachments)
        writer.name("mmsParams")
        mutableMapOfAnyAnyAdapter.toJson(writer, value_.mmsParams)
        writer.name("params")
        mutableMapOfStringNullableStringAdapter.toJson(writer, value_.params)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
