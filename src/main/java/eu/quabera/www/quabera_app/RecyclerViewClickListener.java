/*
 * A callback for a tapped RecyclerView item, given its view and adapter position.
 */
package eu.quabera.www.quabera_app;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewListClicked(View v, int position);
}
