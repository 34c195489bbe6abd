/*
 * Turns a doorstep-delivery wizard state into the flat list of UI items that a generic list screen
 * renders, with one branch per wizard screen. hasNextButton looks at the current screen and the
 * user's answers to decide whether a forward button is shown, and toList asks it once before
 * building. Each screen is laid out top to bottom: a header, its content rows, the optional next
 * button, and on three screens a back button. Buttons carry DoorstepDeliveryNextEvent or
 * DoorstepDeliveryPreviousEvent as navigation events, so moving between screens depends on whoever
 * handles those events and supplies a new state.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.R.drawable
import no.norsatix.tienda.R.string
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.BulletPointItem
import no.norsatix.tienda.core.ui.cell.compose.ImageHeader
import no.norsatix.tienda.core.ui.cell.compose.RadioGroup
import no.norsatix.tienda.core.ui.cell.compose.ToggleGroup
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.TiendaInputType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryState
import se.mathem.mathem.R

/**
 * Gates the forward button per screen. On IsAvailableAtHome it appears only when the nullable
 * isDoorstepAvailable is exactly true, so both null and false hide it. On AcceptRisks it appears
 * only once the risks are accepted. Every other screen falls into the else branch and always gets
 * it.
 */
fun DoorstepDeliveryState.hasNextButton(): Boolean {
    return when (screen) {
        DoorstepDeliveryState.Screen.IsAvailableAtHome -> isDoorstepAvailable == true
        DoorstepDeliveryState.Screen.AcceptRisks -> isDoorstepRisksAccepted
        else -> true
    }
}

/**
 * Reads all visible text through resourceHelper and returns a fresh list on each call. The order
 * in which items are added here is the order in which they are displayed, so moving an add call
 * moves the row on screen.
 */
