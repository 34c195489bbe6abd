package no.norsatix.tienda.data.repository.user.keystore

import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * Stores the encrypted secrets through [sharedPreferenceHelper].
 */
class UserKeyStoreHelperImpl(
    private val sharedPreferenceHelper: SharedPreferenceHelper,
) : UserKeyStoreHelper
