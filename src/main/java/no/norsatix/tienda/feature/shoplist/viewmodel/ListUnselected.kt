/*
 * ListToDinnerEvent naming an unselected list by Int id; equality follows id.
 */
package no.norsatix.tienda.feature.shoplist.viewmodel

import com.belretec.messenger.support.ListToDinnerEvent

data class ListUnselected(val id: Int) : ListToDinnerEvent
