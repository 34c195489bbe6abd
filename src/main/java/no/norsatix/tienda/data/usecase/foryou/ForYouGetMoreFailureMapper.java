/*
 * Wraps ForYouUseCase$getMore$2.handleFailure as a Function1. The argument is cast to
 * NetworkResponse.Failure, so any other type throws ClassCastException.
 */
package no.norsatix.tienda.data.usecase.foryou;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.api.base.NetworkResponse;

public final class ForYouGetMoreFailureMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ForYouUseCase$getMore$2.handleFailure((NetworkResponse.Failure) obj);
    }
}
