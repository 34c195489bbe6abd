package no.norsatix.tienda.data.repository.user.keystore

/**
 * Keeps the user's secrets encrypted on the device.
 */
interface UserKeyStoreHelper
