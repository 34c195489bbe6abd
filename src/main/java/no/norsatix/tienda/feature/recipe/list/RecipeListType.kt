/*
 * Names the kinds of recipe list as a sealed hierarchy, and each kind implements Parcelable by
 * hand so it can travel in a Parcel. The three singleton objects write a single filler int, and
 * read it back to return the same instance. RecipesPlan carries a slug string and RecipesTag
 * carries an int tag. In every case createFromParcel must read exactly what writeToParcel wrote,
 * in the same order, because a Parcel is read sequentially.
 */
package no.norsatix.tienda.feature.recipe.list

import android.os.Parcel
import android.os.Parcelable

/**
 * Each concrete subtype declares its own CREATOR, because the Parcelable machinery looks up a
 * static CREATOR field on the concrete class.
 */
sealed class RecipeListType: Parcelable {
    data object AllRecipes : RecipeListType() {
        @JvmField
        val CREATOR: Parcelable.Creator<AllRecipes> =
            object : Parcelable.Creator<AllRecipes> {
                override fun createFromParcel(parcel: Parcel): AllRecipes {
                    // The value is discarded. It is read only to move the parcel position past the
                    // int that writeToParcel wrote, and skipping it would misalign any reads that
                    // follow.
                    parcel.readInt()
                    // Returning the singleton keeps equality and when/is checks on the restored
                    // value matching the original.
                    return AllRecipes
                }
                override fun newArray(size: Int): Array<AllRecipes?> {
                    return arrayOfNulls(size)
                }
            }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // All three objects write the same 1, so the parcel content does not tell them apart.
            // Which CREATOR reads it decides the result.
            dest.writeInt(1)
        }
    }

    data object RecipesPurchased : RecipeListType() {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipesPurchased> =
            object : Parcelable.Creator<RecipesPurchased> {
                override fun createFromParcel(parcel: Parcel): RecipesPurchased {
                    parcel.readInt()
                    return RecipesPurchased
                }
                override fun newArray(size: Int): Array<RecipesPurchased?> {
                    return arrayOfNulls(size)
                }
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    data object RecipesSaved : RecipeListType() {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipesSaved> =
            object : Parcelable.Creator<RecipesSaved> {
                override fun createFromParcel(parcel: Parcel): RecipesSaved {
                    parcel.readInt()
                    return RecipesSaved
                }
                override fun newArray(size: Int): Array<RecipesSaved?> {
                    return arrayOfNulls(size)
                }
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    data class RecipesPlan(val slug: String): RecipeListType() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RecipesPlan> =
                object : Parcelable.Creator<RecipesPlan> {
                    override fun createFromParcel(parcel: Parcel): RecipesPlan {
                        // `!!` throws if the string read is null. writeToParcel writes the
                        // non-null slug, so a matching write and read never yields null.
                        return RecipesPlan(parcel.readString()!!)
                    }
                    override fun newArray(size: Int): Array<RecipesPlan?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(slug)
        }
    }

    data class RecipesTag(val tag: Int) : RecipeListType() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RecipesTag> =
                object : Parcelable.Creator<RecipesTag> {
                    override fun createFromParcel(parcel: Parcel): RecipesTag {
                        // Any int, including 0 and negative values, round-trips unchanged through
                        // writeInt and readInt.
                        return RecipesTag(parcel.readInt())
                    }
                    override fun newArray(size: Int): Array<RecipesTag?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(tag)
        }
    }
}
