package no.norsatix.tienda.feature.configuration

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.usecase.configuration.LanguagePickerUseCase

/** Picking the app language. */
class LanguagePickerViewModel(
    private val lpuc: LanguagePickerUseCase,
    private val helper: ResourceHelper,
) : ViewModel()
