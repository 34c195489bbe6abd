package com.belretec.messenger.support;

import com.ramcosta.composedestinations.generated.navtype.ParcelableNavType;
import com.ramcosta.composedestinations.generated.navtype.ParcelableNavTypeKt;
import no.norsatix.tienda.app.navigation.model.WebViewParam;

public abstract class WebViewParams {
    public static final ParcelableNavType<WebViewParam> adapter;

    static {
        // The web view destination's nav type, read once at class load and shared by every user of adapter.
        adapter = ParcelableNavTypeKt.getWebViewParamNavType();
    }
}
