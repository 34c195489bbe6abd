package no.norsatix.tienda.data.repository.base.feature.data

import no.norsatix.tienda.data.repository.base.feature.model.Feature
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver

/**
 * The built-in default of each feature, given at construction.
 */
class FeatureDataSource(
    private val appLifeCycleObserver: ApplicationLifeCycleObserver,
    val features: List<Feature>,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
)
