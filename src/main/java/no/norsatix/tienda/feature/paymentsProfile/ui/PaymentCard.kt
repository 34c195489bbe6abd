/*
 * Draws one saved card as a rounded surface row holding an issuer icon, a text column and an edit
 * button. The column shows the name only when the card has one, then the masked number, the
 * last-used line, the expiry when it is known, and a critical pill when hasExpired is set. Screen
 * reader text comes from semantics blocks. The expiry is read out from expiryDateFull instead of
 * the short date. The pill and the pen get their descriptions through PaymentCardCallback with
 * kinds 0 and 1. CardIssuerIcon draws the same card icon for every issuer and differs only in its
 * description.
 */
package no.norsatix.tienda.feature.paymentsProfile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.paymentsProfile.model.Issuer
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCardUi

/**
 * One saved card: its issuer, name or masked number, last use and expiry (an expired card says
 * so); the pen opens its name sheet.
 */
@Composable
fun PaymentCard(card: PaymentCardUi, onEditName: () -> Unit, resourceHelper: ResourceHelper, modifier: Modifier = Modifier) {
    Surface(modifier.fillMaxWidth(), shape = RoundedCornerShape(Spacing.small), color = TiendaTheme.semanticColors.surface.primary) {
        // The text column takes weight 1f so it fills the space between the icon and the pen,
        // which keeps the pen at the row's end.
        Row(Modifier.padding(Spacing.medium), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.medium)) {
            CardIssuerIcon(card.issuer)
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.extraSmall)) {
                card.name?.let { Text(it, style = TiendaTheme.typography.title) }
                Text(card.maskedPan, style = TiendaTheme.typography.body)
                Text(card.lastUsed, color = TiendaTheme.semanticColors.text.secondary, style = TiendaTheme.typography.caption)
                // The visible text puts the short expiry, such as "08/27", into the expiry string,
                // while the description puts expiryDateFull, such as "August 2027", into the same
                // string. A card with no expiryDate shows neither.
                card.expiryDate?.let { expiry ->
                    Text(
                        resourceHelper.getString(R.string.profile_payment_card_expiry, expiry),
                        Modifier.semantics { contentDescription = resourceHelper.getString(R.string.profile_payment_card_expiry, card.expiryDateFull) },
                        style = TiendaTheme.typography.caption,
                    )
                }
                // hasExpired is checked on its own, apart from the expiry line, so the pill can
                // appear with or without a date above it.
                if (card.hasExpired) {
                    KPill(
                        resourceHelper.getString(R.string.profile_payment_card_expired),
                        KPillType(KPillVariant.Critical, KPillSize.Small),
                        Modifier.semantics(properties = PaymentCardCallback(resourceHelper, 0)::invoke),
                    )
                }
            }
            // The pen's screen reader text is set on the button through PaymentCardCallback with
            // kind 1, not on the icon.
            IconButton(onClick = onEditName, modifier = Modifier.semantics(properties = PaymentCardCallback(resourceHelper, 1)::invoke)) {
                // The icon has no description of its own, so screen readers announce only the
                // button's.
                Icon(painterResource(se.mathem.mathem.R.drawable.ic_edit_rounded_outline), contentDescription = null)
            }
        }
    }
}

/** The card network's mark: the card icon, described by the issuer's name. */
@Composable
fun CardIssuerIcon(issuer: Issuer, modifier: Modifier = Modifier) {
    // issuer.name is the enum constant's name, so a screen reader says "Visa", "Mastercard" or
    // "Unknown".
    Icon(painterResource(se.mathem.mathem.R.drawable.ic_credit_card_rounded_outline), contentDescription = issuer.name, modifier = modifier)
}

/** The semantics of a card's expired pill (kind 0) and name button (other kinds), as PaymentCardCallback hands them on. */
object `PaymentCardKt$PaymentCard$1` {
    @JvmStatic
    fun f(resourceHelper: ResourceHelper, receiver: SemanticsPropertyReceiver): Any {
        // The pill's description comes from profile_payment_card_expired_description instead of
        // its visible profile_payment_card_expired text.
        receiver.contentDescription = resourceHelper.getString(R.string.profile_payment_card_expired_description)
        return Unit
    }

    @JvmStatic
    fun d(resourceHelper: ResourceHelper, receiver: SemanticsPropertyReceiver): Any {
        // The pen is described with the same string the sheet uses as its title,
        // profile_payment_card_change_name.
        receiver.contentDescription = resourceHelper.getString(R.string.profile_payment_card_change_name)
        return Unit
    }
}
