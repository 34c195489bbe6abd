/*
 * Packs 29 numbered cases and a fallback into one Function1 keyed by caseId. The cases cover
 * navigation argument setups (a type, and sometimes nullability and a default), dependency module
 * definitions, handlers for network failures, mappers from cart state and design list content.
 * invoke casts its single argument to the type each case expects; argument setups return Unit, and
 * the other cases return their helper's result.
 */
package com.belretec.messenger.support

import no.norsatix.tienda.R
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.AuthErrorResponseDto
import no.norsatix.tienda.api.model.error.AuthErrorResponseDtoKt
import no.norsatix.tienda.data.mapper.BottleDepositsMapperKt
import no.norsatix.tienda.data.repository.bottledeposits.BottleDepositsRepository
import no.norsatix.tienda.data.repository.campaign.CampaignRepository
import no.norsatix.tienda.data.repository.cart.CartDataSource
import no.norsatix.tienda.data.repository.cart.CartStateModel
import no.norsatix.tienda.data.usecase.bottledeposits.BottleDepositsUseCase
import no.norsatix.tienda.data.usecase.campaign.CampaignUseCase
import no.norsatix.tienda.data.usecase.slotpicker.CancelSlotReservationUseCase
import no.norsatix.tienda.di.AnalyticsModuleKt
import no.norsatix.tienda.di.ApiModuleKt
import no.norsatix.tienda.di.AppModuleKt
import no.norsatix.tienda.feature.campaign.CampaignViewModel
import no.norsatix.tienda.feature.debug.design.datadisplay.CardScreenKt
import no.norsatix.tienda.feature.debug.design.forms.ButtonScreenKt
import no.norsatix.tienda.feature.debug.design.promotions.BannersScreenKt

class NavArgumentConfigurator : Function1<Any?, Any?> {

    /**
     * Final and set only by the constructor, so each instance serves exactly one case.
     */
    @JvmField
    val caseId: Int

    constructor(caseId: Int) {
        this.caseId = caseId
    }

    /**
     * Casts are unchecked, so an argument of the wrong type for the chosen case throws at the
     * cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.caseId) {
            // Sets ConfigHolder2.DEFAULT as the type with a default of false. Cases 3 and 4 repeat
            // this exactly, and case 11 differs only in defaulting to true.
            0 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(ConfigHolder2.DEFAULT)
                navArgumentBuilder.setDefaultValue(false)
                return Unit
            }

            // This is a text argument marked nullable with a null default; arg2 is the same object
            // as navArgumentBuilder, and case 2 is identical.
            1 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(TextArgumentType.INSTANCE)
                val arg2 = p1 as NavArgumentSetup
                arg2.builder.isNullable = true
                arg2.setDefaultValue(null)
                return Unit
            }

            2 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(TextArgumentType.INSTANCE)
                val arg2 = p1 as NavArgumentSetup
                arg2.builder.isNullable = true
                arg2.setDefaultValue(null)
                return Unit
            }

            3 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(ConfigHolder2.DEFAULT)
                navArgumentBuilder.setDefaultValue(false)
                return Unit
            }

            4 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(ConfigHolder2.DEFAULT)
                navArgumentBuilder.setDefaultValue(false)
                return Unit
            }

            // Cases 5 to 7 pass the module to the analytics, API and app definition functions and
            // return whatever those return.
            5 -> {
                val module = p1 as DependencyModule
                return AnalyticsModuleKt.analyticsModuleDefinitions(module)
            }

            6 -> {
                val module = p1 as DependencyModule
                return ApiModuleKt.apiModuleDefinitions(module)
            }

            7 -> {
                val module = p1 as DependencyModule
                return AppModuleKt.appModuleDefinitions(module)
            }

            8 -> {
                val it = p1 as AuthErrorResponseDto.ErrorDto
                return AuthErrorResponseDtoKt.formatErrorDto(it)
            }

            // Cases 9, 15 and 26 fill the banners, buttons and cards list content from a
            // ListContentScope.
            9 -> {
                val listScope = p1 as ListContentScope
                return BannersScreenKt.bannersContent(listScope)
            }

            10 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(IntArgumentType.INSTANCE)
                // The default is the integer resource id of R.string.analytics_screen_barcode, not
                // the text of that string.
                navArgumentBuilder.setDefaultValue(R.string.analytics_screen_barcode)
                return Unit
            }

            11 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(ConfigHolder2.DEFAULT)
                navArgumentBuilder.setDefaultValue(true)
                return Unit
            }

            12 -> {
                val it = p1 as String
                return BottleDepositsMapperKt.mapBottleDepositValue(it)
            }

            // Cases 13, 16 to 19, 25, 27 and 28 each pass a NetworkResponse.Failure to the handler
            // for one call and return that handler's result.
            13 -> {
                val it = p1 as NetworkResponse.Failure
                return BottleDepositsRepository.onBottleDepositsFailure(it)
            }

            // Cases 14 and 21 derive bottle deposits and campaigns from the same CartStateModel
            // type.
            14 -> {
                val it = p1 as CartStateModel
                return BottleDepositsUseCase.bottleDepositsFromCart(it)
            }

            15 -> {
                val listScope = p1 as ListContentScope
                return ButtonScreenKt.buttonsContent(listScope)
            }

            16 -> {
                val it = p1 as NetworkResponse.Failure
                return CampaignRepository.onCampaignsFailure(it)
            }

            17 -> {
                val it = p1 as NetworkResponse.Failure
                return CampaignRepository.onCampaignDetailsFailure(it)
            }

            18 -> {
                val it = p1 as NetworkResponse.Failure
                return CampaignRepository.onCampaignProductsFailure(it)
            }

            19 -> {
                val it = p1 as NetworkResponse.Failure
                return CampaignRepository.onCampaignFailure(it)
            }

            // Only the type is set here. Unlike case 1, the argument is neither nullable nor given
            // a default; cases 23 and 24 do the same with ConfigHolder2.DEFAULT and
            // IntArgumentType.
            20 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(TextArgumentType.INSTANCE)
                return Unit
            }

            21 -> {
                val it = p1 as CartStateModel
                return CampaignUseCase.campaignsFromCart(it)
            }

            22 -> {
                // The cast checks only that the argument is a List; element types are left to
                // mapCampaignList.
                val screenState = p1 as List<*>
                return CampaignViewModel.mapCampaignList(screenState)
            }

            23 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(ConfigHolder2.DEFAULT)
                return Unit
            }

            24 -> {
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(IntArgumentType.INSTANCE)
                return Unit
            }

            25 -> {
                val it = p1 as NetworkResponse.Failure
                return CancelSlotReservationUseCase.onCancelReservationFailure(it)
            }

            26 -> {
                val listScope = p1 as ListContentScope
                return CardScreenKt.cardsContent(listScope)
            }

            27 -> {
                val it = p1 as NetworkResponse.Failure
                return CartDataSource.onCartFetchFailure(it)
            }

            28 -> {
                val it = p1 as NetworkResponse.Failure
                return CartDataSource.onCartUpdateFailure(it)
            }

            else -> {
                // Every caseId other than 0 to 28 lands here and gets a plain text argument, the
                // same as case 20.
                val navArgumentBuilder = p1 as NavArgumentSetup
                navArgumentBuilder.setType(TextArgumentType.INSTANCE)
                return Unit
            }
        }
    }
}
