package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.generated.destinations.RecipeDetailDestination
import com.ramcosta.composedestinations.generated.destinations.SanityCampaignDestination
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.ui.model.ItemClicked
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.CtaLinkUi
import no.norsatix.tienda.core.ui.model.sanity.LinkUi

/**
 * The event a tap on [link] sends. Other editorial pages and recipes open their destinations, an
 * e-mail address goes to the app as an e-mail action, and web links (absolute or relative to the
 * shop's site) are sent as [ItemClicked] for the view model to resolve.
 */
fun sanityLinkEvent(link: LinkUi): UiEvent = when (link) {
    is LinkUi.PageLink -> Navigation.Direction(SanityCampaignDestination(link.slug))
    is LinkUi.RecipeLink -> Navigation.Direction(RecipeDetailDestination(RecipeDetail(recipeId = link.id)))
    is LinkUi.EmailLink -> Navigation.Action.Email(link.email)
    is LinkUi.RelativeLink, is LinkUi.UrlLink -> ItemClicked(link)
}

/**
 * The event a tap on a link inside rich text sends: mailto: links are e-mail addresses, links
 * starting with a slash are relative to the shop's site, anything else is a URL.
 */
fun sanityHrefEvent(href: String): UiEvent = sanityLinkEvent(
    when {
        href.startsWith("mailto:") -> LinkUi.EmailLink(href.removePrefix("mailto:"))
        href.startsWith("/") -> LinkUi.RelativeLink(href)
        else -> LinkUi.UrlLink(href)
    },
)

/**
 * The button of a call to action: its name as text, its link followed on tap.
 */
@Composable
fun SanityCtaButton(
    cta: CtaLinkUi,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    type: KButtonType = KButtonType.PRIMARY,
) {
    KButton(
        onClick = { onEvent(sanityLinkEvent(cta.url)) },
        text = cta.name,
        modifier = modifier,
        size = KButtonSize.LARGE,
        type = type,
    )
}
