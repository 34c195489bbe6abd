/*
 * Renders the app's Material bottom navigation bar from a list of tab destinations, with one icon
 * and label per tab and a badge on the cart tab. TiendaBottomBar holds the selected-tab state,
 * keeps it in step with currentDestination, and navigates when a tab is clicked. Each tab's icon
 * comes from BottomBarItem, which wraps BottomBarIcon in a BadgedBox. Switching tabs pops back to
 * the root graph's start route while saving state, so a tab's back stack comes back when that tab
 * is chosen again.
 */
package no.norsatix.tienda.feature.base

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.CartDestination
import com.ramcosta.composedestinations.spec.DestinationSpec
import kotlinx.collections.immutable.ImmutableList

import no.norsatix.tienda.app.CartBadge
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * Draws the destination's vector icon at toolbar icon size and uses its title as the content
 * description.
 */
@SuppressLint("ComposeM2Api")
@Composable
fun BottomBarIcon(destination: BottomBarDestination) {
    Icon(
        ImageVector.vectorResource(destination.iconRes),
        destination.title,
        Modifier.size(TiendaDimensions.iconToolbar),
    )
}

/**
 * Only the cart destination ever gets a badge, and only while the cart badge is loading or its
 * value is above zero. For example, a badgeValue of 0 that is not loading shows the plain icon.
 */
@SuppressLint("ComposeM2Api")
@Composable
fun BottomBarItem(destination: BottomBarDestination, badge: CartBadge) {
    BadgedBox(
        badge = {
            if (destination.destination == CartDestination && (badge.isLoading || badge.badgeValue > 0)) {
                Badge(
                    Modifier.defaultMinSize(20.dp),
                    backgroundColor = TiendaTheme.semanticColors.status.error,
                ) {
                    // The 16 dp minimum width gives the spinner or short text a fixed area to be
                    // centred in.
                    Box(Modifier.padding(1.dp).widthIn(min = 16.dp), contentAlignment = Alignment.Center) {
                        if (badge.isLoading) {
                            CircularProgressIndicator(Modifier.size(8.dp), TiendaTheme.semanticColors.text.onCriticalButton, TiendaDimensions.stroke)
                        } else {
                            Text(
                                text = badge.badgeText,
                                style = TiendaTheme.typography.labelSmall.copy(color = TiendaTheme.semanticColors.text.onCriticalButton),
                            )
                        }
                    }
                }
            }
        },
    ) {
        BottomBarIcon(destination)
    }
}

@SuppressLint("RestrictedApi", "ComposeM2Api")
@Composable
internal fun TiendaBottomBar(
    navController: NavHostController,
    destinations: ImmutableList<BottomBarDestination>,
    cartBadge: CartBadge,
    currentDestination: DestinationSpec,
) {
    // Starts as null, so no tab is highlighted until the effect below finds a match. It survives
    // recomposition through remember, but it is not saved across configuration changes.
    var selectedTabDestination: BottomBarDestination? by remember { mutableStateOf(null) }
    // Runs again each time currentDestination changes. If the new destination is not one of the
    // tabs, such as a screen pushed on top, the previously selected tab stays highlighted.
    LaunchedEffect(currentDestination) {
        destinations.firstOrNull { it.destination == currentDestination }?.let { selectedTabDestination = it }
    }

    BottomNavigation(
        windowInsets = WindowInsets.navigationBars,
        backgroundColor = TiendaTheme.semanticColors.surface.navigationBar,
    ) {
        destinations.forEach { destination ->
            val isCurrentTabSelected = selectedTabDestination == destination
            BottomNavigationItem(
                selected = isCurrentTabSelected,
                onClick = {
                    if (selectedTabDestination == destination) {
                        // Tapping the tab that is already selected pops back to that tab's route
                        // and keeps it on the stack.
                        navController.popBackStack(destination.destination.route, inclusive = false, saveState = false)
                    } else {
                        // Set before navigating so the highlight moves at once, without waiting
                        // for the effect to see the new destination.
                        selectedTabDestination = destination
                        navController.navigate(destination.destination.route) {
                            // Pops every entry above the root start route and saves the popped
                            // entries' state so they can be restored later.
                            popUpTo(NavGraphs.root.startRoute.route) {
                                saveState = true
                            }
                            // launchSingleTop prevents a second copy of the tab from landing on
                            // top of the stack. restoreState brings back any stack saved earlier
                            // for this route.
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                },
                icon = { BottomBarItem(destination, cartBadge) },
                label = {
                    BoxWithConstraints {
                        // The label is made 24 dp wider than its item and centred by
                        // wrapContentWidth, so it overhangs 12 dp on each side. For example, an 80
                        // dp item gets a 104 dp label. Text that is still too long is cut to one
                        // line with an ellipsis.
                        Text(
                            text = destination.title,
                            // unbounded so the label may be wider than its item
                            modifier = Modifier.wrapContentWidth(unbounded = true).width(maxWidth + 24.dp),
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = TiendaTheme.typography.itemLabel.copy(color = Color.Unspecified),
                        )
                    }
                },
                selectedContentColor = TiendaTheme.semanticColors.text.primary,
                unselectedContentColor = TiendaTheme.semanticColors.text.primary.copy(alpha = 0.5f),
            )
        }
    }
}
