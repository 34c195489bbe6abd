package no.norsatix.tienda.feature.address.ui

import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.c
import androidx.compose.ui.semantics.ClearAndSetSemanticsElement
import com.belretec.messenger.support.DH1
import com.belretec.messenger.support.DY
import com.belretec.messenger.support.Gp2
import com.belretec.messenger.support.HH0
import com.belretec.messenger.support.Hi
import com.belretec.messenger.support.J62
import com.belretec.messenger.support.Km1
import com.belretec.messenger.support.LP
import com.belretec.messenger.support.M62
import com.belretec.messenger.support.Mj1
import com.belretec.messenger.support.N40
import com.belretec.messenger.support.Nr2
import com.belretec.messenger.support.PP
import com.belretec.messenger.support.Pj1
import com.belretec.messenger.support.RP
import com.belretec.messenger.support.RZ1
import com.belretec.messenger.support.SW1
import com.belretec.messenger.support.UZ1
import com.belretec.messenger.support.X62
import com.belretec.messenger.support.XM1
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.Z62
import com.belretec.messenger.support.ZP
import com.belretec.messenger.support.Zc3
import com.belretec.messenger.support.aB0
import com.belretec.messenger.support.b12
import com.belretec.messenger.support.ce3
import com.belretec.messenger.support.gN
import com.belretec.messenger.support.jN
import com.belretec.messenger.support.ki
import com.belretec.messenger.support.mC
import com.belretec.messenger.support.mk2
import com.belretec.messenger.support.q32
import com.belretec.messenger.support.rT1
import com.belretec.messenger.support.uT0
import com.belretec.messenger.support.uZ1
import com.belretec.messenger.support.w12
import com.belretec.messenger.support.w7
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.xy0
import androidx.compose.ui.text.font.FontWeight
import com.belretec.messenger.support.zs2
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

