package no.norsatix.tienda.data.mapper
