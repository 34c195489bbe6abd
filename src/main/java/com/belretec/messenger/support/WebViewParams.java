package com.belretec.messenger.support;

import no.norsatix.tienda.app.navigation.model.WebViewParam;

public abstract class WebViewParams {
    public static final ParamAdapter adapter;

    static {
        // Created once at class load and shared by every user of adapter.
        adapter = new ParamAdapter(new ClassToken(WebViewParam.class));
    }
}
