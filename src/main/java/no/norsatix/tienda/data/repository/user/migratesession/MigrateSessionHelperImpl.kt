/*
 * Implements MigrateSessionHelper with no members, only holding a UserKeyStoreHelper.
 */
package no.norsatix.tienda.data.repository.user.migratesession

import no.norsatix.tienda.data.repository.user.keystore.UserKeyStoreHelper

class MigrateSessionHelperImpl(
    private val userKeyStoreHelper: UserKeyStoreHelper,
) : MigrateSessionHelper
