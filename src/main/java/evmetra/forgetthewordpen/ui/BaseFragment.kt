/*
 * Abstract fragment base that splits view setup into three subclass hooks called in lifecycle
 * order. createLayout builds the root view in onCreateView and stores it in baseLayout. bindViews
 * then runs from onViewCreated to look up children in that root, and onActivityReady runs from
 * onActivityCreated after both. The class also keeps the activity received in onAttach until
 * onDetach, so hostActivity still has one when activity returns null.
 */
package evmetra.forgetthewordpen.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    // Falls back to the activity kept from onAttach
    protected val hostActivity: Activity?
        get() = if (activity != null) activity else attachedActivity

    /**
     * Set only in onCreateView, so reading it earlier (for example from onAttach or onCreate)
     * throws because it is lateinit.
     */
    protected lateinit var baseLayout: View

    private var attachedActivity: Activity? = null

    protected abstract fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View
    protected abstract fun onActivityReady()
    protected abstract fun bindViews()

    // Fragments that cache views release them here; called from their onDestroyView.
    protected open fun clearViews() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onActivityReady()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            attachedActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseLayout = createLayout(inflater, container)
        return baseLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        attachedActivity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

}
