package app.catalog

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

/**
 * Clase que representa un elemento favorito.
 *
 * @property link URL asociada al elemento.
 * @property image URL de la imagen del elemento.
 * @property type Tipo del elemento.
 * @property name Nombre o título del elemento.
 */
data class FavItem(
  @SerializedName("link") val link: String = "",
  @SerializedName("image") val image: String = "",
  @SerializedName("type") val type: Int = 0,
  @SerializedName("name") val name: String = ""
) {
  companion object {
    /**
     * Implementación de la clase `DiffUtil.ItemCallback` para comparar elementos en un
     * `RecyclerView`.
     *
     * Este objeto proporciona métodos para comparar la identidad y el contenido de elementos
     * `FavItem` en listas de RecyclerView, lo que permite realizar actualizaciones eficientes.
     */
    val DIFF =
      object : DiffUtil.ItemCallback<FavItem>() {
        // Identity uses full data-class equality, so an item whose name or image changes counts as
        // a different item and is animated as a removal plus an insertion rather than a change.
        override fun areItemsTheSame(oldItem: FavItem, newItem: FavItem): Boolean =
          oldItem == newItem

        override fun areContentsTheSame(oldItem: FavItem, newItem: FavItem): Boolean =
          oldItem == newItem
      }
  }
}