fun CellDeliveryAddress(
    item: UserAddress,
    modifier: Pj1?,
    onEvent: ((N40) -> Unit)?,
    resourceHelper: ResourceHelper?,
    composer: RP?,
    changed: Int,
    defaults: Int,
) {
    var resolvedHelper = resourceHelper
    val zp = composer as ZP
    zp.V(396374900)
    var dirty: Int
    // Each parameter owns a 3-bit slot in dirty: item 0xe, modifier 0x70, onEvent 0x380,
    // resourceHelper 0x1c00. A default bit in defaults fills the slot directly instead of checking
    // the argument.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        // Bit 8 of changed selects zp.i over zp.g for item. Either way the slot becomes 4 when the
        // check is true and 2 otherwise.
        dirty = (if (if ((changed and 8) == 0) zp.g(item) else zp.i(item)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    val modifierDefault = defaults and 2
    var resolvedModifier: Pj1? = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (zp.g(modifier)) 32 else 16)
    }
    val onEventDefault = defaults and 4
    if (onEventDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (zp.i(onEvent)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if ((defaults and 8) == 0 && (if ((changed and 0x1000) == 0) zp.g(resourceHelper) else zp.i(resourceHelper))) 2048 else 1024)
    }
    var resolvedOnEvent: ((N40) -> Unit)?
    if ((dirty and 0x493) == 1170 && zp.z()) {
        zp.N()
        resolvedOnEvent = onEvent
    } else {
        zp.P()
        val emptySlot = PP.a
        // Bit 0 of changed is set by the restart lambda below. With it set and zp.y() false,
        // defaults are not resolved again, and the values captured on the earlier pass are reused.
        if ((changed and 1) != 0 && !zp.y()) {
            zp.N()
            resolvedOnEvent = onEvent
            if ((defaults and 8) != 0) {
                // Clearing the helper slot to 0 forces the later checks to compare the helper
                // again, because 0 xor 0xc00 = 3072 is greater than 2048.
                dirty = dirty and 0x1c00.inv()
            }
        } else {
            if (modifierDefault != 0) {
                resolvedModifier = Mj1.a
            }
            if (onEventDefault != 0) {
                zp.T(1372387159)
                var defaultOnEvent = zp.J()
                if (defaultOnEvent === emptySlot) {
                    // The default handler ignores every event, so a caller that omits onEvent gets
                    // a card whose buttons do nothing.
                    defaultOnEvent = { _: N40 -> }
                    zp.d0(defaultOnEvent)
                }
                resolvedOnEvent = defaultOnEvent as (N40) -> Unit
                zp.r(false)
            } else {
                resolvedOnEvent = onEvent
            }
            if ((defaults and 8) != 0) {
                // Default resource helper comes from the dependency injection scope.
                val scope = mC.h(zp, 414512006, zp, -505490445)
                val parameters = SW1.B(null, zp)
                zp.U(511388516)
                val invalid = zp.g(null) or zp.g(scope)
                var injected = zp.J()
                // The helper is looked up only when the stored value is PP.a or zp.g reports a
                // change. Otherwise the stored instance is reused.
                if (invalid || injected === emptySlot) {
                    injected = scope.a(rT1.a.b(ResourceHelper::class.java), null, parameters.a)
                    zp.d0(injected)
                }
                DH1.Q(zp, false, false, false)
                resolvedHelper = injected as ResourceHelper
                // An injected helper did not come from the caller, so its slot is cleared and it
                // is compared on the next check instead of being trusted as unchanged.
                dirty = dirty and 0x1c00.inv()
            }
        }
        zp.s()
        zp.T(1372389783)
        var dialogState = zp.J()
        // The delete dialog flag starts false and is stored once. Both the trash button and the
        // accessibility delete action set it to true.
        if (dialogState === emptySlot) {
            dialogState = b12.n(false)
            zp.d0(dialogState)
        }
        val openDialog = dialogState as Km1
        zp.r(false)
        val eventHandler = resolvedOnEvent
        val currentHelper = resolvedHelper
        zp.T(1372391279)
        if (isDeleteDialogOpen(openDialog)) {
            zp.T(1372393545)
            // Rebuilt when the onEvent slot holds 256 or item's slot reports a change, so Delete
            // always carries the current item and handler.
            val confirmInvalid = ((dirty and 0x380) == 256) or
                ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && zp.i(item)))
            var onConfirm = zp.J()
            if (confirmInvalid || onConfirm === emptySlot) {
                // An explicitly passed null onEvent throws here when confirmed. Only an omitted
                // onEvent is replaced by the no-op default.
                onConfirm = { eventHandler!!.invoke(DeliveryAddressEvent.Delete(item)) }
                zp.d0(onConfirm)
            }
            var onDismiss = DH1.I(1372396967, zp, false)
            if (onDismiss === emptySlot) {
                // Dismissing only clears the flag. The dialog itself appears only while the flag
                // is true.
                onDismiss = { setDeleteDialogOpen(openDialog, false) }
                zp.d0(onDismiss)
            }
            zp.r(false)
            ConfirmDeleteAddressDialog(onConfirm as () -> Unit, onDismiss as () -> Unit, null, zp, 48, 4)
        }
        zp.r(false)
        zp.T(1372401715)
        // The helper term works out as follows: a slot of 1024 gives 1024 xor 3072 = 2048, not
        // greater, so no check; 2048 counts as changed directly; 0 (injected) gives 3072 and falls
        // through to zp.i.
        val semanticsInvalid = ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && zp.i(item))) or
            ((((dirty and 0x1c00) xor 0xc00) > 2048 && zp.i(currentHelper)) || (dirty and 0xc00) == 2048) or
            ((dirty and 0x380) == 256)
        var semantics = zp.J()
        if (semanticsInvalid || semantics === emptySlot) {
            // Screen readers get the card's buttons as custom accessibility actions.
            semantics = { receiver: Z62 ->
                val actions = createCustomActions(
                    item,
                    currentHelper!!,
                    { event: N40 -> eventHandler!!.invoke(event) },
                    { setDeleteDialogOpen(openDialog, true) },
                )
                J62.w.a(receiver, actions)
            }
            zp.d0(semantics)
        }
        zp.r(false)
        KCard(M62.a(resolvedModifier, true, semantics as (Z62) -> Unit), CardType.ELEVATED, 0.0f, false, uT0.P(1996309272, object : xy0 {
            override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
                invoke(scope as jN, composer as RP, (changed as Number).toInt())
                return Unit
            }

            fun invoke(cardScope: jN, composer: RP, changed: Int) {
                if ((changed and 0x11) == 16) {
                    val skipping = composer as ZP
                    if (skipping.z()) {
                        skipping.N()
                        return
                    }
                }
                val base = Mj1.a
                val spacingLarge = Spacing.spaceL
                val columnModifier = a.q(a.o(base, spacingLarge, 0.0f, 2), 0.0f, spacingLarge, 0.0f, 0.0f, 13)
                val address = item
                val columnMeasure = gN.a(Hi.c, w7.n, composer, 0)
                val columnKeyHash = Zc3.w(composer)
                val cardComposer = composer as ZP
                val columnLocals = cardComposer.n()
                val columnContent = ce3.K(composer, columnModifier)
                val constructor = LP.b
                val isApplier = cardComposer.a is ki
                if (!isApplier) {
                    Zc3.z()
                }
                cardComposer.X()
                if (cardComposer.O) {
                    cardComposer.m(constructor)
                } else {
                    cardComposer.g0()
                }
                val setMeasurePolicy = LP.g
                q32.o(composer, columnMeasure, setMeasurePolicy)
                val setLocals = LP.f
                q32.o(composer, columnLocals, setLocals)
                val setKeyHash = LP.j
                if (cardComposer.O || cardComposer.J() != columnKeyHash) {
                    mC.x(columnKeyHash, cardComposer, columnKeyHash, setKeyHash)
                }
                val setModifier = LP.d
                q32.o(composer, columnContent, setModifier)
                val rowMeasure = RZ1.a(Hi.g(Spacing.spaceS), w7.k, composer, 6)
                val rowKeyHash = Zc3.w(composer)
                val rowLocals = cardComposer.n()
                val rowContent = ce3.K(composer, base)
                if (!isApplier) {
                    Zc3.z()
                }
                cardComposer.X()
                if (cardComposer.O) {
                    cardComposer.m(constructor)
                } else {
                    cardComposer.g0()
                }
                q32.o(composer, rowMeasure, setMeasurePolicy)
                q32.o(composer, rowLocals, setLocals)
                if (cardComposer.O || cardComposer.J() != rowKeyHash) {
                    mC.x(rowKeyHash, cardComposer, rowKeyHash, setKeyHash)
                }
                q32.o(composer, rowContent, setModifier)
                val rowScope = UZ1.a
                // Both whens over address.type have no else, so a new AddressType will not compile
                // until each gets a branch.
                val iconRes = when (address.type) {
                    AddressType.Regular -> AppR.drawable.ic_house_rounded_outline
                    AddressType.Archipelago -> AppR.drawable.ic_sailing_rounded_outline
                }
                val icon = XM1.M(iconRes, composer, 0)
                val spacingSmall = Spacing.spaceXs
                val iconModifier = a.o(base, 0.0f, spacingSmall, 1)
                val iconDescription = when (address.type) {
                    // Regular addresses get no icon description. Only the archipelago icon carries
                    // spoken text.
                    AddressType.Regular -> null
                    AddressType.Archipelago -> currentHelper!!.getString(R.string.boat_delivery_add_address_arcipelago_address_accessibility_text)
                }
                val iconTint = TiendaTheme.getSemanticColors(composer, 6).d.a
                HH0.b(icon, iconDescription, iconModifier, iconTint, composer, 384, 0)
                val title = address.title
                val titleAlign = Gp2.g
                val titleStyle = TiendaTheme.getTypography(composer, 6).k
                val centerVertically = w7.l
                Nr2.b(title, rowScope.a(VerticalAlignElement(centerVertically), 1.0f, true), 0L, 0L, null, null, null, 0L, null, titleAlign, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65020)
                cardComposer.T(-439974613)
                val isPrimary = address.isPrimary
                val emptyCardSlot = PP.a
                // Primary addresses never show a delete button, matching the missing delete action
                // in createCustomActions.
                if (!isPrimary) {
                    val size = KButtonSize.SMALL
                    // Hidden from TalkBack because the same action is offered through the card's
                    // custom actions.
                    val buttonModifier = base.hideFromTalkBack()
                    val iconId = AppR.drawable.ic_delete_rounded_outline
                    cardComposer.T(-439966905)
                    var onDeleteClick = cardComposer.J()
                    // The delete click only opens the dialog, so it depends on nothing that
                    // changes and is built once.
                    if (onDeleteClick === emptyCardSlot) {
                        onDeleteClick = { setDeleteDialogOpen(openDialog, true) }
                        cardComposer.d0(onDeleteClick)
                    }
                    cardComposer.r(false)
                    TiendaDangerSecondaryButton(buttonModifier, null, iconId, null, size, false, false, onDeleteClick as () -> Unit, composer, 12607488, 106)
                }
                cardComposer.r(false)
                cardComposer.T(-439961911)
                // Editing is offered only for Regular addresses. Archipelago addresses get neither
                // the button nor the edit action.
                if (address.type == AddressType.Regular) {
                    val size = KButtonSize.SMALL
                    val buttonModifier = base.hideFromTalkBack()
                    val iconId = AppR.drawable.ic_edit_rounded_outline
                    cardComposer.T(-439953924)
                    // Rebuilt when the handler or the address changes, so Edit never carries a
                    // stale address.
                    val editInvalid = cardComposer.g(eventHandler) or cardComposer.i(address)
                    var onEditClick = cardComposer.J()
                    if (editInvalid || onEditClick === emptyCardSlot) {
                        onEditClick = { eventHandler!!.invoke(DeliveryAddressEvent.Edit(address)) }
                        cardComposer.d0(onEditClick)
                    }
                    cardComposer.r(false)
                    TiendaSecondaryButton(buttonModifier, null, iconId, null, size, false, onEditClick as () -> Unit, composer, 24576, 42)
                }
                cardComposer.r(false)
                cardComposer.r(true)
                val addressText = address.address
                val bodyStyle = TiendaTheme.getTypography(composer, 6).q
                val spacingMedium = Spacing.spaceXl
                Nr2.b(addressText, a.q(base, 0.0f, spacingMedium, 0.0f, 0.0f, 13), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 48, 0, 65532)
                val floor = address.additionalInfo?.floor
                cardComposer.T(1675395787)
                // Floor, door code and entry phone name each add a summary line only when present,
                // so an empty additionalInfo adds no lines.
                if (floor != null) {
                    Nr2.b(currentHelper!!.getString(R.string.profile_about_you_floor_summary, floor.toInt()), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TiendaTheme.getTypography(composer, 6).q, composer, 0, 0, 65534)
                }
                cardComposer.r(false)
                val doorCode = address.additionalInfo?.doorCode
                cardComposer.T(1675404181)
                if (doorCode != null) {
                    Nr2.b(currentHelper!!.getString(R.string.profile_about_you_port_code_summary, doorCode), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TiendaTheme.getTypography(composer, 6).q, composer, 0, 0, 65534)
                }
                cardComposer.r(false)
                val entryPhoneName = address.additionalInfo?.entryPhoneName
                cardComposer.T(1675415065)
                if (entryPhoneName != null) {
                    Nr2.b(currentHelper!!.getString(R.string.profile_about_you_intercom_name_summary, entryPhoneName), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TiendaTheme.getTypography(composer, 6).q, composer, 0, 0, 65534)
                }
                cardComposer.r(false)
                cardComposer.T(1675425241)
                val description = address.description
                // The description block, title included, is drawn only when description is
                // non-null and mk2.A(description) is false. descriptionTitle alone never shows.
                if (description != null && !mk2.A(description)) {
                    val descriptionTitle = address.descriptionTitle
                    val descriptionTitleStyle = zs2.a(TiendaTheme.getTypography(composer, 6).v, TiendaTheme.getSemanticColors(composer, 6).d.b, 0L, null, null, 0L, null, null, 0, 0L, null, null, 16777214)
                    Nr2.b(descriptionTitle, a.q(base, 0.0f, spacingMedium, 0.0f, 0.0f, 13), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, descriptionTitleStyle, composer, 48, 0, 65532)
                    val descriptionText = address.description
                    val descriptionStyle = TiendaTheme.getTypography(composer, 6).q
                    Nr2.b(descriptionText, a.q(base, 0.0f, spacingSmall, 0.0f, 0.0f, 13), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, descriptionStyle, composer, 48, 0, 65532)
                }
                cardComposer.r(false)
                // Doorstep content needs both a supported state and a Regular address. Otherwise a
                // spacer of spacingLarge keeps the card's bottom spacing.
                if (address.doorStepState !is DoorStepState.NotSupported && address.type == AddressType.Regular) {
                    cardComposer.T(399301220)
                    DoorStepInfo(address, eventHandler, currentHelper!!, composer, 0)
                    cardComposer.r(false)
                } else {
                    cardComposer.T(399382068)
                    w12.a(composer, c.e(base, spacingLarge))
                    cardComposer.r(false)
                }
                cardComposer.r(true)
            }
        }, zp), zp, 24624, 12)
    }
    val restartScope = zp.t()
    if (restartScope != null) {
        val restartModifier = resolvedModifier
        val restartOnEvent = resolvedOnEvent
        val restartHelper = resolvedHelper
        // The restart lambda passes the already resolved modifier, handler and helper, and sets
        // bit 0 of changed so defaults are not re-resolved.
        restartScope.d = { restartComposer: RP, _: Int ->
            CellDeliveryAddress(item, restartModifier, restartOnEvent, restartHelper, restartComposer, aB0.a0(changed or 1), defaults)
        }
    }
}

