package com.belretec.messenger.support;

/**
 * Has no members of its own; it only narrows Component.
 */
public interface ComponentMarker extends Component {}
