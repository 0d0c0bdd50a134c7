package app.catalog

import Y6.c_2

/**
 * Representa un identificador de entrada.
 *
 * @property hash Código hash asociado a la entrada.
 */
class EntryId(
  @c_2("id")
  val hash: Long = 0
)
