package no.norsatix.tienda.feature.foryou.model

/**
 * What a For You action does: Sort opens the sort sheet, CreateNewList starts a new list, and
 * Unknown covers action ids the app does not know.
 */
enum class ForYouActionType {
    Sort,
    CreateNewList,
    Unknown,
}
