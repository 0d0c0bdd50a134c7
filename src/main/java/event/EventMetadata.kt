/*
 * Immutable value holder whose equality and hashCode cover all three fields.
 */
package event

data class EventMetadata(
  val sessionId: String,
  val timestamp: Long,
  val additionalCustomKeys: Map<String,String>,
)
