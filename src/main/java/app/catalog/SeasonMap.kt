package app.catalog

import app.js.jsonObjects

import org.json.JSONObject

/**
 * Clase que representa las temporadas y capítulos de una serie.
 *
 *
 * Transforma un objeto JSON que contiene información sobre temporadas y capítulos en una estructura
 * organizada por temporadas.
 *
 * @param id ID de la serie a la que pertenecen las temporadas.
 * @param title Título de la serie.
 * @param description Imagen asignada a cada capítulo.
 * @param jsonObject Objeto JSON que contiene la información sobre las temporadas y capítulos.
 */
class SeasonMap(id: String, title: String, description: String?, jsonObject: JSONObject) {
  /** Mapa de temporadas organizado por clave (identificador de la temporada) y capítulos. */
  val seasons: LinkedHashMap<String, MutableList<Chapter>> = linkedMapOf()

  /**
   * Two layouts are accepted, one with Spanish keys (temporadas, idioma, temporada, capitulo) and
   * one with English keys. "temporadas" wins when both are present, and with neither, seasons
   * stays empty.
   */
  init {
    // Verificar si el objeto JSON contiene información sobre temporadas en español
    if (jsonObject.has("temporadas")) {
      val seasonsJsonArr = jsonObject.getJSONArray("temporadas")

      // Procesar cada capítulo del JSON
      seasonsJsonArr.jsonObjects().forEach { item ->
        val obj = item as JSONObject
        // Each chapter gets a fresh list, so sources never leak from one chapter into the next.
        val sourcesArr = arrayListOf<StreamSource>()

        // Normalizar fuentes (sources) con el idioma y la URL
        if (obj.has("sources")) {
          val sources = obj.getJSONArray("sources")

          sources.jsonObjects().forEach { item ->
            val obSource = item as JSONObject
            val lenguage = obSource.getString("idioma")
            val url = obSource.getString("url")
            sourcesArr.add(StreamSource(lenguage, url))
          }
        } else {
          // A chapter with neither "sources" nor "url" keeps an empty sources list.
          if (obj.has("url")) {
            val url = obj.getString("url")
            sourcesArr.add(StreamSource("Unique", url))
          }
        }

        // Agregar el capítulo a la lista de su temporada
        val prevEntry = this.seasons[obj.getString("temporada")] ?: mutableListOf()
        // The first run of digits is the chapter number. "Capitulo 12" gives 12, text with no
        // digits gives 0, and a run too large for Int throws.
        prevEntry.add(
          Chapter(
            id = id,
            title = title,
            image = description,
            season = obj.getString("temporada"),
            chapter =
              Regex("(\\d+)").find(obj.getString("capitulo"))?.destructured?.component1()?.toInt()
                ?: 0,
            sources = sourcesArr
          )
        )
        // Storing the list back is needed when the season is new. The map keeps seasons in the
        // order they first appear.
        this.seasons[obj.getString("temporada")] = prevEntry
      }
    } else if (jsonObject.has("seasons")) {
      // Reached only when "temporadas" is absent.
      val seasonsJsonArr = jsonObject.getJSONArray("seasons")

      // Procesar cada capítulo del JSON
      seasonsJsonArr.jsonObjects().forEach { item ->
        val obj = item as JSONObject
        val sourcesArr = arrayListOf<StreamSource>()

        // Normalizar fuentes (sources) con el idioma y la URL
        if (obj.has("sources")) {
          val sources = obj.getJSONArray("sources")

          sources.jsonObjects().forEach { item ->
            val obSource = item as JSONObject
            val lenguage = obSource.getString("language")
            val url = obSource.getString("url")
            sourcesArr.add(StreamSource(lenguage, url))
          }
        } else {
          if (obj.has("url")) {
            val url = obj.getString("url")
            sourcesArr.add(StreamSource("Unique", url))
          }
        }

        // Agregar el capítulo a la lista de su temporada
        val prevEntry = this.seasons[obj.getString("season")] ?: mutableListOf()
        prevEntry.add(
          Chapter(
            id = id,
            title = title,
            image = description,
            season = obj.getString("season"),
            chapter =
              Regex("(\\d+)").find(obj.getString("chapter"))?.destructured?.component1()?.toInt()
                ?: 0,
            sources = sourcesArr
          )
        )
        this.seasons[obj.getString("season")] = prevEntry
      }
    }
  }
}
