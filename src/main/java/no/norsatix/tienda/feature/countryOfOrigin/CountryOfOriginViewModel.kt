package no.norsatix.tienda.feature.countryOfOrigin

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.countryOfOrigin.CountryOfOriginUseCase

/** The country of origin of fruit and vegetables. */
class CountryOfOriginViewModel(
    private val coouc: CountryOfOriginUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
