/*
 * Static pass-throughs to two AutoCompleteTextView calls, one refreshing suggestions and one
 * setting the input method mode; both platform methods exist only from API level 29.
 */
package com.belretec.messenger.support;

import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

public abstract class SearchViewHelper {
    public static void refreshSuggestions(AutoCompleteTextView autoCompleteTextView) {
        autoCompleteTextView.refreshAutoCompleteResults();
    }

    public static void setInputMode(SearchView.SearchAutoComplete searchAutoComplete, int i) {
        searchAutoComplete.setInputMethodMode(i);
    }
}
