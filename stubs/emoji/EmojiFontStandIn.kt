// Stand-in for the bundled EmojiCompat font (androidx.emoji2:emoji2-bundled, not served): EmojiCompat
// needs a font that carries its metadata table. This one builds that table for the emoji sequences it
// is given, keeping those whose every emoji codepoint the machine's emoji font maps (its cmap; Debian's
// fonts-noto-color-emoji), and loads EmojiCompat with it. The emoji are drawn with that font.
package emoji

import android.graphics.Typeface
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder
import androidx.emoji2.text.flatbuffer.MetadataItem
import androidx.emoji2.text.flatbuffer.MetadataList
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class EmojiFontStandIn(
    sequences: Collection<String>,
    font: File = File("/usr/share/fonts/truetype/noto/NotoColorEmoji.ttf"),
) : EmojiCompat.Config(EmojiCompat.MetadataRepoLoader { callback ->
    Thread {
        try {
            callback.onLoaded(MetadataRepo.create(Typeface.createFromFile(font), metadataFont(sequences, mappedCodepoints(font))))
        } catch (t: Throwable) {
            callback.onFailed(t)
        }
    }.start()
}) {
    companion object {
        private const val ZERO_WIDTH_JOINER = 0x200D
        private const val VARIATION_SELECTOR_16 = 0xFE0F

        /** The codepoints that the font's format 12 (Unicode full repertoire) cmap subtable maps. */
        fun mappedCodepoints(font: File): Set<Int> {
            val data = ByteBuffer.wrap(font.readBytes()).order(ByteOrder.BIG_ENDIAN)
            val cmap = (0 until data.getShort(4).toInt()).map { 12 + 16 * it }
                .first { data.getInt(it) == 0x636D6170 }.let { data.getInt(it + 8) }
            val codepoints = mutableSetOf<Int>()
            for (index in 0 until data.getShort(cmap + 2).toInt()) {
                val subtable = cmap + data.getInt(cmap + 4 + 8 * index + 4)
                if (data.getShort(subtable).toInt() != 12) continue
                for (group in 0 until data.getInt(subtable + 12)) {
                    val start = data.getInt(subtable + 16 + 12 * group)
                    codepoints += start..data.getInt(subtable + 20 + 12 * group)
                }
            }
            return codepoints
        }

        /** A font with only EmojiCompat's metadata table ("meta", data map "Emji") listing the sequences the font draws. */
        fun metadataFont(sequences: Collection<String>, mapped: Set<Int>): ByteBuffer {
            val builder = FlatBufferBuilder(1024)
            val items = sequences.distinct()
                .map { it.codePoints().toArray() }
                .filter { codepoints -> codepoints.all { it == ZERO_WIDTH_JOINER || it == VARIATION_SELECTOR_16 || it in mapped } }
                .mapIndexed { id, codepoints ->
                    val vector = MetadataItem.createCodepointsVector(builder, codepoints)
                    MetadataItem.createMetadataItem(builder, id, true, 0, 0, 136, 128, vector)
                }
            val list = MetadataList.createMetadataList(builder, 1, MetadataList.createListVector(builder, items.toIntArray()), 0)
            builder.finish(list)
            val metadata = builder.sizedByteArray()
            return ByteBuffer.allocate(56 + metadata.size).order(ByteOrder.BIG_ENDIAN).apply {
                putInt(0x00010000).putShort(1).putShort(0).putShort(0).putShort(0)
                putInt(0x6D657461).putInt(0).putInt(28).putInt(28 + metadata.size)
                putInt(1).putInt(0).putInt(0).putInt(1)
                putInt(0x456D6A69).putInt(28).putInt(metadata.size)
                put(metadata)
                rewind()
            }
        }
    }
}
