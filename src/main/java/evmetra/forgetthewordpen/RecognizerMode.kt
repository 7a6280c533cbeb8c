/*
 * Two ways of capturing speech, kept in the recordingSpeechView setting.
 */
package evmetra.forgetthewordpen

/**
 * RECOGNIZER listens in the app through SpeechRecognizer; NATIVE starts the system speech activity.
 */
enum class RecognizerMode {
    RECOGNIZER, NATIVE
}
