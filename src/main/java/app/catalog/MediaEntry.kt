package app.catalog

/**
 * Representa un elemento multimedia dentro de un género o categoría específica.
 *
 * @property genre Nombre del género o categoría al que pertenece el elemento.
 * @property id Identificador único del elemento.
 * @property mediaType Tipo de medio del elemento.
 */
open class MediaEntry(
  val genre: String,
  val id: String,
  val count: Int,
  val mediaType: String,
  val label: String?
)
