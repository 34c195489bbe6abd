/*
 * ListToDinnerEvent naming a selected list by Int id; equality follows id.
 */
package no.norsatix.tienda.feature.shoplist.viewmodel

import com.belretec.messenger.support.ListToDinnerEvent

data class ListSelected(val id: Int) : ListToDinnerEvent
