/*
 * Module subclass whose constructor takes a host but keeps no reference to it.
 */
package com.belretec.messenger.support;

public final class ProxyAdapter extends ScriptModuleBase {

    public ProxyAdapter(ModuleHost host) {}
}
