/*
 * Declares a public subclass of PlaceholderBase that adds no members.
 */
package com.belretec.messenger.support;

public class Placeholder extends PlaceholderBase {}
