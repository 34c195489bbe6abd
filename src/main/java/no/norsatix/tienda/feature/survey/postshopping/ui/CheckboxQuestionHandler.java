/*
 * One-argument callback whose argument type depends on kind: kind 0 expects an Integer and passes
 * it with a CheckboxQuestion target to onItemSelected, while any other kind expects a String and
 * passes it with a MutableState target to onTextChange.
 */
package no.norsatix.tienda.feature.survey.postshopping.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel;

public final class CheckboxQuestionHandler implements Function1 {
    public final int kind;
    public final Object target;

    public CheckboxQuestionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                // Passing a String to kind 0 throws ClassCastException on this cast.
                int intValue = ((Integer) p1).intValue();
                return CheckboxQuestionScreenKt$CheckboxQuestionScreen$1.onItemSelected((PostShoppingSurveyUiModel.CheckboxQuestion) this.target, intValue);
            default:
                String str = (String) p1;
                return CheckboxQuestionScreenKt$CheckboxQuestionScreen$1$3$1$3.onTextChange((MutableState) this.target, str);
        }
    }
}
