package com.belretec.messenger.support

import android.view.PointerIcon
import android.view.View

internal object PointerIconApplier {
    /**
     * Applies pointer icon [spec] by updating [View.setPointerIcon] as needed.
     *
     * @param view view that will hold pointer icon [spec].
     * @param spec pointer icon spec to apply.
     */
    fun applyPointerIcon(view: View, spec: PointerIconSpec?) {
        // A null spec or an unknown subtype falls back to the default icon.
        val icon = when (spec) {
            is CustomPointerIcon -> spec.pointerIcon
            is SystemPointerIcon -> PointerIcon.getSystemIcon(view.context, spec.type)
            else -> PointerIconDefaults.get(view.context) // fallback to default
        }
        // The setter is called only when the icon differs.
        if (view.pointerIcon != icon) view.pointerIcon = icon
    }
}
