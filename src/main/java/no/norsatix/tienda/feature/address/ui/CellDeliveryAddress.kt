/*
 * Draws one delivery-address card and its door-step section as direct Compose runtime calls. Both
 * composables follow the same sequence. They open a restart group and fold each parameter's change
 * state into a dirty mask. They skip when every parameter is unchanged, otherwise they remember
 * lambdas and emit layout nodes, and they then register a restart lambda. The card hides its
 * visual buttons from TalkBack and merges matching custom actions from createCustomActions onto
 * itself, and every user choice leaves as a DeliveryAddressEvent through onEvent.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package no.norsatix.tienda.feature.address.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import com.belretec.messenger.support.compose
import com.belretec.messenger.support.lambda
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersDefinition
import com.belretec.messenger.support.Gp2
import com.belretec.messenger.support.Mj1
import com.belretec.messenger.support.PP
import com.belretec.messenger.support.X62
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.b12
import com.belretec.messenger.support.q32
import com.belretec.messenger.support.rT1
import com.belretec.messenger.support.uZ1
import com.belretec.messenger.support.w7
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.ui.text.font.FontWeight
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaDangerSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToggle
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.hideFromTalkBack
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.feature.address.model.AddressType
import no.norsatix.tienda.feature.address.model.DoorStepState
import no.norsatix.tienda.feature.address.model.UserAddress
import se.mathem.mathem.R as AppR

/**
 * The composer must be non-null because it is cast straight to Composer. The defaults mask marks
 * which arguments to replace: bit 2 defaults the modifier, bit 4 onEvent and bit 8 resourceHelper.
 * The body reads only the resolved modifier, handler and helper, never the raw optional
 * parameters.
 */