/**
 * The stored state holds a Boolean; a non-Boolean value would fail this cast.
 */
private fun isDeleteDialogOpen(state: Km1): Boolean = state.value as Boolean

private fun setDeleteDialogOpen(state: Km1, open: Boolean) {
    state.value = open
}

/**
 * Draws the doorstep instructions callout, if any, then one control chosen by doorStepState.
 * Available gives a set-up row, Confirmed gives a toggle, and any other state gives a spacer.
 */
private fun DoorStepInfo(
    address: UserAddress,
    onEvent: ((N40) -> Unit)?,
    resourceHelper: ResourceHelper,
    composer: RP?,
    changed: Int,
) {
    val zp = composer as ZP
    zp.V(-1715753543)
    var dirty = if ((changed and 6) == 0) {
        (if (if ((changed and 8) == 0) zp.g(address) else zp.i(address)) 4 else 2) or changed
    } else {
        changed
    }
    // In this function onEvent's slot is 0x70 (32 changed, 16 not), and resourceHelper's is 0x380
    // (256 or 128).
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (zp.i(onEvent)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (if ((changed and 0x200) == 0) zp.g(resourceHelper) else zp.i(resourceHelper)) 256 else 128)
    }
    // 0x93 keeps bit 0 and the low bit of the three slots. 146 (0x92) means bit 0 is clear and
    // every slot reports unchanged.
    if ((dirty and 0x93) == 146 && zp.z()) {
        zp.N()
    } else {
        val instructionsHelper = address.doorStepInstructionsHelper
        zp.T(-259615481)
        val emptySlot = PP.a
        val base = Mj1.a
        // The callout appears only when instructions exist. It cannot be dismissed, and its action
        // is a no-op.
        if (instructionsHelper != null) {
            val information = AlertType.Information()
            val alertItem = AlertItem(message = instructionsHelper, type = information, isDismissible = false)
            val calloutModifier = a.q(base, 0.0f, Spacing.spaceXl, 0.0f, 0.0f, 13)
            zp.T(-622198869)
            val semanticsInvalid = zp.g(instructionsHelper)
            var semantics = zp.J()
            if (semanticsInvalid || semantics === emptySlot) {
                // The callout's own semantics are cleared and replaced with ones built from the
                // instruction text alone.
                semantics = { receiver: Z62 -> X62.f(instructionsHelper, receiver) }
                zp.d0(semantics)
            }
            zp.r(false)
            val clearedModifier = calloutModifier.l(ClearAndSetSemanticsElement(semantics as (Z62) -> Unit))
            zp.T(-622203054)
            var onCalloutAction = zp.J()
            if (onCalloutAction === emptySlot) {
                onCalloutAction = { _: UiEvent -> }
                zp.d0(onCalloutAction)
            }
            zp.r(false)
            // Shifting by 3 moves the helper slot from 0x380 to 0x70, the position of KCallOut's
            // second parameter. For example, 256 becomes 32, so a changed helper is passed on as
            // changed.
            KCallOut(alertItem, resourceHelper, onCalloutAction as (UiEvent) -> Unit, clearedModifier, null, zp, ((dirty shr 3) and 0x70) or 0x180, 16)
        }
        zp.r(false)
        when (address.doorStepState) {
            is DoorStepState.Available -> {
                zp.T(542412466)
                val padded = a.q(base, 0.0f, Spacing.spaceXl, 0.0f, 0.0f, 13)
                val backgroundColor = TiendaTheme.getSemanticColors(zp, 6).b.E
                val cornerRadius = Spacing.spaceS
                // The row is hidden from TalkBack because the set-up action is exposed through the
                // card's custom actions.
                val boxModifier = androidx.compose.foundation.a.b(padded, backgroundColor, uZ1.a(cornerRadius)).hideFromTalkBack()
                zp.T(-259586948)
                // Rebuilt when onEvent's slot is 32 or the address changes, so SetUpDoorstep
                // targets the current address.
                val clickInvalid = ((dirty and 0x70) == 32) or
                    ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && zp.i(address)))
                var onSetUpClick = zp.J()
                if (clickInvalid || onSetUpClick === emptySlot) {
                    onSetUpClick = { onEvent!!.invoke(DeliveryAddressEvent.SetUpDoorstep(address)) }
                    zp.d0(onSetUpClick)
                }
                zp.r(false)
                val clickableModifier = boxModifier.clickableRipple(onClick = onSetUpClick as () -> Unit)
                val spacingLarge = Spacing.spaceL
                val rowModifier = a.m(clickableModifier, spacingLarge)
                val rowArrangement = Hi.g(cornerRadius)
                val rowMeasure = RZ1.a(rowArrangement, w7.l, zp, 54)
                val rowKeyHash = zp.P
                val rowLocals = zp.n()
                val rowContent = ce3.K(zp, rowModifier)
                val constructor = LP.b
                val isApplier = zp.a is ki
                if (!isApplier) {
                    Zc3.z()
                }
                zp.X()
                if (zp.O) {
                    zp.m(constructor)
                } else {
                    zp.g0()
                }
                val setMeasurePolicy = LP.g
                q32.o(zp, rowMeasure, setMeasurePolicy)
                val setLocals = LP.f
                q32.o(zp, rowLocals, setLocals)
                val setKeyHash = LP.j
                if (zp.O || zp.J() != rowKeyHash) {
                    mC.x(rowKeyHash, zp, rowKeyHash, setKeyHash)
                }
                val setModifier = LP.d
                q32.o(zp, rowContent, setModifier)
                val rowScope = UZ1.a
                val imageModifier = c.e(base, 56f)
                HH0.b(XM1.M(R.drawable.ic_delivery_box_doorstep, zp, 0), null, imageModifier, TiendaTheme.getSemanticColors(zp, 6).g.p, zp, 432, 0)
                val textModifier = rowScope.a(base, 1.0f, true)
                val columnMeasure = gN.a(Hi.c, w7.n, zp, 0)
                val columnKeyHash = zp.P
                val columnLocals = zp.n()
                val columnContent = ce3.K(zp, textModifier)
                if (!isApplier) {
                    Zc3.z()
                }
                zp.X()
                if (zp.O) {
                    zp.m(constructor)
                } else {
                    zp.g0()
                }
                q32.o(zp, columnMeasure, setMeasurePolicy)
                q32.o(zp, columnLocals, setLocals)
                if (zp.O || zp.J() != columnKeyHash) {
                    mC.x(columnKeyHash, zp, columnKeyHash, setKeyHash)
                }
                q32.o(zp, columnContent, setModifier)
                val doorStepTitle = address.doorStepTitle
                val titleStyle = TiendaTheme.getTypography(zp, 6).r
                val titleColor = TiendaTheme.getSemanticColors(zp, 6).e.o
                Nr2.b(doorStepTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    zs2.a(titleStyle, titleColor, 0L, FontWeight.SemiBold, null, 0L, null, null, 0, 0L, null, null, 16777210), zp, 0, 0, 65534)
                Nr2.b(address.doorStepSetUpButton, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    zs2.a(TiendaTheme.getTypography(zp, 6).r, TiendaTheme.getSemanticColors(zp, 6).e.o, 0L, null, null, 0L, null, null, 0, 0L, null, null, 16777214), zp, 0, 0, 65534)
                zp.r(true)
                HH0.b(XM1.M(AppR.drawable.ic_chevron_right_rounded_outline, zp, 0), null, base, TiendaTheme.getSemanticColors(zp, 6).e.o, zp, 432, 0)
                zp.r(true)
                w12.a(zp, c.e(base, spacingLarge))
                zp.r(false)
            }
            is DoorStepState.Confirmed -> {
                zp.T(544501215)
                val doorStepTitle = address.doorStepTitle
                // The cast cannot fail, because this branch runs only for Confirmed.
                val enabled = (address.doorStepState as DoorStepState.Confirmed).isEnabled
                val toggleModifier = a.o(base, 0.0f, Spacing.spaceM, 1)
                val labelModifier = a.o(base, 0.0f, Spacing.spaceS, 1).hideFromTalkBack()
                zp.T(-259518043)
                val toggleInvalid = ((dirty and 0x70) == 32) or
                    ((dirty and 0xe) == 4 || ((dirty and 8) != 0 && zp.i(address)))
                var onToggle = zp.J()
                if (toggleInvalid || onToggle === emptySlot) {
                    // The toggle sends the new checked value, not a flip of the stored isEnabled.
                    onToggle = { checked: Boolean -> onEvent!!.invoke(DeliveryAddressEvent.ToggleDoorstep(address, checked)) }
                    zp.d0(onToggle)
                }
                zp.r(false)
                TiendaToggle(enabled, labelModifier, toggleModifier, doorStepTitle, null, null, onToggle as (Boolean) -> Unit, zp, 384, 48)
                zp.r(false)
            }
            else -> {
                zp.T(-259509076)
                w12.a(zp, c.e(base, Spacing.spaceL))
                zp.r(false)
            }
        }
    }
    val restartScope = zp.t()
    if (restartScope != null) {
        restartScope.d = { restartComposer: RP, _: Int ->
            DoorStepInfo(address, onEvent, resourceHelper, restartComposer, aB0.a0(changed or 1))
        }
    }
}

