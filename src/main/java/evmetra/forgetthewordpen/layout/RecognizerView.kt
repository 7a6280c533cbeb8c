/*
 * Draws five rounded bars for the speech page and also serves as the SpeechRecognizer's listener.
 * setSpeechRecognizer registers this view, and setRecognitionListener names the listener that
 * receives every callback after it. play and stop switch whether sound-level callbacks resize the
 * bars, and stop also drops the bars to their lowest. The bars are rebuilt from the view's size in
 * onSizeChanged, so they exist only after the first layout.
 */
package evmetra.forgetthewordpen.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.util.AttributeSet
import android.view.View
import evmetra.forgetthewordpen.model.RecognitionBarModel

/**
 * The listening animation of the speech page. It registers itself as the recogniser's listener,
 * passes every callback on to the fragment's listener, and while a session runs its bars grow with
 * the sound level; at rest they stand still at their lowest.
 */
class RecognizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), RecognitionListener {

    /**
     * The relative swing of each bar, from the outer bars to the middle one; the array's length
     * also fixes the bar count and their spacing.
     */
    private val barWeights = floatArrayOf(0.6f, 0.85f, 1f, 0.85f, 0.6f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1565C0") }
    /**
     * Null until the fragment sets it, and while it is null every forwarding call does nothing.
     */
    private var recognitionListener: RecognitionListener? = null
    /**
     * Gates only the bar animation; callbacks are forwarded whether or not it is set.
     */
    private var listening = false

    val bars = mutableListOf<RecognitionBarModel>()

    /**
     * The recogniser keeps a single listener, so the fragment's own listener must go through
     * setRecognitionListener. Setting a listener on the recogniser directly would replace this
     * view and end the animation.
     */
    fun setSpeechRecognizer(speechRecognizer: SpeechRecognizer?) {
        speechRecognizer?.setRecognitionListener(this)
    }

    fun setRecognitionListener(listener: RecognitionListener?) {
        recognitionListener = listener
    }

    fun play() {
        // The bars do not move until the next onRmsChanged arrives.
        listening = true
        invalidate()
    }

    fun stop() {
        listening = false
        for (bar in bars) {
            // Two radii is the lowest height, a round dot, and update follows each height change
            // so the bar's rect matches it.
            bar.height = bar.radius * 2
            bar.update()
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Clearing first keeps a resize from doubling the bars.
        bars.clear()
        // Each of the five bars gets a slot of w/5 and a radius of a quarter slot: for w = 200 the
        // radius is 10 and the centres fall at x = 20, 60, 100, 140 and 180.
        val radius = w / (barWeights.size * 4f)
        for (i in barWeights.indices) {
            val x = w * (2 * i + 1) / (2f * barWeights.size)
            bars.add(RecognitionBarModel(x, h / 2f, radius * 2, h.toFloat(), radius))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (bar in bars) {
            // Draws only the rects left by the last update; onDraw never changes heights.
            canvas.drawRoundRect(bar.rect, bar.radius, bar.radius, paint)
        }
    }

    override fun onRmsChanged(rmsdB: Float) {
        if (listening) {
            // Speech is roughly -2 to 10 dB; the middle bars move most.
            val level = ((rmsdB + 2f) / 12f).coerceIn(0f, 1f)
            // The level maps rmsdB from -2..10 onto 0..1 and is clamped to that range. With rmsdB
            // 4 the level is 0.5, so with radius 10 and maxHeight 200 the middle bar grows to 20 +
            // 180 × 0.5 = 110 and the outer bars to 20 + 180 × 0.5 × 0.6 = 74.
            bars.forEachIndexed { i, bar ->
                bar.height = bar.radius * 2 + (bar.maxHeight - bar.radius * 2) * level * barWeights[i]
                bar.update()
            }
            invalidate()
        }
        // Forwarded after the redraw request, and also while the view is stopped.
        recognitionListener?.onRmsChanged(rmsdB)
    }

    override fun onReadyForSpeech(params: Bundle?) {
        recognitionListener?.onReadyForSpeech(params)
    }

    override fun onBeginningOfSpeech() {
        recognitionListener?.onBeginningOfSpeech()
    }

    override fun onBufferReceived(buffer: ByteArray?) {
        recognitionListener?.onBufferReceived(buffer)
    }

    override fun onEndOfSpeech() {
        recognitionListener?.onEndOfSpeech()
    }

    override fun onError(error: Int) {
        recognitionListener?.onError(error)
    }

    override fun onResults(results: Bundle) {
        recognitionListener?.onResults(results)
    }

    override fun onPartialResults(partialResults: Bundle) {
        recognitionListener?.onPartialResults(partialResults)
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
        recognitionListener?.onEvent(eventType, params)
    }
}
