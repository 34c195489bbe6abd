package no.norsatix.tienda.api.model.user

import kotlinx.serialization.Serializable

/**
 * The answer to validating a picked address: a success status means delivery is available there;
 * callers read nothing of the body.
 */
@Serializable
class AddressValidateResultDto
