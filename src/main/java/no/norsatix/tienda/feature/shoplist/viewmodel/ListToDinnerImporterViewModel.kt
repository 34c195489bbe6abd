package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterUseCase

/**
 * Backs the screen that imports the user's lists as dinners.
 */
class ListToDinnerImporterViewModel(
    private val listToDinnerImporterUseCase: ListToDinnerImporterUseCase,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
