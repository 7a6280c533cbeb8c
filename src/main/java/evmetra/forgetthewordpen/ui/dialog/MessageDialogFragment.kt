/*
 * Shows a message dialog with up to three buttons; callers set it up through configure on a shared
 * instance and then call show. onCreateDialog picks one of two renderings: a platform AlertDialog
 * filled by setupButtons when there is no activity or no layout id, otherwise a
 * CustomDialog-styled Dialog whose content comes from createCustomView. Both renderings give the
 * buttons the same behaviour: the matching listener callback runs, the dialog is dismissed and, if
 * finishOnDismiss is set, the hosting activity is finished. Settings live only in fields, so
 * configure must run before the dialog is created.
 */
package evmetra.forgetthewordpen.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import evmetra.forgetthewordpen.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class MessageDialogFragment : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var listener: DialogActionListener? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var neutralText: String? = null
    /**
     * Zero, the default, means no custom layout and sends onCreateDialog down the AlertDialog
     * path.
     */
    private var layoutResId: Int = 0
    /**
     * When true, a click on any button also finishes the hosting activity after the dialog is
     * dismissed.
     */
    private var finishOnDismiss: Boolean = false

    /**
     * There is one callback per button, and each is called before the dialog is dismissed; with a
     * null listener the call is skipped.
     */
    interface DialogActionListener {
        fun onNegative()
        fun onPositive()
        fun onNeutral()
    }

    /**
     * A part (title, message or button) is added only when its text is neither null nor empty, so
     * a call with no button texts yields a dialog without buttons. Returns the same builder it was
     * given.
     */
    private fun setupButtons(builder: AlertDialog.Builder): AlertDialog.Builder {
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message)
        }
        // Add positive button
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText) { _, _ ->
                listener?.onPositive()
                dialog?.dismiss()
                if (finishOnDismiss) {
                    activity?.finish()
                }
            }
        }


        // Add negative button
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText) { _, _ ->
                listener?.onNegative()
                dialog?.dismiss()
                if (finishOnDismiss) {
                    activity?.finish()
                }
            }
        }

        // Add neutral button
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText) { _, _ ->
                listener?.onNeutral()
                dialog?.dismiss()
                if (finishOnDismiss) {
                    activity?.finish()
                }
            }
        }

        return builder
    }

    /**
     * The layout must provide views with the ids title, description, positive_text, negative_text
     * and neutral_text. Each view is made visible and filled only when its text is non-empty;
     * otherwise it keeps the visibility set in the layout.
     */
    private fun createCustomView(): View {
        val view: View
        val titleText: TextView
        val descriptionText: TextView
        val positiveButton: TextView
        val negativeButton: TextView
        val neutralButton: TextView

        view = LayoutInflater.from(activity).inflate(layoutResId, null, false)

        titleText = view.findViewById(R.id.title)
        descriptionText = view.findViewById(R.id.description)
        positiveButton = view.findViewById(R.id.positive_text)
        negativeButton = view.findViewById(R.id.negative_text)
        neutralButton = view.findViewById(R.id.neutral_text)

        if (!TextUtils.isEmpty(title)) {
            titleText.visibility = View.VISIBLE
            titleText.text = title
        }

        if (!TextUtils.isEmpty(message)) {
            descriptionText.visibility = View.VISIBLE
            descriptionText.text = message
        }

        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.text = positiveText
            positiveButton.visibility = View.VISIBLE

            positiveButton.setOnClickListener {
                listener?.onPositive()
                dialog?.dismiss()
                if (finishOnDismiss) {
                    activity?.finish()
                }
            }
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.text = negativeText
            negativeButton.visibility = View.VISIBLE

            negativeButton.setOnClickListener {
                listener?.onNegative()
                dialog?.dismiss()
                if (finishOnDismiss) {
                    activity?.finish()
                }
            }
        }

        if (!TextUtils.isEmpty(neutralText)) {
            neutralButton.text = neutralText
            neutralButton.visibility = View.VISIBLE

            neutralButton.setOnClickListener {
                listener?.onNeutral()
                dialog?.dismiss()
                if (finishOnDismiss) {
                    activity?.finish()
                }
            }
        }

        return view
    }

    /**
     * Stores every setting on the receiver and applies cancelable to both the receiver and the
     * shared instance, then returns the shared instance. The usual call is therefore
     * instance.configure(...) followed by show on the result.
     */
    fun configure(
        title: String?, message: String?, layoutResId: Int, listener: DialogActionListener?, positiveText: String?,
        negativeText: String?, neutralText: String?, cancelable: Boolean, finishOnDismiss: Boolean
    ): MessageDialogFragment {
        this.title = title
        this.message = message
        this.layoutResId = layoutResId
        this.listener = listener
        this.positiveText = positiveText
        this.negativeText = negativeText
        this.neutralText = neutralText
        this.finishOnDismiss = finishOnDismiss
        this.isCancelable = cancelable
        instance.isCancelable = cancelable
        return instance
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog: AlertDialog

        if (activity == null || layoutResId == 0) {
            val builder = AlertDialog.Builder(activity)

            setupButtons(builder)
            dialog = builder.create()
            // Both branches stretch the window to full width and wrap its height, and let an
            // outside touch cancel the dialog only when the fragment is cancelable.
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.setCanceledOnTouchOutside(isCancelable)
        } else {
            val styledDialog = Dialog(activity!!, R.style.CustomDialog)
            styledDialog.setContentView(createCustomView())
            styledDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
            styledDialog.setCanceledOnTouchOutside(isCancelable)
            return styledDialog
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Clears the target fragment without saving state
        setTargetFragment(null, -1)
    }

    /**
     * Removes this fragment from the manager in a committed transaction, then adds it again
     * through super.show, so showing the shared instance again replaces its earlier showing. Any
     * exception is printed and swallowed, so a failed show leaves no dialog and tells the caller
     * nothing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // A button of the shown dialog may show the next one; dismissing the old dialog after
            // that must not remove this fragment again.
            dialog?.setOnDismissListener(null)
            val fragTransaction = manager.beginTransaction()
            fragTransaction.remove(this)
            fragTransaction.commit()

            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A Kotlin object, initialised on first access, that holds the single MessageDialogFragment
     * returned by every read of instance.
     */
    private object Holder {
        val instance = MessageDialogFragment()
    }

    companion object {
        val instance: MessageDialogFragment
            get() = Holder.instance
    }
}
