package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Representa un identificador de entrada.
 *
 * @property hash Código hash asociado a la entrada.
 */
class EntryId(
  @SerializedName("id")
  val hash: Long = 0
)
