/*
 * Applies one method parameter's argument to a request builder in one of two modes. Kind 0 turns
 * the argument into the request body through the converter; any other kind treats it as a map of
 * headers whose values are converted one by one. Failures go through ParamHandler helpers, which
 * receive the method and the parameter index.
 */
package com.belretec.messenger.support;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public final class RequestParamHandler extends ParamHandler {
    /**
     * Only 0 selects body handling; every other value selects header-map handling.
     */
    public final int kind;
    public final Method method;
    public final int index;
    public final Converter converter;

    public RequestParamHandler(Method method, int index, Converter converter, int kind) {
        super();
        this.kind = kind;
        this.method = method;
        this.index = index;
        this.converter = converter;
    }

    @Override
    public final void apply(RequestBuilder builder, Object arg) {
        switch (kind) {
            case 0: {
                // A null body is rejected before the converter is called.
                if (arg == null) {
                    throw ParamHandler.parameterError(this.method, this.index, "Body parameter value must not be null.");
                }
                RequestPayload requestBody;
                try {
                    // lets the IOException catch below compile
                    if (false) {
                        throw (IOException) null;
                    }
                    requestBody = (RequestPayload) this.converter.convert(arg);
                } catch (IOException iOException) {
                    throw ParamHandler.parameterFailure(this.method, iOException, this.index,
                            TextFormat.surround(arg, "Unable to convert ", " to RequestBody"));
                }
                // Replaces any body set earlier, since the builder holds only one body.
                builder.body = requestBody;
                return;
            }
            default: {
                Map map = (Map) arg;
                if (map == null) {
                    throw ParamHandler.parameterError(this.method, this.index, "Header map was null.");
                }
                // Entries are checked and added one at a time, so a null key or value partway
                // through leaves the earlier headers already added.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    if (key == null) {
                        throw ParamHandler.parameterError(this.method, this.index, "Header map contained null key.");
                    }
                    Object value = entry.getValue();
                    if (value == null) {
                        throw ParamHandler.parameterError(this.method, this.index, TextJoiner.join("Header map contained null value for key '", key, "'."));
                    }
                    // Each value passes through the converter and the result is cast to String;
                    // headers are added in the map's iteration order.
                    builder.addHeader(key, (String) this.converter.convert(value));
                }
                return;
            }
        }
    }
}
