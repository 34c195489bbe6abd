/*
 * Packs many unrelated one-argument callbacks into a single Function1 type. kind selects the
 * branch, target is the value captured when the callback was created, and p1 is cast to the type
 * that branch expects. Most branches forward target and p1 to a screen action handler or
 * view-model update and return that call's result. Others fill serialization descriptor builders
 * or format element descriptions. A mismatched target or argument type throws ClassCastException
 * at the cast, and any kind outside 0 to 28 falls through to the generated-descriptor formatter.
 */
package com.belretec.messenger.support

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import no.norsatix.tienda.app.MainActivityViewModel
import no.norsatix.tienda.core.ui.cell.compose.drawOverlayOnContent
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.feature.campaign.SanityViewModel
import no.norsatix.tienda.feature.campaign.dispatchViewEvent
import no.norsatix.tienda.feature.debug.design.feature.onOnboardingPreviewAction
import no.norsatix.tienda.feature.login.launchSavePasswordIntent
import no.norsatix.tienda.feature.orderDetails.OrderDetailsViewModel
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintItemsViewModel
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsEvent.QuantityChanged
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsEvent.ReasonChanged
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsEvent.TextPromptUpdated
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsViewModel
import no.norsatix.tienda.feature.orderDetails.complaints.onSelectComplaintItemsAction
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel
import no.norsatix.tienda.feature.orderDetails.orderInfo.addOrderItems
import no.norsatix.tienda.feature.orderDetails.orderedRecipes.onOrderedMealsAction
import no.norsatix.tienda.feature.orderDetails.removeItems.RemoveItemsViewModel
import no.norsatix.tienda.feature.orderDetails.removeItems.onRemoveItemChanged
import no.norsatix.tienda.feature.orderDetails.removeItems.onRemoveItemsAction
import no.norsatix.tienda.feature.orders.OrdersListViewModel
import no.norsatix.tienda.feature.orders.onOrderListAction
import no.norsatix.tienda.feature.paymentsProfile.PaymentsProfileViewModel
import no.norsatix.tienda.feature.paymentsProfile.onPaymentsProfileAction
import no.norsatix.tienda.feature.products.changeproduct.ProductChangeResult
import no.norsatix.tienda.feature.products.detail.model.ProductDetailUi
import no.norsatix.tienda.feature.products.detail.onProductDetailAction
import no.norsatix.tienda.feature.products.detail.viewmodel.ProductDetailViewModel
import no.norsatix.tienda.feature.products.sectionlisting.SectionListingViewModel
import no.norsatix.tienda.feature.products.sectionlisting.ui.onSectionListingAction
import no.norsatix.tienda.feature.profile.ProfileViewModel
import no.norsatix.tienda.feature.profile.retryFromErrorAction
import no.norsatix.tienda.feature.profile.preferences.PreferencesViewModel
import no.norsatix.tienda.feature.profile.preferences.onPreferencesAction
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailViewModel
import no.norsatix.tienda.feature.recipe.main.RecipeMainViewModel
import no.norsatix.tienda.feature.recipe.main.retryOnResult
import no.norsatix.tienda.feature.recipe.model.IngredientChanges
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotFormViewModel
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotPickerViewModel
import no.norsatix.tienda.feature.recurringSlotReservation.onRecurringSlotFormAction
import no.norsatix.tienda.feature.recurringSlotReservation.onRecurringSlotPickerAction

/**
 * Both properties are val, so each instance always takes the same branch.
 */
