package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable
import no.norsatix.tienda.feature.recipe.list.RecipeListType

/**
 * The list is titled by [title] or, without one, by the string resource [titleRes].
 */
data class RecipeList(
    val title: String? = null,
    val titleRes: Int? = null,
    val type: RecipeListType,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeValue(titleRes)
        dest.writeParcelable(type, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecipeList> {
            override fun createFromParcel(parcel: Parcel): RecipeList = RecipeList(
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readParcelable<RecipeListType>(RecipeListType::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<RecipeList?> = arrayOfNulls(size)
        }
    }
}

/**
 * The identifier of the list's source: the tag id or the plan slug. Lists without one give null.
 */
fun RecipeListType.id(): String? = when (this) {
    is RecipeListType.RecipesTag -> tag.toString()
    is RecipeListType.RecipesPlan -> slug
    RecipeListType.AllRecipes,
    RecipeListType.RecipesPurchased,
    RecipeListType.RecipesSaved -> null
}
