package no.norsatix.tienda.feature.authentication.model

/**
 * The user-data input fields; edits and field errors are keyed by these.
 */
enum class AuthInput {
    Email,
    FirstName,
    LastName,
    BirthDate,
    Password,
    Phone,
    PhoneExtra,
    Address,
}