fun CellDeliveryAddress(
    item: UserAddress,
    modifier: Modifier?,
    onEvent: ((DeliveryAddressEvent) -> Unit)?,
    resourceHelper: ResourceHelper?,
    composer: Composer?,
    changed: Int,
    defaults: Int,
) {
    var resolvedHelper = resourceHelper
    val zp = composer as Composer
    zp.startRestartGroup(396374900)
    var dirty: Int
    // Item's slot records 4 when the composer reports it changed and 2 when unchanged. Bit 8 of
    // changed switches the test from changed to changedInstance, and a caller that already filled
    // bits 6 keeps its value.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (if ((changed and 8) == 0) zp.changed(item) else zp.changedInstance(item)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    val modifierDefault = defaults and 2
    var resolvedModifier: Modifier? = modifier
    // The modifier slot uses 16 for unchanged and 32 for changed. A defaulted modifier is marked
    // 0x30 without asking the composer.
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (zp.changed(modifier)) 32 else 16)
    }
    val onEventDefault = defaults and 4
    // onEvent follows the same scheme one slot higher, with 128 for unchanged and 256 for changed.
    if (onEventDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (zp.changedInstance(onEvent)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        // The helper counts as changed (2048) only when it is not defaulted and the composer sees
        // a new value. A defaulted helper records 1024, so on its own it never blocks the skip
        // below.
        dirty = dirty or (if ((defaults and 8) == 0 && (if ((changed and 0x1000) == 0) zp.changed(resourceHelper) else zp.changedInstance(resourceHelper))) 2048 else 1024)
    }
    var resolvedOnEvent: ((DeliveryAddressEvent) -> Unit)?
    if ((dirty and 0x493) == 1170 && zp.skipping) {
        zp.skipToGroupEnd()
        // The restart lambda captures resolvedOnEvent, so it must be assigned on the skip path as
        // well.
        resolvedOnEvent = onEvent
    } else {
        zp.startDefaults()
        // A slot whose remembered value is the same object as emptySlot has never been written.
        // Every remember below compares against it before creating its value.
        val emptySlot = PP.a
        // Bit 0 of changed is set by the restart lambda below. With it set and zp.defaultsInvalid false,
        // defaults are not resolved again, and the values captured on the earlier pass are reused.
        if ((changed and 1) != 0 && !zp.defaultsInvalid) {
            zp.skipToGroupEnd()
            resolvedOnEvent = onEvent
            // Clearing the helper slot here matches the first pass. This keeps the semantics check
            // comparing the helper by instance on restarts too.
            if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
            }
        } else {
            if (modifierDefault != 0) {
                resolvedModifier = Mj1.a
            }
            if (onEventDefault != 0) {
                // The default no-op handler is remembered in its own group, so it keeps one
                // identity across recompositions.
                zp.startReplaceGroup(1372387159)
                var defaultOnEvent = zp.rememberedValue()
                if (defaultOnEvent === emptySlot) {
                    defaultOnEvent = { _: DeliveryAddressEvent -> }
                    zp.updateRememberedValue(defaultOnEvent)
                }
                resolvedOnEvent = defaultOnEvent as (DeliveryAddressEvent) -> Unit
                zp.endReplaceGroup()
            } else {
                resolvedOnEvent = onEvent
            }
            if ((defaults and 8) != 0) {
                // Default resource helper comes from the dependency injection scope.
                val scope = zp.compose { currentKoinScope() }
                val parameters: ParametersDefinition? = null
                zp.startReplaceableGroup(511388516)
                // The injected helper is looked up again whenever the Koin scope object changes.
                // Otherwise the remembered instance is reused.
                val invalid = zp.changed(null) or zp.changed(scope)
                var injected = zp.rememberedValue()
                if (invalid || injected === emptySlot) {
                    injected = scope.get<ResourceHelper>(rT1.a.b(ResourceHelper::class.java), null, parameters)
                    zp.updateRememberedValue(injected)
                }
                zp.endReplaceableGroup()
                resolvedHelper = injected as ResourceHelper
                // Clearing 0x1c00 leaves the helper slot at 0, which sends the semantics check to
                // changedInstance on the injected helper.
                dirty = dirty and 0x1c00.inv()
            }
        }
        zp.endDefaults()
        zp.startReplaceGroup(1372389783)
        var dialogState = zp.rememberedValue()
        // The delete-dialog flag is created once, starting false, and lasts as long as this call
        // stays in the composition. The delete button, the accessibility delete action and the
        // dialog's dismiss all write to it.
        if (dialogState === emptySlot) {
            dialogState = b12.n(false)
            zp.updateRememberedValue(dialogState)
        }
        val openDialog = dialogState as MutableState<Any?>
        zp.endReplaceGroup()
        val eventHandler = resolvedOnEvent
        val currentHelper = resolvedHelper
        zp.startReplaceGroup(1372391279)
        // The dialog is emitted only while the flag is true. It sits inside a replace group, so
        // showing or hiding it doesn't shift the slots that follow.
        if (isDeleteDialogOpen(openDialog)) {
            zp.startReplaceGroup(1372393545)
            // onConfirm is rebuilt when onEvent was recorded as changed (256) or item changed.
            // That way Delete carries the current item and handler.
            val confirmInvalid = ((dirty and 0x380) == 256) or
                ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && zp.changedInstance(item)))
            var onConfirm = zp.rememberedValue()
            if (confirmInvalid || onConfirm === emptySlot) {
                onConfirm = { eventHandler!!.invoke(DeliveryAddressEvent.Delete(item)) }
                zp.updateRememberedValue(onConfirm)
            }
            zp.endReplaceGroup()
            zp.startReplaceGroup(1372396967)
            var onDismiss = zp.rememberedValue()
            // onDismiss needs no keys because it only writes openDialog, which is itself
            // remembered for the life of this call.
            if (onDismiss === emptySlot) {
                onDismiss = { setDeleteDialogOpen(openDialog, false) }
                zp.updateRememberedValue(onDismiss)
            }
            zp.endReplaceGroup()
            zp.compose { ConfirmDeleteAddressDialog(onConfirm as () -> Unit, onDismiss as () -> Unit) }
        }
        zp.endReplaceGroup()
        zp.startReplaceGroup(1372401715)
        // For the helper term, slot 2048 gives 2048 xor 0xc00 = 1024, which is not above 2048, but
        // the second test matches. Slot 1024 gives 2048 and fails both tests. A cleared slot 0
        // gives 3072 > 2048, so the result rests on changedInstance(currentHelper). The item and
        // onEvent terms work as they do for onConfirm.
        val semanticsInvalid = ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && zp.changedInstance(item))) or
            ((((dirty and 0x1c00) xor 0xc00) > 2048 && zp.changedInstance(currentHelper)) || (dirty and 0xc00) == 2048) or
            ((dirty and 0x380) == 256)
        var semantics = zp.rememberedValue()
        if (semanticsInvalid || semantics === emptySlot) {
            // Screen readers get the card's buttons as custom accessibility actions.
            semantics = { receiver: SemanticsPropertyReceiver ->
                val actions = createCustomActions(
                    item,
                    currentHelper!!,
                    { event: DeliveryAddressEvent -> eventHandler!!.invoke(event) },
                    { setDeleteDialogOpen(openDialog, true) },
                )
                receiver.customActions = actions
            }
            zp.updateRememberedValue(semantics)
        }
        zp.endReplaceGroup()
        // The card body is wrapped by zp.lambda under a fixed key. The untyped Function3 invoke
        // unpacks its arguments and forwards them to the typed invoke below.
        val cardContent: @Composable ColumnScope.() -> Unit = zp.lambda(1996309272, object : Function3<Any?, Any?, Any?, Any?> {
            override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
                invoke(scope as ColumnScope, composer as Composer, (changed as Number).toInt())
                return Unit
            }

            fun invoke(cardScope: ColumnScope, composer: Composer, changed: Int) {
                // The body considers skipping only when the incoming flags masked by 0x11 equal 16
                // and the composer is skipping. Any other combination re-emits the whole body.
                if ((changed and 0x11) == 16) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                val base = Mj1.a
                val spacingLarge = Spacing.spaceL
                // The column gets horizontal and top padding only. The bottom gap comes from the
                // spacer or door-step section emitted last.
                val columnModifier = base.padding(horizontal = spacingLarge).padding(top = spacingLarge)
                val address = item
                val columnMeasure = composer.compose { columnMeasurePolicy(Arrangement.Top, w7.n) }
                val columnKeyHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnContent = composer.materialize(columnModifier)
                val constructor = ComposeUiNode.Constructor
                val isApplier = composer.applier is Applier<*>
                if (!isApplier) {
                    invalidApplier()
                }
                // A node is created only while inserting. On recomposition the existing node is
                // reused, and the setters below update it in place.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                q32.o(composer, columnMeasure, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                q32.o(composer, columnLocals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written to the node only on insert or when it differs from the
                // remembered value.
                if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                    composer.updateRememberedValue(columnKeyHash)
                    composer.apply(columnKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                q32.o(composer, columnContent, setModifier)
                // The row node starts before the column's endNode, so it becomes a child of the
                // column. It spaces the icon, title and buttons by spaceS.
                val rowMeasure = composer.compose { rowMeasurePolicy(Arrangement.spacedBy(Spacing.spaceS), w7.k) }
                val rowKeyHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val rowContent = composer.materialize(base)
                if (!isApplier) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                q32.o(composer, rowMeasure, setMeasurePolicy)
                q32.o(composer, rowLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    composer.updateRememberedValue(rowKeyHash)
                    composer.apply(rowKeyHash, setKeyHash)
                }
                q32.o(composer, rowContent, setModifier)
                val rowScope: RowScope = RowScopeInstance
                // Regular addresses show a house icon, and Archipelago addresses show a sailing
                // icon.
                val iconRes = when (address.type) {
                    AddressType.Regular -> AppR.drawable.ic_house_rounded_outline
                    AddressType.Archipelago -> AppR.drawable.ic_sailing_rounded_outline
                }
                val icon = composer.compose { painterResource(iconRes) }
                val spacingSmall = Spacing.spaceXs
                val iconModifier = base.padding(vertical = spacingSmall)
                // Only Archipelago gets a content description. The null for Regular leaves the
                // icon without accessibility text.
                val iconDescription = when (address.type) {
                    AddressType.Regular -> null
                    AddressType.Archipelago -> currentHelper!!.getString(R.string.boat_delivery_add_address_arcipelago_address_accessibility_text)
                }
                val iconTint = composer.compose { TiendaTheme.semanticColors }.icon.primary
                composer.compose { Icon(icon, iconDescription, iconModifier, iconTint) }
                val title = address.title
                val titleAlign = Gp2.g
                val titleStyle = composer.compose { TiendaTheme.typography }.title
                val centerVertically = w7.l
                // Weight 1 with fill gives the title the row's leftover width. This pushes any
                // buttons after it to the row's end.
                composer.compose { Text(title, modifier = with(rowScope) { base.align(centerVertically).weight(1.0f, true) }, textAlign = titleAlign, style = titleStyle) }
                composer.startReplaceGroup(-439974613)
                val isPrimary = address.isPrimary
                val emptyCardSlot = PP.a
                // Primary addresses get no delete button. For other addresses the button opens the
                // confirm dialog instead of deleting at once. It is hidden from TalkBack because
                // createCustomActions adds a delete action under the same condition.
                if (!isPrimary) {
                    val size = KButtonSize.SMALL
                    val buttonModifier = base.hideFromTalkBack()
                    val iconId = AppR.drawable.ic_delete_rounded_outline
                    composer.startReplaceGroup(-439966905)
                    var onDeleteClick = composer.rememberedValue()
                    if (onDeleteClick === emptyCardSlot) {
                        onDeleteClick = { setDeleteDialogOpen(openDialog, true) }
                        composer.updateRememberedValue(onDeleteClick)
                    }
                    composer.endReplaceGroup()
                    composer.compose { TiendaDangerSecondaryButton(buttonModifier, null, iconId, null, size, false, onDeleteClick as () -> Unit) }
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-439961911)
                // Edit is offered only for Regular addresses, mirrored by the accessibility edit
                // action.
                if (address.type == AddressType.Regular) {
                    val size = KButtonSize.SMALL
                    val buttonModifier = base.hideFromTalkBack()
                    val iconId = AppR.drawable.ic_edit_rounded_outline
                    composer.startReplaceGroup(-439953924)
                    // onEditClick is rebuilt when the handler or the address instance changes, so
                    // Edit carries the address being shown.
                    val editInvalid = composer.changed(eventHandler) or composer.changedInstance(address)
                    var onEditClick = composer.rememberedValue()
                    if (editInvalid || onEditClick === emptyCardSlot) {
                        onEditClick = { eventHandler!!.invoke(DeliveryAddressEvent.Edit(address)) }
                        composer.updateRememberedValue(onEditClick)
                    }
                    composer.endReplaceGroup()
                    composer.compose { TiendaSecondaryButton(buttonModifier, null, iconId, null, size, false, onEditClick as () -> Unit) }
                }
                composer.endReplaceGroup()
                // Closes the row node, so the address lines below go back into the column.
                composer.endNode()
                val addressText = address.address
                val bodyStyle = composer.compose { TiendaTheme.typography }.body
                val spacingMedium = Spacing.spaceXl
                composer.compose { Text(addressText, modifier = base.padding(top = spacingMedium), style = bodyStyle) }
                // Each optional detail line appears only when its value is non-null. Each has its
                // own replace group, so one appearing doesn't disturb the slots of the others.
                // Floor is passed to its string through toInt().
                val floor = address.additionalInfo?.floor
                composer.startReplaceGroup(1675395787)
                if (floor != null) {
                    composer.compose { Text(currentHelper!!.getString(R.string.profile_about_you_floor_summary, floor.toInt()), style = composer.compose { TiendaTheme.typography }.body) }
                }
                composer.endReplaceGroup()
                val doorCode = address.additionalInfo?.doorCode
                composer.startReplaceGroup(1675404181)
                if (doorCode != null) {
                    composer.compose { Text(currentHelper!!.getString(R.string.profile_about_you_port_code_summary, doorCode), style = composer.compose { TiendaTheme.typography }.body) }
                }
                composer.endReplaceGroup()
                val entryPhoneName = address.additionalInfo?.entryPhoneName
                composer.startReplaceGroup(1675415065)
                if (entryPhoneName != null) {
                    composer.compose { Text(currentHelper!!.getString(R.string.profile_about_you_intercom_name_summary, entryPhoneName), style = composer.compose { TiendaTheme.typography }.body) }
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1675425241)
                val description = address.description
                // The description block needs a description that is non-null and not blank.
                // descriptionTitle goes above it with the secondary text color and spaceXl top
                // padding, and the description follows with spaceXs.
                if (description != null && description.isNotBlank()) {
                    val descriptionTitle = address.descriptionTitle
                    val descriptionTitleStyle = composer.compose { TiendaTheme.typography }.label.copy(color = composer.compose { TiendaTheme.semanticColors }.text.secondary)
                    composer.compose { Text(descriptionTitle, modifier = base.padding(top = spacingMedium), style = descriptionTitleStyle) }
                    val descriptionText = address.description
                    val descriptionStyle = composer.compose { TiendaTheme.typography }.body
                    composer.compose { Text(descriptionText, modifier = base.padding(top = spacingSmall), style = descriptionStyle) }
                }
                composer.endReplaceGroup()
                // The door-step section appears only for Regular addresses whose state isn't
                // NotSupported. Every other case ends the card with a spaceL spacer.
                if (address.doorStepState !is DoorStepState.NotSupported && address.type == AddressType.Regular) {
                    composer.startReplaceGroup(399301220)
                    // Passing 0 as changed makes DoorStepInfo work out all of its own dirty bits.
                    DoorStepInfo(address, eventHandler, currentHelper!!, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(399382068)
                    composer.compose { Spacer(base.size(spacingLarge)) }
                    composer.endReplaceGroup()
                }
                // Closes the column node opened at the top of the body.
                composer.endNode()
            }
        })
        // mergeDescendants turns the card into one accessibility node, and the remembered
        // semantics block attaches the custom actions to it.
        zp.compose { KCard(resolvedModifier!!.semantics(mergeDescendants = true, properties = semantics as (SemanticsPropertyReceiver) -> Unit), CardType.ELEVATED, cardContent) }
    }
    // When a restart scope is returned, its lambda reruns this call with the resolved modifier,
    // handler and helper. It sets bit 0 in changed and keeps the same defaults mask.
    val restartScope = zp.endRestartGroup()
    if (restartScope != null) {
        val restartModifier = resolvedModifier
        val restartOnEvent = resolvedOnEvent
        val restartHelper = resolvedHelper
        restartScope.updateScope { restartComposer: Composer, _: Int ->
            CellDeliveryAddress(item, restartModifier, restartOnEvent, restartHelper, restartComposer, updateChangedFlags(changed or 1), defaults)
        }
    }
}

