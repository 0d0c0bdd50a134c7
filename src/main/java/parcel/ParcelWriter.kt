package parcel

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzrb
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.afollestad.materialdialogs.list.customListAdapter
import app.measurement.ItemSource

/**
 * Kind 4 selects the first source; any other kind takes the else branch.
 */
class ParcelWriter(val kind: Int) : ItemSource {
  override fun get(): Any {
    return when (kind) {
      4 -> zzpc.zzf()
      else -> zzrb.zzb()
    }
  }

  companion object {
      @JvmField val PRIMARY_SOURCE = ParcelWriter(4)
      @JvmField val SECONDARY_SOURCE = ParcelWriter(5)

      @JvmStatic
      fun checkElementsNotNull(count: Int, values: Array<Any?>) {
          // Only the first count entries are checked; a count larger than values.size throws
          // ArrayIndexOutOfBoundsException.
          for (i in 0 until count) {
              if (values[i] == null) {
                  throw NullPointerException("at index $i")
              }
          }
      }

      @JvmStatic
      fun assertNotNull(value: Any?, message: String) {
          if (value == null) {
              throw NullPointerException(message)
          }
      }

      @JvmStatic
      fun Parcel.writeBoolean(fieldId: Int, value: Boolean?) {
          // If the argument is null, do nothing.
          if (value == null) return

          // If the argument is not null, write an int header followed by a single int representing
          // the boolean value.
          writeHeader(this, fieldId, 4)
          // Fixed 4-byte payload matching the header size; e.g. fieldId 2 with true writes
          // 0x00040002, then 1.
          writeInt(if (value) 1 else 0)
      }

      @JvmStatic
      fun Parcel.writeDouble(fieldId: Int, value: Double?) {
          // If the argument is null, do nothing.
          if (value == null) return

          // If the argument is not null, write an int header followed by a single double representing the
          // Double value.
          writeHeader(this, fieldId, 8)
          // The header records 8 because a double always takes 8 bytes.
          writeDouble(value)
      }

      @JvmStatic
      fun Parcel.writeInteger(fieldId: Int, value: Int?) {
          // If the argument is null, do nothing.
          if (value == null) return

          // If the argument is not null, write an int header followed by a single int representing the
          // integer value.
          writeHeader(this, fieldId, 4)
          writeInt(value)
      }

      @JvmStatic
      fun Parcel.writeLong(fieldId: Int, value: Long?) {
          // If the argument is null, do nothing.
          if (value == null) return

          // If the argument is not null, write an int header followed by a single long representing the
          // Long value.
          writeHeader(this, fieldId, 8)
          writeLong(value)
      }


      @JvmStatic
      fun Parcel.writeBundle(fieldId: Int, value: Bundle?, forceSize: Boolean) {
          // If the argument is null, return.
          if (value == null) {
              // If the caller set the flag to force the size to be written, write the parcel header with a
              // zero size if the bundle is null. We then return because a null bundle has no more content
              // to write after the size.
              if (forceSize) writeHeader(this, fieldId, 0)
              return
          }
          // The header must come before the content and finishObjectHeader after it, so the size
          // placeholder spans exactly the bundle bytes.
          val startPosition: Int = beginObjectHeader(fieldId, this)
          writeBundle(value)
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun Parcel.writeBinder(fieldId: Int, value: IBinder?) {
          // If the argument is null, do nothing.
          if (value == null) return

          // If the argument is not null, write a header and then write the binder.
          val startPosition: Int = beginObjectHeader(fieldId, this)
          writeStrongBinder(value)
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun Parcel.writeString(fieldId: Int, value: String?, forceSize: Boolean) {
          // If the argument is null, return.
          if (value == null) {
              // If the caller set the flag to force the size to be written, write the parcel header with a
              // zero size if the string is null. We then return because a null string has no more content
              // to write after the size.
              if (forceSize) writeHeader(this, fieldId, 0)
              return
          }
          val startPosition: Int = beginObjectHeader(fieldId, this)
          writeString(value)
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun Parcel.writeParcelable(fieldId: Int, value: Parcelable?, parcelableFlags: Int, forceSize: Boolean) {
          // If the argument is null, return.
          if (value == null) {
              // If the caller set the flag to force the size to be written, write the parcel header with a
              // zero size if the parcelable is null. We then return because a null parcelable has no more
              // content to write after the size.
              if (forceSize) writeHeader(this, fieldId, 0)
              return
          }
          val startPosition: Int = beginObjectHeader(fieldId, this)
          value.writeToParcel(this, parcelableFlags)
          finishObjectHeader(startPosition, this)
      }

      /**
       * There is no forceSize here, so a null array always writes nothing at all.
       */
      @JvmStatic
      fun Parcel.writeParcelableArray(fieldId: Int, values: Array<Parcelable?>?, parcelableFlags: Int) {
          // If the argument is null, return.
          if (values == null) return
          val startPosition: Int = beginObjectHeader(fieldId, this)
          val length = values.size
          // The count comes first. Each element then gets either 0 for null or a size int followed
          // by its payload.
          writeInt(length)
          for (element in values) {
              // If the current parcelable is null, write zero.
              if (element == null) {
                  writeInt(0)
              } else {
                  // Write a temporary 4 byte placeholder for the object length that we will update
                  // later when we know what the length of the parcelable is.
                  val sizePosition: Int = dataPosition()
                  // This 1 is overwritten below with the payload byte length.
                  writeInt(1)

                  // Write the parcelable and keep track of its size when writing.
                  val startSize: Int = dataPosition()
                  element.writeToParcel(this, parcelableFlags)
                  val endSize: Int = dataPosition()
                  // Jump back to patch the placeholder, then restore the end position so later
                  // writes append after the payload.
                  setDataPosition(sizePosition)
                  writeInt(endSize - startSize)
                  setDataPosition(endSize)
              }
          }
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun Parcel.writeByteArray(fieldId: Int, value: ByteArray?, forceSize: Boolean) {
          // If the argument is null, return.
          if (value == null) {
              // If the caller set the flag to force the size to be written, write the parcel header with a
              // zero size if the byte array is null. We then return because a null byte array has no more
              // content to write after the size.
              if (forceSize) writeHeader(this, fieldId, 0)
              return
          }
          val startPosition: Int = beginObjectHeader(fieldId, this)
          writeByteArray(value)
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun Parcel.writeIntArray(fieldId: Int, values: IntArray?, forceSize: Boolean) {
          // If the argument is null, return.
          if (values == null) {
              // If the caller set the flag to force the size to be written, write the parcel header with a
              // zero size if the object is null. We then return because a null object has no more
              // content to write after the size.
              if (forceSize) writeHeader(this, fieldId, 0)
              return
          }
          val startPosition: Int = beginObjectHeader(fieldId, this)
          writeIntArray(values)
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun Parcel.writeParcelableList(
          fieldId: Int,
          values: List<Parcelable?>?,
          forceSize: Boolean
      ) {
          // If the argument is null, return.
          if (values == null) {
              // If the caller set the flag to force the size to be written, write the parcel header with a
              // zero size if the object is null. We then return because a null object has no more
              // content to write after the size.
              if (forceSize) writeHeader(this, fieldId, 0)
              return
          }
          val startPosition: Int = beginObjectHeader(fieldId, this)
          val length = values.size
          writeInt(length)
          for (i in 0 until length) {
              val parcelable: Parcelable? = values[i]

              // If the current parcelable is null, write zero.
              if (parcelable == null) {
                  writeInt(0)
              } else {
                  // Write a temporary 4 byte placeholder for the object length that we will update
                  // later when we know what the length of the parcelable is.
                  val sizePosition: Int = dataPosition()
                  writeInt(1)

                  // Write the parcelable and keep track of its size when writing.
                  val startSize: Int = dataPosition()
                  parcelable.writeToParcel(this, 0)
                  val endSize: Int = dataPosition()
                  setDataPosition(sizePosition)
                  writeInt(endSize - startSize)
                  setDataPosition(endSize)
              }
          }
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun Parcel.writeStringArray(fieldId: Int, values: Array<String?>?, forceSize: Boolean) {
          // If the argument is null, return.
          if (values == null) {
              // If the caller set the flag to force the size to be written, write the parcel header with a
              // zero size if the object is null. We then return because a null object has no more
              // content to write after the size.
              if (forceSize) writeHeader(this, fieldId, 0)
              return
          }
          val startPosition: Int = beginObjectHeader(fieldId, this)
          writeStringArray(values)
          finishObjectHeader(startPosition, this)
      }

      /**
       * There is no forceSize here, so a null list always writes nothing.
       */
      @JvmStatic
      fun Parcel.writeIntegerList(fieldId: Int, values: List<Int>?) {
          // If the argument is null, do nothing.
          if (values == null) return

          // If the argument is not null, write an object header. Then, write the length of the list.  After
          // the length, write each of the integers one by one.
          val startPosition: Int = beginObjectHeader(fieldId, this)
          // The header size covers this count as well; e.g. 3 ints give an object size of 16
          // bytes.
          val length = values.size
          writeInt(length)
          for (i in 0 until length) {
              writeInt(values[i])
          }
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun Parcel.writeStringList(fieldId: Int, values: List<String?>?) {
          // If the argument is null, do nothing.
          if (values == null) return
          val startPosition: Int = beginObjectHeader(fieldId, this)
          writeStringList(values)
          finishObjectHeader(startPosition, this)
      }

      @JvmStatic
      fun AlertDialogBuilder.setCustomListAdapter(adapter: RecyclerView.Adapter<*>) {
          // The list view is inflated and added only once; later calls only replace the adapter.
          customListAdapter(adapter)
      }

      @JvmStatic
      fun AlertDialogBuilder.getListAdapter(): RecyclerView.Adapter<*>? {
          // Null when no list has been set up on the dialog yet.
          return view.run { contentLayout.recyclerView }?.adapter
      }

      /**
       * Short header with the payload size inline, used for fixed-size values and for zero-size
       * nulls.
       */
      @JvmStatic
      fun writeHeader(parcel: Parcel, fieldId: Int, fieldSize: Int) {
          // Put the field id in the bottom 16 bits of the int, and the field size in the top 16
          // bits. Then write that int to the parcel.
          val packedHeader = fieldId or (fieldSize shl 16)
          // The field id must fit in 16 bits, or it spills into the size bits, and sizes must stay
          // below 0xFFFF, which marks an object header. E.g. fieldId 3 with size 4 gives
          // 0x00040003.
          parcel.writeInt(packedHeader)
      }


      /**
       * Long header for variable-length content: a marker int plus a size int that is patched
       * after the content is written.
       */
      @JvmStatic
      fun beginObjectHeader(fieldId: Int, parcel: Parcel): Int {
          // Specify that this object header has no size information by putting 0xFFFF into the size
          // bits.
          val headerSize = -0x10000 or fieldId
          // -0x10000 is 0xFFFF0000; e.g. fieldId 5 gives 0xFFFF0005.
          parcel.writeInt(headerSize)


          // Write a placeholder for the object size and return the position right after it. This value
          // is later passed to finishObjectHeader.
          parcel.writeInt(0)
          // The returned position is just past the placeholder, so finishObjectHeader finds the
          // placeholder at position - 4.
          return parcel.dataPosition()
      }


      /**
       * Write the size value of an object header.
       *
       *
       * startPosition should be the return value of the call to beginObjectHeader that started
       * the header of the object or array that was just written.
       *
       * @param startPosition The position in the parcel right after this object's size field.
       */
      @JvmStatic
      fun finishObjectHeader(startPosition: Int, parcel: Parcel) {
          // Get the parcel's current position, then set it to the position of the header's size field.
          val endPosition = parcel.dataPosition()
          // The size placeholder is the 4 bytes right before startPosition.
          parcel.setDataPosition(startPosition - 4)


          // Write the size of the object.
          val objectSize = endPosition - startPosition
          // The size excludes the header; e.g. start 108 and end 120 write 12 at position 104.
          parcel.writeInt(objectSize)


          // Move the parcel back to its original position.
          parcel.setDataPosition(endPosition)
      }
  }
}
