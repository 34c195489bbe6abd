/*
 * Collects the server's rejection message for each field into a map keyed by form input. A field
 * the server left null gets no entry, so an empty map means no field was rejected.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.user.UserErrorDto
import no.norsatix.tienda.feature.authentication.model.AuthInput

/**
 * The rejected fields keyed by the form input they belong to.
 */
fun UserErrorDto.toErrorMap(): Map<AuthInput, String> = buildMap {
    email?.let { put(AuthInput.Email, it) }
    firstName?.let { put(AuthInput.FirstName, it) }
    lastName?.let { put(AuthInput.LastName, it) }
    birthDate?.let { put(AuthInput.BirthDate, it) }
    password?.let { put(AuthInput.Password, it) }
    // The server's mobile fields map to the form's Phone inputs.
    mobile?.let { put(AuthInput.Phone, it) }
    mobileExtra?.let { put(AuthInput.PhoneExtra, it) }
    address?.let { put(AuthInput.Address, it) }
}
