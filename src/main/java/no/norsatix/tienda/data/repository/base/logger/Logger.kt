package no.norsatix.tienda.data.repository.base.logger

/** Receives log lines; [level] is an android.util.Log priority. */
interface Logger {
    fun log(level: Int, tag: String, msg: String)
}