/**
 * Builds the custom accessibility actions under the same rules as the visible buttons. The list
 * can be empty, for example for a primary Archipelago address whose doorstep state is neither
 * Available nor Confirmed.
 */
private fun createCustomActions(
    address: UserAddress,
    resourceHelper: ResourceHelper,
    onEvent: (N40) -> Unit,
    onConfirmDelete: () -> Unit,
): List<DY> {
    val editAction = if (address.type == AddressType.Regular) {
        DY(resourceHelper.getString(R.string.delivery_edit_action_accessibility)) {
            onEvent(DeliveryAddressEvent.Edit(address))
            true
        }
    } else {
        null
    }
    val deleteAction = if (!address.isPrimary) {
        // Delete only opens the confirmation dialog; the Delete event itself is sent from the
        // dialog.
        DY(resourceHelper.getString(R.string.delivery_delete_action_accessibility)) {
            onConfirmDelete()
            true
        }
    } else {
        null
    }
    val doorStepAction = when (address.doorStepState) {
        is DoorStepState.Available -> DY(resourceHelper.getString(R.string.accessibility_delivery_turn_on_doorstep_delivery_voice_over)) {
            onEvent(DeliveryAddressEvent.SetUpDoorstep(address))
            true
        }
        is DoorStepState.Confirmed -> DY(
            resourceHelper.getString(
                if ((address.doorStepState as DoorStepState.Confirmed).isEnabled) {
                    R.string.accessibility_delivery_turn_off_doorstep_delivery_voice_over
                } else {
                    R.string.accessibility_delivery_turn_on_doorstep_delivery_voice_over
                }
            )
        ) {
            // Unlike the on-screen toggle, this action inverts the stored isEnabled. Enabled sends
            // false, and disabled sends true.
            onEvent(DeliveryAddressEvent.ToggleDoorstep(address, !(address.doorStepState as DoorStepState.Confirmed).isEnabled))
            true
        }
        else -> null
    }
    // Null actions are dropped, and the order stays edit, delete, doorstep.
    return listOfNotNull(editAction, deleteAction, doorStepAction)
}
