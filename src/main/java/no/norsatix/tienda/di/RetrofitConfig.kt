package no.norsatix.tienda.di

/** Qualifiers of the Retrofit singles in apiModule. */
enum class RetrofitConfig {
    Rest,
    Login,
    Configurations,
    Sanity,
}
