/*
 * Rebuilds an ArticleArgs from a Parcel by reading its fields in a fixed order: several strings, a
 * nested ArticleSource, booleans stored as ints, and a count-prefixed list of ArticleItem.
 */
package com.belretec.messenger.support

import android.os.Parcel
import android.os.Parcelable

class ArticleArgsCreator : Parcelable.Creator<ArticleArgs> {
        override fun createFromParcel(source: Parcel): ArticleArgs {
            val articleId = source.readString()
            val articleName = source.readString()
            val source1 = source.readParcelable<ArticleSource>(ArticleArgs::class.java.classLoader)
            val categoryName = source.readString()
            val lastUpdated = source.readString()
            val language = source.readString()
            val showFeedback = source.readInt() != 0
            // Reads must follow the exact order of whatever wrote the parcel. This count sizes the
            // list and drives the loop, so a count of 0 yields an empty content list.
            val size = source.readInt()
            val content = ArrayList<ArticleItem>(size).apply {
                for (i in 0 until size) {
                    add(ArticleItem.CREATOR.createFromParcel(source))
                }
            }
            val showNavigationHeader = source.readInt() != 0
            val searchId = source.readString()
            return ArticleArgs(articleId, articleName, source1, categoryName, lastUpdated, language, showFeedback, content, showNavigationHeader, searchId)
        }

        override fun newArray(size: Int): Array<ArticleArgs?> = arrayOfNulls(size)
    }
