/*
 * Favorites screen. It inflates its own layout and binds the recycler view and the empty-state
 * label in bindViews. Once the host activity is ready, it hands setup to the base class.
 */
package evmetra.forgetthewordpen.favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import evmetra.forgetthewordpen.R

// MARK: - FavoriteFragment
class FavoriteFragment : FavoriteFragmentBase() {

    // MARK: - function
    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.favorite_fragment_layout, container, false)
    }

    override fun onActivityReady() {
        // The layout manager is attached before setupAdapter, because setupAdapter loads data at
        // once. Both rely on bindViews having already assigned the views.
        setupLayoutManager()
        setupAdapter()
    }

    override fun bindViews() {
        favoriteRecyclerView = baseLayout.findViewById(R.id.favorite_recycler_view)
        noRecordText = baseLayout.findViewById(R.id.no_record_text)
    }

    // MARK: - lifecycle
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
