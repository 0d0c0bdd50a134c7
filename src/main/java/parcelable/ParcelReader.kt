/*
 * Reads typed fields from a parcel. A caller reads the object header to learn where the object
 * ends, reads or skips each field by its header, then checks that the position stopped exactly at
 * that end. Fixed-size readers check the stated size before reading. Variable-size readers jump to
 * the end of the field afterwards. Any mismatch throws ParseException carrying the parcel's
 * position and size.
 */
package parcelable

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Reader half of the SafeParcel format that parcel.ParcelWriter writes: a field header holds the
 * field id in its low 16 bits and the size in its high 16 bits, or 0xFFFF there and the size in the
 * next int. An object starts with header 20293 and its size.
 */
object ParcelReader {
    class ParseException(message: String, parcel: Parcel) :
        RuntimeException("$message Parcel: pos=${parcel.dataPosition()} size=${parcel.dataSize()}")

    /**
     * -0x10000 masks the high 16 bits; unless they are all ones they are the size, e.g. header
     * 0x00040003 gives size 4 for field 3. Otherwise the size is the next int, which this call
     * consumes.
     */
    @JvmStatic
    fun readSize(header: Int, parcel: Parcel): Int =
        if (header and -0x10000 != -0x10000) header ushr 16 else parcel.readInt()

    /** Reads the object header and returns the position where the object ends. */
    @JvmStatic
    fun validateObjectHeader(parcel: Parcel): Int {
        val header = parcel.readInt()
        val size = readSize(header, parcel)
        /**
         * start is taken after the size, so a long-form header's extra int is not counted in the
         * object.
         */
        val start = parcel.dataPosition()
        /**
         * The size word has already been read when this check fails, so the parcel has moved past
         * it.
         */
        if (header and 0xFFFF != 20293) throw ParseException("Expected object header. Got 0x${Integer.toHexString(header)}", parcel)
        val end = start + size
        /**
         * end < start catches int overflow from a huge size; end past dataSize catches a size
         * longer than the parcel.
         */
        if (end < start || end > parcel.dataSize()) throw ParseException("Size read is invalid start=$start end=$end", parcel)
        return end
    }

    @JvmStatic
    fun readObjectHeader(parcel: Parcel): Int = validateObjectHeader(parcel)

    @JvmStatic
    fun checkSize(parcel: Parcel, size: Int, expected: Int) {
        if (size != expected) throw ParseException("Expected size $expected got $size (0x${Integer.toHexString(size)})", parcel)
    }

    private fun fixedSize(header: Int, parcel: Parcel, expected: Int) = checkSize(parcel, readSize(header, parcel), expected)

    /** Reads a variable-size field with [read] and leaves the parcel at its end; size 0 is null. */
    private inline fun <T> variable(header: Int, parcel: Parcel, read: () -> T): T? {
        // A size of 0 returns null without calling read, leaving the parcel just after the size.
        val size = readSize(header, parcel)
        if (size == 0) return null
        val start = parcel.dataPosition()
        val value = read()
        // Setting the position to start + size keeps the parcel on the field boundary whether read
        // consumed fewer or more bytes.
        parcel.setDataPosition(start + size)
        return value
    }

    @JvmStatic
    fun readInt(header: Int, parcel: Parcel): Int {
        // A size other than 4 throws before anything is read.
        fixedSize(header, parcel, 4)
        return parcel.readInt()
    }

    /**
     * Any nonzero int reads as true.
     */
    @JvmStatic
    fun readBoolean(header: Int, parcel: Parcel): Boolean = readInt(header, parcel) != 0

    @JvmStatic
    fun readLong(header: Int, parcel: Parcel): Long {
        fixedSize(header, parcel, 8)
        return parcel.readLong()
    }

    @JvmStatic
    fun readLongObject(header: Int, parcel: Parcel): Long? {
        // Unlike readLong, size 0 means null here; any other size must be 8.
        val size = readSize(header, parcel)
        if (size == 0) return null
        checkSize(parcel, size, 8)
        return parcel.readLong()
    }

    @JvmStatic
    fun readDoubleObject(header: Int, parcel: Parcel): Double? {
        val size = readSize(header, parcel)
        if (size == 0) return null
        checkSize(parcel, size, 8)
        return parcel.readDouble()
    }

    @JvmStatic
    fun createString(header: Int, parcel: Parcel): String? = variable(header, parcel) { parcel.readString() }

    @JvmStatic
    fun readString(header: Int, parcel: Parcel): String? = createString(header, parcel)

    @JvmStatic
    fun createByteArray(header: Int, parcel: Parcel): ByteArray? = variable(header, parcel) { parcel.createByteArray() }

    @JvmStatic
    fun createBundle(header: Int, parcel: Parcel): Bundle? = variable(header, parcel) { parcel.readBundle() }

    @JvmStatic
    fun createIntegerList(header: Int, parcel: Parcel): ArrayList<Int>? = variable(header, parcel) {
        // The list is a count followed by that many ints.
        ArrayList<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } }
    }

    /**
     * The parcel comes before the header here, the reverse of the other readers.
     */
    @JvmStatic
    fun <T : Parcelable> createParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? =
        variable(header, parcel) { creator.createFromParcel(parcel) }

    @JvmStatic
    fun skipUnknownField(header: Int, parcel: Parcel) {
        // Adds the field's size to the position after its header, passing over the field unread.
        parcel.setDataPosition(parcel.dataPosition() + readSize(header, parcel))
    }

    @JvmStatic
    fun skipField(header: Int, parcel: Parcel) = skipUnknownField(header, parcel)

    @JvmStatic
    fun ensureAtEnd(end: Int, parcel: Parcel) {
        // A position short of end or past it both throw.
        if (parcel.dataPosition() != end) throw ParseException("Overread allowed size end=$end", parcel)
    }

    @JvmStatic
    fun checkEnd(end: Int, parcel: Parcel) = ensureAtEnd(end, parcel)
}
