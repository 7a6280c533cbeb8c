/*
 * Supplies the layout and view lookups for the cheque keypad screen, then hands control to the
 * base class to label the keys and attach the result list. The base class owns all input state and
 * click handling, and this class only fills its lateinit view fields.
 */
package evmetra.forgetthewordpen.cheque.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import evmetra.forgetthewordpen.R

class ChequeFragment : ChequeFragmentBase() {
    /**
     * initViews labels the keys and attaches their listeners, and initAdapter connects the result
     * list to a ChequeAdapter; both use the fields set in bindViews.
     */
    override fun onActivityReady() {
        initViews()
        initAdapter()
    }

    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.cheque_fragment_layout, container, false)

    override fun bindViews() {
        chequeResultRecyclerView = baseLayout.findViewById(R.id.cheque_result_recycler_view)
        displayNumber = baseLayout.findViewById(R.id.display_number_text)
        // Every keypad row reuses the ids left_button, center_button and right_button, so each key
        // is looked up inside its own row container rather than in baseLayout.
        val firstView = baseLayout.findViewById<View>(R.id.first_view)
        numberSevenButton = firstView.findViewById(R.id.left_button)
        numberEightButton = firstView.findViewById(R.id.center_button)
        numberNineButton = firstView.findViewById(R.id.right_button)
        val secondView = baseLayout.findViewById<View>(R.id.second_view)
        numberFourButton = secondView.findViewById(R.id.left_button)
        numberFiveButton = secondView.findViewById(R.id.center_button)
        numberSixButton = secondView.findViewById(R.id.right_button)
        val thirdView = baseLayout.findViewById<View>(R.id.third_view)
        numberOneButton = thirdView.findViewById(R.id.left_button)
        numberTwoButton = thirdView.findViewById(R.id.center_button)
        numberThreeButton = thirdView.findViewById(R.id.right_button)
        val fourthView = baseLayout.findViewById<View>(R.id.fourth_view)
        numberCancelButton = fourthView.findViewById(R.id.left_button)
        numberZeroButton = fourthView.findViewById(R.id.center_button)
        numberDotButton = fourthView.findViewById(R.id.right_button)
    }
}
