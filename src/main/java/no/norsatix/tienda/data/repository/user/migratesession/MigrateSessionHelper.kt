package no.norsatix.tienda.data.repository.user.migratesession

/**
 * Carries a session stored by an earlier app version over to the current storage.
 */
interface MigrateSessionHelper
