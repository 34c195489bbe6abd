/*
 * Serves two feature flag screen callbacks through one Function1 type, and the constructor
 * overload decides the branch. The FeatureFlag constructor sets selector 0 for value changes, and
 * the UiModel constructor sets selector 1 for list content. In both cases the stored Function1 is
 * forwarded unchanged, together with the stored object and the argument.
 */
package no.norsatix.tienda.feature.featureflag;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.ui.model.UiModel;
import no.norsatix.tienda.feature.featureflag.model.FeatureFlag;

public final class FeatureFlagSettingAction implements Function1 {
    /**
     * Only the two constructors set this final field, so it is always 0 or 1.
     */
    public final int selector;
    // A FeatureFlag for selector 0, a UiModel otherwise.
    public final Object flag;
    public final Function1 onChange;

    /**
     * Fixes selector at 1, so invoke takes the content branch and expects a LazyListScope
     * argument.
     */
    public FeatureFlagSettingAction(UiModel uiModel, Function1 function1) {
        this.selector = 1;
        this.flag = uiModel;
        this.onChange = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                {
                    // Selector 0 is set only by the FeatureFlag constructor, so this cast matches
                    // what was stored; the argument must be a String.
                    FeatureFlag flag = (FeatureFlag) this.flag;
                    String value = (String) obj;
                    return FeatureFlagSettingScreenKt$FeatureFlag$1.onValueChange(this.onChange, flag, value);
                }
            default:
                {
                    // Reached only with selector 1, where flag holds a UiModel, so the cast below
                    // matches the stored type.
                    Function1 onChange = this.onChange;
                    LazyListScope scope = (LazyListScope) obj;
                    return FeatureFlagSettingScreenKt$FeatureFlagSettingContent$2.content((UiModel) this.flag, onChange, scope);
                }
        }
    }

    /**
     * Sets selector 0, so invoke passes its String argument to onValueChange together with this
     * flag and the Function1.
     */
    public FeatureFlagSettingAction(FeatureFlag featureFlag, Function1 function1) {
        this.selector = 0;
        this.onChange = function1;
        this.flag = featureFlag;
    }
}