fun DoorstepDeliveryState.toList(resourceHelper: ResourceHelper): List<GenericListItem> {
    val viewState = this
    val items = mutableListOf<GenericListItem>()

    // Evaluated once for the current screen. For Intro, NotAvailable, Instructions and Configured
    // it is always true, so only IsAvailableAtHome and AcceptRisks can drop their next button.
    val hasButton = hasNextButton()

    when (viewState.screen) {
        // The first screen shows an illustrated header followed by three numbered bullets. No back
        // button is added on this screen.
        DoorstepDeliveryState.Screen.Intro -> {
            val image = drawable.doorstep_delivery_intro
            val title = resourceHelper.getString(string.doorstep_delivery_wizard_step_1_title)
            val description =
                resourceHelper.getString(string.doorstep_delivery_wizard_step_1_description)
            items.add(
                ImageHeader(
                    image = ImageUi.DrawableResource(id = image),
                    title = title,
                    description = description
                )
            )

            val pointOne = resourceHelper.getString(string.doorstep_delivery_wizard_step_1_point_1)
            // The numeric labels are fixed string literals, so the numbering comes from "1", "2"
            // and "3" here and not from each bullet's position in the list.
            items.add(
                BulletPointItem(
                    text = pointOne,
                    type = BulletPointItem.Type.Numeric("1")
                )
            )

            val pointTwo = resourceHelper.getString(string.doorstep_delivery_wizard_step_1_point_2)
            items.add(
                BulletPointItem(
                    text = pointTwo,
                    type = BulletPointItem.Type.Numeric("2")
                )
            )

            val pointThree = resourceHelper.getString(string.doorstep_delivery_wizard_step_1_point_3)
            items.add(
                BulletPointItem(
                    text = pointThree,
                    type = BulletPointItem.Type.Numeric("3")
                )
            )

            if (hasButton) {
                val nextButton =
                    resourceHelper.getString(string.doorstep_delivery_wizard_step_1_next_button)
                items.add(
                    BlockItemUi.ButtonUi(
                        button = BlockButtonUi.ActionButton(
                            title = nextButton,
                            action = Navigation.Action.Event(DoorstepDeliveryNextEvent)
                        )
                    )
                )
            }
        }

        // Asks whether doorstep delivery is possible at the stored address. The description
        // resource is formatted with viewState.address as its argument.
        DoorstepDeliveryState.Screen.IsAvailableAtHome -> {
            val title = resourceHelper.getString(string.doorstep_delivery_wizard_step_2_title)
            val description = resourceHelper.getString(
                string.doorstep_delivery_wizard_step_2_description,
                viewState.address,
            )
            items.add(ImageHeader(title = title, description = description))

            val answerYes = resourceHelper.getString(string.doorstep_delivery_wizard_step_2_answer_yes)
            val answerNo = resourceHelper.getString(string.doorstep_delivery_wizard_step_2_answer_no)
            // The options carry the values "av" and "nav". The preselection depends only on
            // isDoorstepAvailable == true, so a false or null flag both render with no option
            // selected.
            items.add(
                RadioGroup(
                    radioItems = listOf(
                        RadioGroup.Normal(title = answerYes, value = "av"),
                        RadioGroup.Normal(title = answerNo, value = "nav"),
                    ),
                    selectedValue =
                    if (viewState.isDoorstepAvailable == true) "av" else null
                )
            )

            // Added only after the user has answered yes, per hasNextButton, and drawn in the
            // SECONDARY style.
            if (hasButton) {
                val nextButton = resourceHelper.getString(string.doorstep_delivery_wizard_next_button)
                items.add(
                    BlockItemUi.ButtonUi(
                        button = BlockButtonUi.ActionButton(
                            title = nextButton,
                            action = Navigation.Action.Event(DoorstepDeliveryNextEvent),
                            type = KButtonType.SECONDARY
                        )
                    )
                )
            }

            // The back label reuses a sign-up string resource. This button is added whether or not
            // the next button is shown.
            val backButton =
                resourceHelper.getString(string.sign_up_step_previous_button_title)
            items.add(
                BlockItemUi.ButtonUi(
                    button = BlockButtonUi.ActionButton(
                        title = backButton,
                        action = Navigation.Action.Event(DoorstepDeliveryPreviousEvent)
                    )
                )
            )
        }

        // Shown when delivery is not possible. It has no back button, and its next button is
        // always present because hasNextButton falls through to true for this screen.
        DoorstepDeliveryState.Screen.NotAvailable -> {
            val title = resourceHelper.getString(string.doorstep_delivery_wizard_unavailable_delivery_title)
            val description = resourceHelper.getString(string.doorstep_delivery_wizard_unavailable_delivery_description)
            items.add(ImageHeader(title = title, description = description))

            if (hasButton) {
                val nextButton =
                    resourceHelper.getString(string.doorstep_delivery_wizard_step_5_next_button)
                items.add(
                    BlockItemUi.ButtonUi(
                        button = BlockButtonUi.ActionButton(
                            title = nextButton,
                            action = Navigation.Action.Event(DoorstepDeliveryNextEvent),
                            type = KButtonType.SECONDARY
                        )
                    )
                )
            }
        }

        DoorstepDeliveryState.Screen.Instructions -> {
            val title = resourceHelper.getString(string.doorstep_delivery_wizard_step_4_title)
            val description = resourceHelper.getString(string.doorstep_delivery_wizard_step_4_description)
            items.add(ImageHeader(title = title, description = description))

            // A large multi-line input prefilled from doorstepInstructions, so a rebuilt list
            // keeps the text currently held in the state.
            items.add(
                TiendaInput(
                    value = viewState.doorstepInstructions,
                    label = resourceHelper.getString(string.doorstep_delivery_wizard_step_4_delivery_instructions_label),
                    inputType = TiendaInputType.Default(isBigInput = true)
                )
            )

            // This screen's next button uses the default style rather than SECONDARY, like the
            // Intro screen's.
            if (hasButton) {
                val nextButton =
                    resourceHelper.getString(string.doorstep_delivery_wizard_step_4_next_button)
                items.add(
                    BlockItemUi.ButtonUi(
                        button = BlockButtonUi.ActionButton(
                            title = nextButton,
                            action = Navigation.Action.Event(DoorstepDeliveryNextEvent)
                        )
                    )
                )
            }

            val backButton =
                resourceHelper.getString(string.sign_up_step_previous_button_title)
            items.add(
                BlockItemUi.ButtonUi(
                    button = BlockButtonUi.ActionButton(
                        title = backButton,
                        action = Navigation.Action.Event(DoorstepDeliveryPreviousEvent)
                    )
                )
            )
        }

        // Lists the rules the user must accept. These bullets pass no type, unlike the numbered
        // ones on Intro.
        DoorstepDeliveryState.Screen.AcceptRisks -> {
            val title = resourceHelper.getString(string.doorstep_delivery_wizard_step_3_title)
            val description = resourceHelper.getString(string.doorstep_delivery_wizard_step_3_description)
            items.add(
                ImageHeader(
                    title = title,
                    description = description
                )
            )

            val pointOne = resourceHelper.getString(string.doorstep_delivery_wizard_step_3_rule_1)
            items.add(
                BulletPointItem(
                    text = pointOne,
                )
            )

            val pointTwo = resourceHelper.getString(string.doorstep_delivery_wizard_step_3_rule_2)
            items.add(
                BulletPointItem(
                    text = pointTwo,
                )
            )

            val acceptance = resourceHelper.getString(string.doorstep_delivery_wizard_step_3_user_agreement_statement)
            // A single checkbox with value "acc". listOfNotNull turns isDoorstepRisksAccepted into
            // either ["acc"] or an empty list. The same flag unlocks the next button below.
            items.add(
                ToggleGroup(
                    toggles = listOf(
                        ToggleGroup.CheckBox(
                            value = "acc",
                            title = acceptance
                        )
                    ),
                    selectedValues = listOfNotNull(
                        if (viewState.isDoorstepRisksAccepted) "acc" else null
                    )
                )
            )

            // Present only when the risks are accepted. For example, with isDoorstepRisksAccepted
            // false the list ends with header, two bullets, checkbox and back button.
            if (hasButton) {
                val nextButton = resourceHelper.getString(string.doorstep_delivery_wizard_next_button)
                items.add(
                    BlockItemUi.ButtonUi(
                        button = BlockButtonUi.ActionButton(
                            title = nextButton,
                            action = Navigation.Action.Event(DoorstepDeliveryNextEvent),
                            type = KButtonType.SECONDARY
                        )
                    )
                )
            }

            val backButton =
                resourceHelper.getString(string.sign_up_step_previous_button_title)
            items.add(
                BlockItemUi.ButtonUi(
                    button = BlockButtonUi.ActionButton(
                        title = backButton,
                        action = Navigation.Action.Event(DoorstepDeliveryPreviousEvent)
                    )
                )
            )
        }

        // The final screen has no back button. Its description is formatted with
        // viewState.address, like the availability question.
        DoorstepDeliveryState.Screen.Configured -> {
            val title = resourceHelper.getString(string.doorstep_delivery_wizard_step_5_title)
            val description = resourceHelper.getString(string.doorstep_delivery_wizard_step_5_description, viewState.address)
            items.add(ImageHeader(title = title, description = description))

            val activate = resourceHelper.getString(string.doorstep_delivery_wizard_toggle_text)
            // A single switch with value "act", selected through the same listOfNotNull pattern
            // from isDoorstepActivated. This flag does not affect hasNextButton.
            items.add(
                ToggleGroup(
                    toggles = listOf(
                        ToggleGroup.Switch(
                            value = "act",
                            title = activate
                        )
                    ),
                    selectedValues = listOfNotNull(
                        if (viewState.isDoorstepActivated) "act" else null
                    )
                )
            )
            // An informational tip with an alert icon and BlockButtonUi.NoButton, so it carries no
            // action of its own.
            items.add(
                BlockItemUi.TipItemUi(
                    "",
                    "",
                    image = BlockImageUi.HasImage(
                        image = ImageUi.VectorResource(id = R.drawable.ic_alert_rounded_outline)
                    ),
                    description =
                    resourceHelper.getString(string.doorstep_delivery_wizard_step_5_info_text),
                    button = BlockButtonUi.NoButton
                )
            )

            // Always true on this screen, so the SECONDARY next button is always the last item.
            if (hasButton) {
                val nextButton = resourceHelper.getString(string.doorstep_delivery_wizard_next_button)
                items.add(
                    BlockItemUi.ButtonUi(
                        button = BlockButtonUi.ActionButton(
                            title = nextButton,
                            action = Navigation.Action.Event(DoorstepDeliveryNextEvent),
                            type = KButtonType.SECONDARY
                        )
                    )
                )
            }
        }
    }

    // Returns the finished list. A screen value that matches none of the listed branches adds
    // nothing and yields an empty list.
    return items
}
