// Stands in for Crashlytics' rollouts write (firebase-crashlytics, not served): it writes the rollouts as JSON
// to the metadata's rollouts file.
package event

import org.json.JSONArray
import org.json.JSONObject

class WriteRolloutsTask(
    private val metadata: UserMetadata,
    private val rollouts: List<RolloutAssignment>,
) : Runnable {
    override fun run() {
        val array = JSONArray()
        rollouts.forEach {
            array.put(
                JSONObject()
                    .put("rolloutId", it.rolloutId)
                    .put("parameterKey", it.parameterKey)
                    .put("parameterValue", it.parameterValue)
                    .put("variantId", it.variantId)
                    .put("templateVersion", it.templateVersion),
            )
        }
        metadata.rolloutsFile.writeText(JSONObject().put("rolloutsState", array).toString())
    }
}
