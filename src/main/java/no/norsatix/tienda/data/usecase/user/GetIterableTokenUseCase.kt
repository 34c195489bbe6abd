package no.norsatix.tienda.data.usecase.user

import timber.log.Timber

import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.user.IterableTokenRepository

/**
 * The Iterable token the app's API gives for the current user, or null when it can't be had.
 */
class GetIterableTokenUseCase(
    private val iterableTokenRepository: IterableTokenRepository,
) {
    suspend operator fun invoke(): String? =
        when (val result = iterableTokenRepository.getIterableToken()) {
            is DataResult.Success -> result.data
            is DataResult.Error -> {
                Timber.e(result.exception, "Failed to get the Iterable token")
                null
            }
            DataResult.Loading -> null
        }
}