class MultiLambda(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Wraps a no-argument function under kind 28, whose branch ignores p1 and simply invokes it.
     */
    constructor(function: Function0<*>) : this(function, 28)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> MainActivityViewModel.applyCrashKeys(target as ConfigurationRepository, p1 as CrashKeyRecorder)
            // Returns the element descriptor at index p1, which must be an Int.
            1 -> (target as ElementListDescriptor).getElementDescriptor(p1 as Int)
            2 -> onOnboardingPreviewAction(target as Context, p1 as UiEvent)
            3 -> {
                val result = p1 as DescriptorBuilder
                // Copies the serializer's annotations onto the builder. This branch returns Unit,
                // not the builder.
                result.annotations = (target as AnnotatedSerializer).annotations
                Unit
            }
            4 -> launchSavePasswordIntent(target as IntentSenderLauncher, p1 as SavePasswordResult)
            // Here target is the list model and p1 the lazy list scope, the reverse of the handler
            // branches, where the view model is the captured value.
            5 -> addOrderItems(target as GenericListUi, p1 as LazyListScope)
            6 -> onOrderListAction(target as OrdersListViewModel, p1 as UiEvent)
            7 -> onOrderedMealsAction(target as OrderDetailsViewModel, p1 as UiEvent)
            8 -> drawOverlayOnContent(target as ParallaxHeaderState, p1 as ComponentMarker)
            9 -> onPaymentsProfileAction(target as PaymentsProfileViewModel, p1 as UiEvent)
            10 -> {
                // Formats one element as its name, a colon and a space, then the descriptor's
                // serial name. For example, name id with serial name kotlin.Int gives "id:
                // kotlin.Int". An index outside the element range throws.
                val index = p1 as Int
                val serialName = (target as NamedElementsDescriptor).elementNames[index]
                serialName + ": " + (target as NamedElementsDescriptor).getElementDescriptor(index).serialName()
            }

            11 -> {
                val builder = p1 as DescriptorBuilder
                SerializerLookup.serializerOf(Key.instance)
                // Builds a two-element descriptor: a type field, then a value field whose
                // contextual descriptor is named after the base class. For example, base class
                // Shape gives "kotlinx.serialization.Polymorphic<Shape>".
                DescriptorBuilder.element(builder, "type", Type.descriptor)
                DescriptorBuilder.element(
                    builder,
                    "value",
                    DescriptorFactory.build(
                        "kotlinx.serialization.Polymorphic<" + (target as PolymorphicTypeSerializer).baseClass.simpleName() + '>',
                        ContextualKind.instance,
                        emptyArray<TypeDescriptor>()
                    )
                )
                // The annotations are set only after both elements have been added.
                builder.annotations = (target as PolymorphicTypeSerializer).annotations
                Unit
            }

            12 -> onPreferencesAction(target as PreferencesViewModel, p1 as UiEvent)
            13 -> onProductDetailAction(target as ProductDetailViewModel, p1 as ProductDetailAction)
            // In this branch and in kind 16, target is the captured model or change result and p1
            // is the value applied to it.
            14 -> ProductDetailViewModel.updateTabs(target as ProductDetailUi.TabsUi, p1 as Set<*>)
            15 -> retryFromErrorAction(target as ProfileViewModel, p1 as ErrorAction)
            16 -> RecipeDetailViewModel.replaceIngredient(
                target as ProductChangeResult.Ingredient,
                p1 as IngredientChanges
            )

            17 -> retryOnResult(target as RecipeMainViewModel, p1 as ErrorAction)
            18 -> onRecurringSlotFormAction(target as RecurringSlotFormViewModel, p1 as UiEvent)
            19 -> onRecurringSlotPickerAction(target as RecurringSlotPickerViewModel, p1 as UiEvent)
            20 -> onRemoveItemsAction(target as RemoveItemsViewModel, p1 as UiEvent)
            // p1 is passed through without a cast, so the handler alone decides which argument
            // types it accepts.
            21 -> onRemoveItemChanged(target as RemoveItemsState, p1)
            22 -> dispatchViewEvent(target as SanityViewModel, p1 as UiEvent)
            23 -> onSectionListingAction(target as SectionListingViewModel, p1 as UiEvent)
            24 -> onSelectComplaintItemsAction(target as SelectComplaintItemsViewModel, p1 as UiEvent)
            // In kinds 25 to 27, target is the change event and p1 is the complaint item that the
            // event updates.
            25 -> SelectComplaintReasonsViewModel.updateTextPrompt(target as TextPromptUpdated, p1 as ComplaintItemUiModel)
            26 -> SelectComplaintReasonsViewModel.updateReason(target as ReasonChanged, p1 as ComplaintItemUiModel)
            27 -> SelectComplaintReasonsViewModel.updateQuantity(target as QuantityChanged, p1 as ComplaintItemUiModel)
            // Used by the secondary constructor. p1 is ignored and the function's own result is
            // returned.
            28 -> (target as Function0<*>).invoke()
            else -> {
                // Same format as kind 10, but the descriptor is read by indexing
                // elementDescriptors rather than calling getElementDescriptor.
                val index = p1 as Int
                val serialName = (target as GeneratedDescriptor).elementNames[index]
                serialName + ": " + (target as GeneratedDescriptor).elementDescriptors[index].serialName()
            }
        }
    }
}
