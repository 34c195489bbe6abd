/*
 * Stateless ListToDinnerEvent for an import click; one shared instance.
 */
package no.norsatix.tienda.feature.shoplist.viewmodel

import com.belretec.messenger.support.ListToDinnerEvent

data object ImportButtonClicked : ListToDinnerEvent
