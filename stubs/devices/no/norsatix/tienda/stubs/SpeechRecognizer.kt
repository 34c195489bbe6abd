// Stand-in for the device's speech recognizer (not a real one; Robolectric starts no activity the app
// asks for): answers the app's RecognizerIntent.ACTION_RECOGNIZE_SPEECH request with the text "heard".
package no.norsatix.tienda.stubs

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import org.robolectric.Shadows.shadowOf

object SpeechRecognizer {

    /**
     * Answers the speech recognition [activity] asked for last, as the recognizer activity would: with
     * RESULT_OK and [heard] as the only result, or RESULT_CANCELED when [heard] is null (the user backed
     * out). Returns false when no recognition is waiting.
     */
    fun answer(activity: Activity, heard: String?): Boolean {
        val shadow = shadowOf(activity)
        val request = shadow.peekNextStartedActivityForResult()
            ?.takeIf { it.intent.action == RecognizerIntent.ACTION_RECOGNIZE_SPEECH } ?: return false
        shadow.nextStartedActivityForResult
        val result = heard?.let { Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(it)) }
        shadow.callOnActivityResult(request.requestCode, if (heard == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        return true
    }
}
