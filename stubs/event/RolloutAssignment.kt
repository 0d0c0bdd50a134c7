// Stands in for Crashlytics' rollout assignment and its value class (firebase-crashlytics, not served).
package event

abstract class RolloutAssignment {
    abstract val rolloutId: String
    abstract val parameterKey: String
    abstract val parameterValue: String
    abstract val variantId: String
    abstract val templateVersion: Long
}

data class RolloutAssignmentValue(
    override val rolloutId: String,
    override val parameterKey: String,
    override val parameterValue: String,
    override val variantId: String,
    override val templateVersion: Long,
) : RolloutAssignment()
