/*
 * Provides the app's pill-shaped filled and outlined buttons on top of Material 3. Heights come
 * from setButtonSize and horizontal padding comes from contentPadding for each KButtonSize. The
 * primary, secondary and danger-secondary buttons differ mainly in colours. The two outlined
 * buttons both delegate to OutlinedSecondaryButton, and all three fill their row through
 * ButtonContent. ButtonContent draws either a loading spinner or an icon, a label and a trailing
 * icon, and each button wraps onClick so that it does nothing while isLoading is true.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.setButtonSize
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The filled call-to-action button. While isLoading it shows a spinner in place of its content and
 * ignores taps.
 */
@Composable
fun TiendaPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    @DrawableRes icon: Int? = null,
    @DrawableRes iconTrailing: Int? = null,
    size: KButtonSize = KButtonSize.LARGE,
) {
    val colors = TiendaTheme.semanticColors
    // The same content colour goes to Material's colours and to ButtonContent, which also tints
    // the spinner with it.
    val contentColor = colors.text.onSuccessButton
    // enabled is passed straight through, so isLoading never greys the button out; only the
    // onClick guard blocks taps.
    Button(
        onClick = { if (!isLoading) onClick() },
        modifier = modifier.height(setButtonSize(size)),
        enabled = enabled,
        shape = RoundedCornerShape(TiendaDimensions.borderRadiusFull),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.action.primary,
            contentColor = contentColor,
            disabledContainerColor = colors.container.disabled,
            disabledContentColor = colors.fg.subtle,
        ),
        contentPadding = size.contentPadding(),
    ) {
        // No contentDescription is passed, so the leading icon is silent for accessibility and the
        // label is read as plain text.
        ButtonContent(text, icon, iconTrailing, null, isLoading, contentColor)
    }
}

/**
 * The outlined button. Without text it shows only its icon, described by contentDescription.
 */
@Composable
fun TiendaSecondaryButton(
    modifier: Modifier = Modifier,
    text: String? = null,
    @DrawableRes icon: Int? = null,
    contentDescription: String? = null,
    size: KButtonSize = KButtonSize.LARGE,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    // Same layout as the danger variant; only the content and border colours differ.
    OutlinedSecondaryButton(
        modifier, text, icon, contentDescription, size, isLoading, onClick,
        contentColor = colors.action.secondary,
        borderColor = colors.border.primary,
    )
}

/**
 * The outlined button for destructive actions (delete, cancel order): critical border and text.
 */
@Composable
fun TiendaDangerSecondaryButton(
    modifier: Modifier = Modifier,
    text: String? = null,
    @DrawableRes icon: Int? = null,
    contentDescription: String? = null,
    size: KButtonSize = KButtonSize.LARGE,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    OutlinedSecondaryButton(
        modifier, text, icon, contentDescription, size, isLoading, onClick,
        contentColor = colors.text.critical,
        borderColor = colors.border.critical,
    )
}

/**
 * Shared body of the two outlined buttons. It takes no enabled flag, so these buttons are always
 * enabled and rely on isLoading alone to ignore taps.
 */
@Composable
private fun OutlinedSecondaryButton(
    modifier: Modifier,
    text: String?,
    @DrawableRes icon: Int?,
    contentDescription: String?,
    size: KButtonSize,
    isLoading: Boolean,
    onClick: () -> Unit,
    contentColor: Color,
    borderColor: Color,
) {
    // Null and empty text both count as icon-only, so AddButton's text "" takes this path.
    val iconOnly = text.isNullOrEmpty()
    // Icon-only buttons get a width equal to their height, which with the full corner radius makes
    // a circle; FLEXIBLE is the exception and keeps its natural width. Zero padding keeps the icon
    // centred in that square.
    OutlinedButton(
        onClick = { if (!isLoading) onClick() },
        modifier = modifier
            .height(setButtonSize(size))
            .then(if (iconOnly && size != KButtonSize.FLEXIBLE) Modifier.width(setButtonSize(size)) else Modifier),
        shape = RoundedCornerShape(TiendaDimensions.borderRadiusFull),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = contentColor,
        ),
        border = BorderStroke(TiendaDimensions.stroke, borderColor),
        contentPadding = if (iconOnly) PaddingValues(0.dp) else size.contentPadding(),
    ) {
        // Outlined buttons have no trailing icon. contentDescription is handed on so that the
        // icon, or the label when there is no icon, carries it.
        ButtonContent(text, icon, null, contentDescription, isLoading, contentColor)
    }
}

/**
 * Runs in the button's RowScope, so the pieces sit side by side in the button's own row.
 */
@Composable
private fun RowScope.ButtonContent(
    text: String?,
    @DrawableRes icon: Int?,
    @DrawableRes iconTrailing: Int?,
    contentDescription: String?,
    isLoading: Boolean,
    contentColor: Color,
) {
    // While loading, the spinner replaces everything, and the early return below skips the icon,
    // the text and the trailing icon.
    if (isLoading) {
        // Sized like the icons (IconExtraSmall plus 4dp) and tinted with the content colour so it
        // matches the label.
        CircularProgressIndicator(
            modifier = Modifier.size(TiendaDimensions.IconExtraSmall + 4.dp),
            color = contentColor,
            strokeWidth = TiendaDimensions.spacing2,
        )
        return
    }
    icon?.let {
        Icon(
            painter = painterResource(it),
            contentDescription = contentDescription,
            modifier = Modifier.size(TiendaDimensions.IconExtraSmall + 4.dp),
        )
    }
    if (!text.isNullOrEmpty()) {
        // The gap is added only when an icon comes before the text.
        if (icon != null) Spacer(Modifier.width(Spacing.spaceS))
        Text(
            text = text,
            style = TiendaTheme.typography.button,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = if (icon == null && contentDescription != null) {
                // With no icon to carry it, contentDescription replaces what the label reads out;
                // when there is an icon the description stays on the icon instead.
                Modifier.semantics { this.contentDescription = contentDescription }
            } else {
                Modifier
            },
        )
    }
    // The trailing icon is decorative, with a null description, and is shown even when the text is
    // empty.
    iconTrailing?.let {
        Spacer(Modifier.width(Spacing.spaceS))
        Icon(
            painter = painterResource(it),
            contentDescription = null,
            modifier = Modifier.size(TiendaDimensions.IconExtraSmall + 4.dp),
        )
    }
}

/**
 * Horizontal padding grows with size: SMALL uses spaceM, MEDIUM spaceL and LARGE spaceXxl, each
 * with zero vertical padding.
 */
private fun KButtonSize.contentPadding(): PaddingValues = when (this) {
    KButtonSize.SMALL -> PaddingValues(horizontal = Spacing.spaceM, vertical = 0.dp)
    KButtonSize.MEDIUM -> PaddingValues(horizontal = Spacing.spaceL, vertical = 0.dp)
    KButtonSize.LARGE -> PaddingValues(horizontal = Spacing.spaceXxl, vertical = 0.dp)
    // FLEXIBLE alone adds vertical padding (spaceS), and it is the only size that icon-only
    // buttons don't force into a square.
    KButtonSize.FLEXIBLE -> PaddingValues(horizontal = Spacing.spaceL, vertical = Spacing.spaceS)
}
