/*
 * Models one chip in a list and feeds analytics. The chip's look comes from two open interfaces,
 * KChipSize and KChipVariant. Their data object implementations read spacing, typography and
 * colours from the theme, so the colour and typography getters can only be called during
 * composition. The Viewable members read from the private viewableData and fall back to neutral
 * values when it is null. equals, hashCode and toString are written by hand over the same twelve
 * constructor properties, so items that compare equal also hash equal.
 */
package no.norsatix.tienda.feature.recipe.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.analytics.events.base.Viewable
import no.norsatix.tienda.analytics.events.base.ViewableData
import no.norsatix.tienda.analytics.events.context.EventContext
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.ImageUi

/**
 * title defaults to name once, at construction, and can be passed separately. viewableData is
 * private, so callers reach it only through the Viewable overrides below.
 */
class ChipUiItem(
    val id: String,
    val name: String,
    val imageUi: ImageUi? = null,
    val chipSize: KChipSize = KChipSize.Medium,
    val chipVariant: KChipVariant = KChipVariant.Default,
    val chipTrailingType: KChipTrailingType = KChipTrailingType.NONE,
    val chipTrailingIcon: Int? = null,
    val navigation: Navigation,
    val clickEventData: ClickEventData? = null,
    private val viewableData: ViewableData? = null,
    override val title: String? = name,
    override val requestAccessibilityFocus: Boolean = false
) : GenericListItem, Viewable {

    /**
     * NONE is the default. Nothing in this class ties ICON to chipTrailingIcon being non-null.
     */
    enum class KChipTrailingType {
        ICON, PILL, NONE
    }

    interface KChipSize {
        val horizontalPadding: Dp
        val verticalPadding: Dp
        val height: Dp

        @Composable
        fun getTypography(): TextStyle

        /**
         * Small and Medium use the same horizontal padding. They differ in vertical padding, in
         * height (32.dp against 40.dp) and in text style.
         */
        data object Small : KChipSize {
            override val horizontalPadding: Dp
                get() = Spacing.spaceM
            override val verticalPadding: Dp
                get() = Spacing.spaceXs
            override val height: Dp
                get() = 32.dp

            @Composable
            override fun getTypography(): TextStyle = TiendaTheme.typography.labelSmall
        }

        data object Medium : KChipSize {
            override val horizontalPadding: Dp
                get() = Spacing.spaceM
            override val verticalPadding: Dp
                get() = Spacing.spaceS
            override val height: Dp
                get() = 40.dp

            @Composable
            override fun getTypography(): TextStyle = TiendaTheme.typography.chipLabel
        }
    }

    /**
     * Each colour is resolved from TiendaTheme.semanticColors at composition time, so a chip
     * follows the active theme.
     */
    interface KChipVariant {
        @Composable
        fun getBackgroundColor(): Color

        @Composable
        fun getBorderColor(): Color

        @Composable
        fun getContentColor(): Color

        data object Default : KChipVariant {
            @Composable
            override fun getBackgroundColor(): Color = TiendaTheme.semanticColors.surface.primary

            @Composable
            override fun getBorderColor(): Color = TiendaTheme.semanticColors.border.primary

            @Composable
            override fun getContentColor(): Color = TiendaTheme.semanticColors.text.primary
        }

        data object Hover : KChipVariant {
            @Composable
            override fun getBackgroundColor(): Color = TiendaTheme.semanticColors.surface.elevated

            @Composable
            override fun getBorderColor(): Color = TiendaTheme.semanticColors.border.subtle

            @Composable
            override fun getContentColor(): Color = TiendaTheme.semanticColors.text.primary
        }

        /**
         * Background and border share accent.primary, so the border cannot be told apart from the
         * fill.
         */
        data object Selected : KChipVariant {
            @Composable
            override fun getBackgroundColor(): Color = TiendaTheme.semanticColors.accent.primary

            @Composable
            override fun getBorderColor(): Color = TiendaTheme.semanticColors.accent.primary

            @Composable
            override fun getContentColor(): Color = TiendaTheme.semanticColors.text.onSuccessButton
        }

        /**
         * Same shape as Selected, with accent.positive for background and border. The content
         * colour is unchanged.
         */
        data object SelectedHover : KChipVariant {
            @Composable
            override fun getBackgroundColor(): Color = TiendaTheme.semanticColors.accent.positive

            @Composable
            override fun getBorderColor(): Color = TiendaTheme.semanticColors.accent.positive

            @Composable
            override fun getContentColor(): Color = TiendaTheme.semanticColors.text.onSuccessButton
        }
    }

    /**
     * Without viewableData, eventName and viewableSchema are empty strings, the state is SKIP and
     * eventContexts is an empty list.
     */
    override val eventName: String
        get() = viewableData?.eventName.orEmpty()
    override val viewableSchema: String
        get() = viewableData?.schema.orEmpty()
    override val viewableState: Viewable.State
        get() = viewableData?.state ?: Viewable.State.SKIP
    override val eventContexts: List<EventContext>
        get() = viewableData?.eventContexts ?: emptyList()

    /**
     * Returns the map held by viewableData, or an empty map when there is none.
     */
    override fun toViewableMap(): Map<String, Any> {
        return viewableData?.viewableMap ?: emptyMap()
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (imageUi?.hashCode() ?: 0)
        result = 31 * result + chipSize.hashCode()
        result = 31 * result + chipVariant.hashCode()
        result = 31 * result + chipTrailingType.hashCode()
        result = 31 * result + (chipTrailingIcon?.hashCode() ?: 0)
        result = 31 * result + navigation.hashCode()
        result = 31 * result + (clickEventData?.hashCode() ?: 0)
        result = 31 * result + (viewableData?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + requestAccessibilityFocus.hashCode()
        return result
    }

    /**
     * Checks identity first, then type, then compares fields in order and returns false at the
     * first mismatch. Variants and sizes compare as data objects. Because viewableData is
     * included, two chips that differ only in analytics data are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChipUiItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (imageUi != other.imageUi) return false
        if (chipSize != other.chipSize) return false
        if (chipVariant != other.chipVariant) return false
        if (chipTrailingType != other.chipTrailingType) return false
        if (chipTrailingIcon != other.chipTrailingIcon) return false
        if (navigation != other.navigation) return false
        if (clickEventData != other.clickEventData) return false
        if (viewableData != other.viewableData) return false
        if (title != other.title) return false
        if (requestAccessibilityFocus != other.requestAccessibilityFocus) return false

        return true
    }

    /**
     * Prints every property, the private viewableData included.
     */
    override fun toString(): String = "ChipUiItem(id=$id, name=$name, imageUi=$imageUi, chipSize=$chipSize, " +
        "chipVariant=$chipVariant, chipTrailingType=$chipTrailingType, chipTrailingIcon=$chipTrailingIcon, " +
        "navigation=$navigation, clickEventData=$clickEventData, viewableData=$viewableData, title=$title, " +
        "requestAccessibilityFocus=$requestAccessibilityFocus)"
}
