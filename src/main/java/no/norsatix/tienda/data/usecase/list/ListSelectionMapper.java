/*
 * Adapts one of two list-importer lambda bodies to Function1. Each instance captures a list index
 * and passes it, with the T81 argument, to either the select or the unselect body.
 */
package no.norsatix.tienda.data.usecase.list;

import com.belretec.messenger.support.T81;

import kotlin.jvm.functions.Function1;

public final class ListSelectionMapper implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    /**
     * Passed unchanged as the first argument to whichever body runs.
     */
    public final int listIndex;

    public ListSelectionMapper(int listIndex, int lambdaId) {
        this.lambdaId = lambdaId;
        this.listIndex = listIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only id 0 selects; every other id, including negative ones, unselects.
        switch (this.lambdaId) {
            case 0:
                return ListToDinnerImporterUseCase$listSelected$2.selectList(this.listIndex, (T81) obj);
            default:
                return ListToDinnerImporterUseCase$listUnselected$2.unselectList(this.listIndex, (T81) obj);
        }
    }
}
