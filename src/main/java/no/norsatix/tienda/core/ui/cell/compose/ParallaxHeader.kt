package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import kotlin.math.max
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.LocalIsDarkMode
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.compose.theme.updateBars
import no.norsatix.tienda.core.common.ui.extensions.TiendaLifecycleObserver
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.cell.compose.sanity.getHorizontalPadding

/**
 * Creates a parallax header container of 500 dp with an image and content laid out on top of it.
 *
 * While the header is visible, the status bar is made transparent with dark mode bar settings. Once the header
 * is reported as invisible, the toolbar alpha is set to fully opaque and the bars regain their default colours
 * based on the current app theme. The bars are updated again whenever the screen is resumed.
 *
 * @param imageUrl the image url.
 * @param contentDescription the image content description for accessibility.
 * @param scrollOffset the current scroll offset of the content. Used to move the image and to update the alpha
 * (transparency) of the toolbar.
 * @param isHeaderInvisible whether the header is no longer visible.
 * @param imageLoader the image loader that will load the image.
 * @param updateToolbarAlpha callback used to update the toolbar alpha according to the current distance
 * between the scroll offset and the parallax header.
 * @param modifier the modifier that would be applied to the root container.
 * @param content the content composable of the [ParallaxHeader].
 */
@Composable
fun ParallaxHeader(
    imageUrl: String?,
    contentDescription: String?,
    scrollOffset: Int,
    isHeaderInvisible: Boolean,
    imageLoader: ImageLoader,
    updateToolbarAlpha: (Float) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val parallaxHeight = 500.dp
    val parallaxHeightInPx = with(LocalDensity.current) { parallaxHeight.toPx() }
    val context = LocalContext.current
    val isDarkMode = LocalIsDarkMode.current
    val defaultStatusBarColor = TiendaTheme.semanticColors.statusBar.background
    val defaultNavBarColor = TiendaTheme.semanticColors.surface.navigationBar
    // This stays null until the first layout pass, so no alpha is reported before the content
    // position is known.
    var yPositionInParent by remember { mutableStateOf<Float?>(null) }
    // The updateBars closure is also held by the lifecycle observer, so it reads this state to see
    // the latest value rather than the one captured when it was created.
    val isPageHeaderInvisible by rememberUpdatedState(isHeaderInvisible)

    // Theme-based bars once the header is gone, transparent status bar while it is shown.
    fun updateBars() {
        if (isPageHeaderInvisible) {
            // This forces a fully opaque toolbar, because the scroll-based alpha may not have
            // reached 1 when the header disappears.
            updateToolbarAlpha(1.0f)
            context.updateBars(isDarkMode, defaultStatusBarColor, defaultNavBarColor)
        } else {
            context.updateBars(true, Color.Transparent, defaultNavBarColor)
        }
    }

    LaunchedEffect(yPositionInParent, scrollOffset) {
        yPositionInParent?.let { yPosition ->
            val alpha = max(scrollOffset - yPosition, 0.0f) / (parallaxHeightInPx - yPosition)
            // While scrolled above the content, a zero alpha is not reported. Only scrollOffset 0
            // reports it, so returning to the top resets the toolbar.
            if (alpha > 0 || scrollOffset == 0) {
                updateToolbarAlpha(alpha)
            }
        }
    }
    LaunchedEffect(isHeaderInvisible) {
        updateBars()
    }
    // This re-applies the bars on resume, using the current header visibility.
    TiendaLifecycleObserver({ updateBars() })
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(parallaxHeight),
    ) {
        // The fade starts a quarter of the way down, at 250 px for a 1000 px header.
        val gradient = Brush.verticalGradient(
            colors = listOf(Color.Transparent, colorResource(R.color.color_primary_gray_110)),
            startY = 0.25f * parallaxHeightInPx,
        )
        // clipToBounds keeps the translated image inside the header box.
        AsyncImage(
            model = imageUrl,
            contentDescription = contentDescription,
            imageLoader = imageLoader.coilImageLoader,
            modifier = Modifier
                .matchParentSize()
                .clipToBounds()
                .graphicsLayer {
                    // The image moves at a quarter of the scroll speed, so a 400 px scroll shifts
                    // it 100 px.
                    translationY = scrollOffset / 4.0f
                }
                .drawWithContent {
                    drawContent()
                    // The gradient is drawn after the image so it overlays it.
                    drawRect(gradient)
                },
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier
                .padding(horizontal = getHorizontalPadding(), vertical = Spacing.large)
                .align(Alignment.BottomCenter)
                .onGloballyPositioned {
                    // This is the top of the column, relative to the header box.
                    yPositionInParent = it.positionInParent().y
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content,
        )
    }
}

@Composable
fun ParallaxHeaderButton(
    icon: Int,
    contentDescription: String?,
    size: Float,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The status bar inset keeps the button below the transparent status bar.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(vertical = Spacing.small)
            .scale(size),
    ) {
        // The half-transparent black circle keeps the icon visible over the image.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = contentDescription,
            modifier = Modifier
                .size(48.dp)
                .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                .padding(Spacing.small),
            tint = TiendaTheme.semanticColors.icon.onOverlay,
        )
    }
}
