/*
 * Stores the arguments for one of several composable screen or component calls, chosen by kind,
 * and replays them when invoked with a composer and a changed mask. Each typed constructor fixes
 * kind and spreads its values over the generic slots subject, callback, model and helper. invoke
 * casts those slots back using the same kind, so a constructor and its case must agree on which
 * value sits in which slot. Kind 0 and any value outside 1 to 8 can only come from the general
 * constructor, which takes kind as an argument.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.app.navigation.model.PasswordReset;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.ChipGroupKt;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KFilterChipKt;
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KRadioButtonKt;
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.core.ui.cell.compose.sanity.CellPageHeaderBlockKt;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.core.ui.model.sanity.SanityHeaderUi;
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository;
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper;
import no.norsatix.tienda.feature.address.AdditionalInfoKt;
import no.norsatix.tienda.feature.address.model.AdditionalInfoDetail;
import no.norsatix.tienda.feature.authentication.vm.PasswordResetViewModel;
import no.norsatix.tienda.feature.orderDetails.complaints.image.ComplaintImageKt;
import no.norsatix.tienda.feature.orderDetails.model.Requirement;
import no.norsatix.tienda.feature.password.PasswordResetScreenKt;
import no.norsatix.tienda.feature.products.fullscreen.FullScreenImageScreenKt;
import no.norsatix.tienda.feature.recipe.model.ChipUiItem;
import no.norsatix.tienda.feature.slotReservation.model.BottomSheetType;
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingBottomSheetKt;
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingViewModel;
import no.norsatix.tienda.feature.unsupported.UnsupportedClientScreenKt;

public final class ComposeScreenInvoker implements Function2 {
    /**
     * Selects the branch in invoke; the typed constructors set 1 to 8, and only the general
     * constructor can set 0 or any other value.
     */
    public final int kind;
    /**
     * Typed per kind: an AdditionalInfoDetail for 0, a SanityHeaderUi for 1, a
     * CountryOfOriginState for 3, a String for 4 to 6, and an ActionHost for 7 and the default.
     */
    public final Object subject;
    /**
     * Holds a Function1 for kinds 0 to 3, a Function0 for 5, a String for 6, a PasswordReset for
     * 7, an ImageLoader for 4 and 8, and a SharedPreferenceHelper for the default.
     */
    public final Object callback;
    /**
     * Holds a Modifier for kinds 0, 2, 4, 5 and 6, a second Function1 for 1, a Requirement for 3,
     * and a view model or ConfigurationRepository for 7, 8 and the default.
     */
    public final Object model;
    /**
     * Holds a ResourceHelper for kinds 0, 3, 7 and the default, an ImageLoader for 1,
     * ChipGroupOptions for 2, an ActionHost for 4 and 8, a chip variant for 5 and a String for 6.
     */
    public final Object helper;
    public final boolean enabled;
    /**
     * Int passed unchanged to the target call, always just before flags.
     */
    public final int modifier;
    public final int flags;

    /**
     * Kind 3: the Requirement goes into model and the callback into callback, matching the casts
     * in case 3.
     */
    public ComposeScreenInvoker(CountryOfOriginState countryOfOriginState, int modifier, boolean enabled, Requirement requirement, ResourceHelper resourceHelper, Function1 callback, int flags) {
        this.kind = 3;
        this.subject = countryOfOriginState;
        this.modifier = modifier;
        this.enabled = enabled;
        this.model = requirement;
        this.helper = resourceHelper;
        this.callback = callback;
        this.flags = flags;
    }

    /**
     * Kind 1: the second callback is stored in model, which case 1 casts back to Function1.
     */
    public ComposeScreenInvoker(SanityHeaderUi sanityHeaderUi, int modifier, ImageLoader imageLoader, boolean enabled, Function1 callback, Function1 secondCallback, int flags) {
        this.kind = 1;
        this.subject = sanityHeaderUi;
        this.modifier = modifier;
        this.helper = imageLoader;
        this.enabled = enabled;
        this.callback = callback;
        this.model = secondCallback;
        this.flags = flags;
    }

    /**
     * The caller supplies kind. The slot types suit kind 0 and the default; if kind is 1 to 8,
     * invoke applies that kind's casts instead, so the values must match them or a
     * ClassCastException follows.
     */
    public ComposeScreenInvoker(Object subject, boolean enabled, ResourceHelper resourceHelper, Object callback, Object model, int modifier, int flags, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.enabled = enabled;
        this.helper = resourceHelper;
        this.callback = callback;
        this.model = model;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Kind 7: the PasswordReset is kept in callback and the view model in model.
     */
    public ComposeScreenInvoker(ActionHost actionHost, PasswordReset passwordReset, PasswordResetViewModel passwordResetViewModel, ResourceHelper resourceHelper, boolean enabled, int modifier, int flags) {
        this.kind = 7;
        this.subject = actionHost;
        this.callback = passwordReset;
        this.model = passwordResetViewModel;
        this.helper = resourceHelper;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Kind 6: the three strings fill subject, helper and callback in that order, and the Modifier
     * goes into model, because case 6 passes model first and then the strings.
     */
    public ComposeScreenInvoker(Modifier uiModifier, String firstText, String secondText, String thirdText, boolean enabled, int modifier, int flags) {
        this.kind = 6;
        this.model = uiModifier;
        this.subject = firstText;
        this.helper = secondText;
        this.callback = thirdText;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Kind 4: the ActionHost sits in helper and the ImageLoader in callback.
     */
    public ComposeScreenInvoker(String text, ActionHost actionHost, Modifier uiModifier, boolean enabled, ImageLoader imageLoader, int modifier, int flags) {
        this.kind = 4;
        this.subject = text;
        this.helper = actionHost;
        this.model = uiModifier;
        this.enabled = enabled;
        this.callback = imageLoader;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Kind 5: the click action is a Function0 stored in callback.
     */
    public ComposeScreenInvoker(String text, ChipUiItem.KChipVariant kChipVariant, Function0 action, Modifier uiModifier, boolean enabled, int modifier, int flags) {
        this.kind = 5;
        this.subject = text;
        this.helper = kChipVariant;
        this.callback = action;
        this.model = uiModifier;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Kind 2: the options object sits in helper, which case 2 casts to ChipGroupOptions.
     */
    public ComposeScreenInvoker(BlockItemUi.ChipsGroupItemUi chipsGroupItemUi, Modifier uiModifier, ChipGroupOptions options, boolean enabled, Function1 callback, int modifier, int flags) {
        this.kind = 2;
        this.subject = chipsGroupItemUi;
        this.model = uiModifier;
        this.helper = options;
        this.enabled = enabled;
        this.callback = callback;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Kind 8: the ActionHost goes to helper, the ImageLoader to callback and the view model to
     * model.
     */
    public ComposeScreenInvoker(BottomSheetType bottomSheetType, ActionHost actionHost, boolean enabled, ImageLoader imageLoader, SlotPickerOnboardingViewModel slotPickerOnboardingViewModel, int modifier, int flags) {
        this.kind = 8;
        this.subject = bottomSheetType;
        this.helper = actionHost;
        this.enabled = enabled;
        this.callback = imageLoader;
        this.model = slotPickerOnboardingViewModel;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Object model = this.model;
        Object callback = this.callback;
        Object helper = this.helper;
        Object subject = this.subject;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return AdditionalInfoKt.callAdditionalInfo((AdditionalInfoDetail) subject, this.enabled, (ResourceHelper) helper, (Function1) callback, (Modifier) model, this.modifier, this.flags, composer, changed);
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return CellPageHeaderBlockKt.callCellPageHeaderBlock((SanityHeaderUi) subject, this.modifier, (ImageLoader) helper, this.enabled, (Function1) callback, (Function1) model, this.flags, composer, changed);
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return ChipGroupKt.callChipGroup((BlockItemUi.ChipsGroupItemUi) subject, (Modifier) model, (ChipGroupOptions) helper, this.enabled, (Function1) callback, this.modifier, this.flags, composer, changed);
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // Argument order differs by target: here modifier comes second and enabled third,
                // while kind 0 passes enabled second.
                return ComplaintImageKt.callComplaintImage((CountryOfOriginState) subject, this.modifier, this.enabled, (Requirement) model, (ResourceHelper) helper, (Function1) callback, this.flags, composer, changed);
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return FullScreenImageScreenKt.callFullScreenImageScreen((String) subject, (ActionHost) helper, (Modifier) model, this.enabled, (ImageLoader) callback, this.modifier, this.flags, composer, changed);
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return KFilterChipKt.callKFilterChip((String) subject, (ChipUiItem.KChipVariant) helper, (Function0) callback, (Modifier) model, this.enabled, this.modifier, this.flags, composer, changed);
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return KRadioButtonKt.callKRadioButton((Modifier) model, (String) subject, (String) helper, (String) callback, this.enabled, this.modifier, this.flags, composer, changed);
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return PasswordResetScreenKt.callPasswordResetScreen((ActionHost) subject, (PasswordReset) callback, (PasswordResetViewModel) model, (ResourceHelper) helper, this.enabled, this.modifier, this.flags, composer, changed);
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return SlotPickerOnboardingBottomSheetKt.callSlotPickerOnboardingBottomSheet((BottomSheetType) subject, (ActionHost) helper, this.enabled, (ImageLoader) callback, (SlotPickerOnboardingViewModel) model, this.modifier, this.flags, composer, changed);
            }
            // Every kind other than 0 to 8, such as 9 or -1, lands here and expects an ActionHost
            // subject, a SharedPreferenceHelper callback and a ConfigurationRepository model.
            default: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return UnsupportedClientScreenKt.callUnsupportedClientScreen((ActionHost) subject, this.enabled, (ResourceHelper) helper, (SharedPreferenceHelper) callback, (ConfigurationRepository) model, this.modifier, this.flags, composer, changed);
            }
        }
    }
}