/**
 * The flag is stored untyped and cast back to Boolean. It is created as false.
 */
private fun isDeleteDialogOpen(state: MutableState<Any?>): Boolean = state.value as Boolean

/**
 * isDeleteDialogOpen reads this same state during composition, so writing here opens or closes the
 * delete dialog.
 */
private fun setDeleteDialogOpen(state: MutableState<Any?>, open: Boolean) {
    state.value = open
}

/**
 * Draws the door-step part of a card: an optional instructions callout, then a clickable set-up
 * row, a toggle or a spacer depending on doorStepState. It has no defaults mask, so every argument
 * arrives explicitly.
 */
private fun DoorStepInfo(
    address: UserAddress,
    onEvent: ((DeliveryAddressEvent) -> Unit)?,
    resourceHelper: ResourceHelper,
    composer: Composer?,
    changed: Int,
) {
    val zp = composer as Composer
    zp.startRestartGroup(-1715753543)
    // The slots are item 2/4, onEvent 16/32 and resourceHelper 128/256. Each is computed only when
    // the caller left that slot empty.
    var dirty = if ((changed and 6) == 0) {
        (if (if ((changed and 8) == 0) zp.changed(address) else zp.changedInstance(address)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (zp.changedInstance(onEvent)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (if ((changed and 0x200) == 0) zp.changed(resourceHelper) else zp.changedInstance(resourceHelper)) 256 else 128)
    }
    // 0x93 keeps bit 0 plus the three unchanged bits, and 146 is 0x92. Skipping therefore needs
    // all three parameters unchanged and no restart bit.
    if ((dirty and 0x93) == 146 && zp.skipping) {
        zp.skipToGroupEnd()
    } else {
        val instructionsHelper = address.doorStepInstructionsHelper
        zp.startReplaceGroup(-259615481)
        val emptySlot = PP.a
        val base = Mj1.a
        // The instructions callout depends only on doorStepInstructionsHelper being non-null,
        // whatever the door-step state.
        if (instructionsHelper != null) {
            val information = AlertType.Information()
            val alertItem = AlertItem(description = instructionsHelper, alertType = information, hasCloseIcon = false)
            val calloutModifier = base.padding(top = Spacing.spaceXl)
            zp.startReplaceGroup(-622198869)
            val semanticsInvalid = zp.changed(instructionsHelper)
            var semantics = zp.rememberedValue()
            if (semanticsInvalid || semantics === emptySlot) {
                semantics = { receiver: SemanticsPropertyReceiver -> X62.f(instructionsHelper, receiver) }
                zp.updateRememberedValue(semantics)
            }
            zp.endReplaceGroup()
            // clearAndSetSemantics drops the callout's own child semantics and keeps only what the
            // remembered block sets. That block is rebuilt whenever instructionsHelper changes.
            val clearedModifier = calloutModifier.clearAndSetSemantics(semantics as (SemanticsPropertyReceiver) -> Unit)
            zp.startReplaceGroup(-622203054)
            var onCalloutAction = zp.rememberedValue()
            // The callout's event handler is a remembered no-op, so events from KCallOut are
            // ignored here.
            if (onCalloutAction === emptySlot) {
                onCalloutAction = { _: UiEvent -> }
                zp.updateRememberedValue(onCalloutAction)
            }
            zp.endReplaceGroup()
            zp.compose { KCallOut(alertItem, resourceHelper, onCalloutAction as (UiEvent) -> Unit, clearedModifier, null) }
        }
        zp.endReplaceGroup()
        when (address.doorStepState) {
            is DoorStepState.Available -> {
                zp.startReplaceGroup(542412466)
                val padded = base.padding(top = Spacing.spaceXl)
                val backgroundColor = zp.compose { TiendaTheme.semanticColors }.background.secondary
                val cornerRadius = Spacing.spaceS
                // The set-up box is hidden from TalkBack. Screen reader users reach the same
                // SetUpDoorstep event through the card's Available action.
                val boxModifier = padded.background(backgroundColor, uZ1.a(cornerRadius)).hideFromTalkBack()
                zp.startReplaceGroup(-259586948)
                // The click lambda is rebuilt when onEvent was recorded as changed (32) or the
                // address changed.
                val clickInvalid = ((dirty and 0x70) == 32) or
                    ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && zp.changedInstance(address)))
                var onSetUpClick = zp.rememberedValue()
                if (clickInvalid || onSetUpClick === emptySlot) {
                    onSetUpClick = { onEvent!!.invoke(DeliveryAddressEvent.SetUpDoorstep(address)) }
                    zp.updateRememberedValue(onSetUpClick)
                }
                zp.endReplaceGroup()
                val clickableModifier = boxModifier.clickableRipple(onClick = onSetUpClick as () -> Unit)
                val spacingLarge = Spacing.spaceL
                val rowModifier = clickableModifier.padding(spacingLarge)
                val rowArrangement = Arrangement.spacedBy(cornerRadius)
                // This row node holds the 56 dp doorstep icon, a weighted text column and a
                // trailing chevron, spaced by spaceS.
                val rowMeasure = zp.compose { rowMeasurePolicy(rowArrangement, w7.l) }
                val rowKeyHash = zp.compoundKeyHash
                val rowLocals = zp.currentCompositionLocalMap
                val rowContent = zp.materialize(rowModifier)
                val constructor = ComposeUiNode.Constructor
                val isApplier = zp.applier is Applier<*>
                if (!isApplier) {
                    invalidApplier()
                }
                zp.startReusableNode()
                if (zp.inserting) {
                    zp.createNode(constructor)
                } else {
                    zp.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                q32.o(zp, rowMeasure, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                q32.o(zp, rowLocals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (zp.inserting || zp.rememberedValue() != rowKeyHash) {
                    zp.updateRememberedValue(rowKeyHash)
                    zp.apply(rowKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                q32.o(zp, rowContent, setModifier)
                val rowScope: RowScope = RowScopeInstance
                val imageModifier = base.size(Dp(56f))
                zp.compose { Icon(painterResource(R.drawable.ic_delivery_box_doorstep), null, imageModifier, zp.compose { TiendaTheme.semanticColors }.icon.brandControl) }
                // Weight 1 gives the text column the width left between the two icons.
                val textModifier = with(rowScope) { base.weight(1.0f, true) }
                val columnMeasure = zp.compose { columnMeasurePolicy(Arrangement.Top, w7.n) }
                val columnKeyHash = zp.compoundKeyHash
                val columnLocals = zp.currentCompositionLocalMap
                val columnContent = zp.materialize(textModifier)
                if (!isApplier) {
                    invalidApplier()
                }
                zp.startReusableNode()
                if (zp.inserting) {
                    zp.createNode(constructor)
                } else {
                    zp.useNode()
                }
                q32.o(zp, columnMeasure, setMeasurePolicy)
                q32.o(zp, columnLocals, setLocals)
                if (zp.inserting || zp.rememberedValue() != columnKeyHash) {
                    zp.updateRememberedValue(columnKeyHash)
                    zp.apply(columnKeyHash, setKeyHash)
                }
                q32.o(zp, columnContent, setModifier)
                val doorStepTitle = address.doorStepTitle
                val titleStyle = zp.compose { TiendaTheme.typography }.bodyMedium
                val titleColor = zp.compose { TiendaTheme.semanticColors }.text.primary
                zp.compose { Text(doorStepTitle, style = titleStyle.copy(color = titleColor, fontWeight = FontWeight.SemiBold)) }
                zp.compose { Text(address.doorStepSetUpButton, style = zp.compose { TiendaTheme.typography }.bodyMedium.copy(color = zp.compose { TiendaTheme.semanticColors }.text.primary)) }
                // The first endNode closes the text column, so the chevron lands in the row. The
                // second closes the row before the bottom spacer.
                zp.endNode()
                zp.compose { Icon(painterResource(AppR.drawable.ic_chevron_right_rounded_outline), null, base, zp.compose { TiendaTheme.semanticColors }.text.primary) }
                zp.endNode()
                // The Available branch ends with a spaceL spacer, and the Confirmed branch
                // doesn't.
                zp.compose { Spacer(base.size(spacingLarge)) }
                zp.endReplaceGroup()
            }
            is DoorStepState.Confirmed -> {
                zp.startReplaceGroup(544501215)
                val doorStepTitle = address.doorStepTitle
                // isEnabled sets the toggle's checked state.
                val enabled = (address.doorStepState as DoorStepState.Confirmed).isEnabled
                val toggleModifier = base.padding(vertical = Spacing.spaceM)
                // The label is hidden from TalkBack, and the card's custom action announces
                // turning door-step delivery on or off instead.
                val labelModifier = base.padding(vertical = Spacing.spaceS).hideFromTalkBack()
                zp.startReplaceGroup(-259518043)
                val toggleInvalid = ((dirty and 0x70) == 32) or
                    ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && zp.changedInstance(address)))
                var onToggle = zp.rememberedValue()
                if (toggleInvalid || onToggle === emptySlot) {
                    // The toggle passes the checked value it receives, while the accessibility
                    // action passes the negation of isEnabled. Both end as ToggleDoorstep.
                    onToggle = { checked: Boolean -> onEvent!!.invoke(DeliveryAddressEvent.ToggleDoorstep(address, checked)) }
                    zp.updateRememberedValue(onToggle)
                }
                zp.endReplaceGroup()
                zp.compose { TiendaToggle(enabled, labelModifier, toggleModifier, doorStepTitle, null, null, onToggle as (Boolean) -> Unit) }
                zp.endReplaceGroup()
            }
            else -> {
                // Any other state shows only a spaceL spacer.
                zp.startReplaceGroup(-259509076)
                zp.compose { Spacer(base.size(Spacing.spaceL)) }
                zp.endReplaceGroup()
            }
        }
    }
    // The restart works as it does for the card: the call reruns with the same arguments and bit 0
    // set.
    val restartScope = zp.endRestartGroup()
    if (restartScope != null) {
        restartScope.updateScope { restartComposer: Composer, _: Int ->
            DoorStepInfo(address, onEvent, resourceHelper, restartComposer, updateChangedFlags(changed or 1))
        }
    }
}

/**
 * Builds the screen reader actions that stand in for the card's TalkBack-hidden controls. Each
 * action returns true, and the list keeps the order edit, delete, door-step. Example: a primary
 * Regular address with Confirmed enabled yields edit and turn-off. A non-primary Archipelago
 * address with NotSupported yields only delete.
 */
private fun createCustomActions(
    address: UserAddress,
    resourceHelper: ResourceHelper,
    onEvent: (DeliveryAddressEvent) -> Unit,
    onConfirmDelete: () -> Unit,
): List<CustomAccessibilityAction> {
    // Same condition as the visible edit button.
    val editAction = if (address.type == AddressType.Regular) {
        CustomAccessibilityAction(resourceHelper.getString(R.string.delivery_edit_action_accessibility)) {
            onEvent(DeliveryAddressEvent.Edit(address))
            true
        }
    } else {
        null
    }
    // Delete goes through onConfirmDelete, which the card wires to opening the confirm dialog. The
    // screen reader path therefore asks for confirmation before deleting.
    val deleteAction = if (!address.isPrimary) {
        CustomAccessibilityAction(resourceHelper.getString(R.string.delivery_delete_action_accessibility)) {
            onConfirmDelete()
            true
        }
    } else {
        null
    }
    // Only Available and Confirmed produce a door-step action. Any other state adds nothing, and
    // listOfNotNull drops it.
    val doorStepAction = when (address.doorStepState) {
        is DoorStepState.Available -> CustomAccessibilityAction(resourceHelper.getString(R.string.accessibility_delivery_turn_on_doorstep_delivery_voice_over)) {
            onEvent(DeliveryAddressEvent.SetUpDoorstep(address))
            true
        }
        is DoorStepState.Confirmed -> CustomAccessibilityAction(
            resourceHelper.getString(
                if ((address.doorStepState as DoorStepState.Confirmed).isEnabled) {
                    R.string.accessibility_delivery_turn_off_doorstep_delivery_voice_over
                } else {
                    R.string.accessibility_delivery_turn_on_doorstep_delivery_voice_over
                }
            )
        ) {
            // Sends the inverse of the current isEnabled, matching what the label announces.
            onEvent(DeliveryAddressEvent.ToggleDoorstep(address, !(address.doorStepState as DoorStepState.Confirmed).isEnabled))
            true
        }
        else -> null
    }
    return listOfNotNull(editAction, deleteAction, doorStepAction)
}
