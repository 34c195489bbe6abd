package no.norsatix.tienda.feature.featureflag.model

/** One feature flag as the debug settings show it: its key and its value as text ("true"/"false" for a switch). */
data class FeatureFlag(
    val key: String,
    val value: String,
    val isBoolean: Boolean,
)
