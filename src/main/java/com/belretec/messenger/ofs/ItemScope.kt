package com.belretec.messenger.ofs

/** The item `ItemFilter` matches and the scope it is matched in; the source names no members of either. */
interface Item

interface Scope
