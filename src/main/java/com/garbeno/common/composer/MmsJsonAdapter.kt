/*
 * Reads and writes an Mms as a JSON object with uri and mimeType. fromJson rejects a null uri but
 * accepts a null mimeType, and it tracks which keys appeared in a bit mask. When either key is
 * missing, it builds the object through the defaults constructor cached in constructorRef.
 */
package com.garbeno.common.composer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MmsJsonAdapter(moshi: Moshi) : JsonAdapter<Mms>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uri", "mimeType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uri")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "mimeType")

    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Mms").append(')')
    }

    override fun fromJson(reader: JsonReader): Mms {
        var uri: String? = null
        var mimeType: String? = null
        // Reading uri clears bit 0 and reading mimeType clears bit 1, so a set bit marks a key the
        // JSON lacked.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri",
                            "uri", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Unlike uri, an explicit null is kept here and still counts as present.
                    mimeType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both keys were read.
        return if (mask0 == 0xfffffffc.toInt()) {
            Mms(
                    uri = uri!!,
                    mimeType = mimeType
            )
        } else {
            // For example, {"mimeType":"image/png"} leaves the mask at 0xfffffffd, with bit 0
            // still set, so this constructor gives uri the empty-string default declared in Mms.
            val localConstructor: Constructor<Mms> = this.constructorRef ?:
                    Mms::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(uri, mimeType, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Mms?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.name("mimeType")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.endObject()
    }

    /**
     * This is looked up on first need and then reused, though concurrent first calls may each look
     * it up.
     */
    @Volatile
    private var constructorRef: Constructor<Mms>? = null
}
