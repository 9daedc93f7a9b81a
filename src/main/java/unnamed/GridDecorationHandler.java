/*
 * Reacts to a RecyclerView being attached. When the view pairs a ContentAdapter with a
 * GridLayoutManager, it reads both, along with the host's static span count. Any other pairing
 * returns without doing anything. The host passed to the constructor is kept in owner.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridDecorationHandler extends RecyclerAttachListener {
    public final GridAdapterHost owner;

    public GridDecorationHandler(GridAdapterHost activity) {
        owner = activity;
        ArgCheck.verify(null);
        ArgCheck.verify(null);
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Both checks must hold; a different adapter type or a non-grid layout manager takes the
        // plain return at the end.
        if(recyclerView.getAdapter() instanceof ContentAdapter && recyclerView.getLayoutManager() instanceof GridLayoutManager){
            ContentAdapter ada = (ContentAdapter) recyclerView.getAdapter();
            GridLayoutManager man = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = GridAdapterHost.spanCount;
            // this path always ends in a NullPointerException
            throw null;
        }
        return;
    }
}
