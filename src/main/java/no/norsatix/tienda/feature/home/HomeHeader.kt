package no.norsatix.tienda.feature.home

/**
 * What the home screen shows above its list: nothing, the search bar with the barcode icon, or the
 * search bar with the profile icon (when the For You tab takes the search bar's place).
 */
enum class HomeHeader {
    None,
    SearchBar,
    Profile,
}
