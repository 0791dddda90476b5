package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's lists.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
}
