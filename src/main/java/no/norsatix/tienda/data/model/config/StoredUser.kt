/*
 * Holds a user's profile and tester flags as a kotlinx-serializable record, deriving one tester
 * flag from the alpha and beta flags and a display name from both name parts.
 */
package no.norsatix.tienda.data.model.config

import kotlinx.serialization.Serializable

@Serializable
data class StoredUser(
  val id: String,
  val firstName: String,
  val lastName: String,
  val email: String,
  val mobile: String?,
  val mobileExtra: String?,
  val birthDate: String?,
  val isAlphaTester: Boolean,
  val isBetaTester: Boolean,
  val country: String?,
  val isUserAdsAllowed: Boolean = true,
  val isEmailVerified: Boolean?,
  val password: String? = null,
) {
  // Serialized, but not part of equals/hashCode/copy
  val isTester: Boolean = isAlphaTester || isBetaTester

  /**
   * Computed on each access with no backing field, so it is not serialized; firstName "A" and
   * lastName "B" give "A B".
   */
  val name: String
    get() = "$firstName $lastName"
}
