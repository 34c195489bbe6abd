/*
 * One-argument callback that fixes a SnapshotStateList and a CheckboxAnswer at construction and,
 * on each call with a Boolean, forwards all three to one of two static handlers in the same class.
 * Kind 0 calls onCheckedChange and any other kind calls onRowCheckedChange.
 */
package no.norsatix.tienda.feature.survey.postshopping.ui;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.survey.postshopping.model.CheckboxAnswer;

public final class CheckboxAnswerChangeHandler implements Function1 {
    public final int kind;
    public final SnapshotStateList state;
    public final CheckboxAnswer answer;

    public CheckboxAnswerChangeHandler(SnapshotStateList state, CheckboxAnswer checkboxAnswer, int kind) {
        this.kind = kind;
        this.state = state;
        this.answer = checkboxAnswer;
    }

    @Override
    public final Object invoke(Object p1) {
        // A null argument throws NullPointerException here while unboxing.
        boolean booleanValue = ((Boolean) p1).booleanValue();
        switch (this.kind) {
            case 0:
                return CheckboxQuestionScreenKt$CheckboxQuestionScreen$1$3$1$2.onCheckedChange(this.state, this.answer, booleanValue);
            default:
                return CheckboxQuestionScreenKt$CheckboxQuestionScreen$1$3$1$2.onRowCheckedChange(this.state, this.answer, booleanValue);
        }
    }
}
