/*
 * Value holder for a named stream link, equal to another only when both name and link match.
 */
package app.catalog

class StreamSource(@JvmField val name: String, @JvmField val link: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamSource) return false
        val source = other
        if (name != source.name) {
            return false
        }
        return if (link != source.link) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // The hash mixes both fields, so equal sources hash alike.
        return name.hashCode() * 31 + link.hashCode()
    }

    override fun toString(): String {
        return "Source(name=$name, link=$link)"
    }
}
