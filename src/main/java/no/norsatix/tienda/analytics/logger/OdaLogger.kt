package no.norsatix.tienda.analytics.logger

import no.norsatix.tienda.data.repository.base.logger.Logger

import timber.log.Timber

/** The app's [Logger]: hands every line to Timber under its tag and priority. */
object OdaLogger : Logger {
    override fun log(level: Int, tag: String, msg: String) {
        Timber.tag(tag).log(level, msg)
    }
}
