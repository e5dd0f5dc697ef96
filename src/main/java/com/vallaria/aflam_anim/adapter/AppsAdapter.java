/*
 * Binds a list of AppItem objects to RecyclerView rows inflated from item_app, putting each title
 * in a TextView and loading each image through the generated ImageLoader behind a placeholder. The
 * list is kept by reference, not copied, and each bind reads it by position. Every view holder
 * registers itself as its row's click listener and forwards taps, with the current adapter
 * position, to an optional Listener set after construction.
 */
package com.vallaria.aflam_anim.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaria.aflam_anim.R;
import com.vallaria.aflam_anim.model.AppItem;
import com.vallaria.aflam_anim.util.ImageLoader;

import java.util.List;

/**
 * Rows of the "more apps" list: the app's image and title; a tap goes to the listener.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

    /**
     * Gets the tapped row's adapter position and the row view; the position comes from
     * getAdapterPosition, so it can be RecyclerView.NO_POSITION while the row is being removed.
     */
    public interface Listener {
        void onAppClick(int position, View view);
    }

    private final List<AppItem> apps;
    private final Context context;
    private Listener listener;

    public AppsAdapter(List<AppItem> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the item's root gets proper layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.title.setText(app.getTitle());
        // asBitmap decodes a still image, the placeholder shows until the load finishes or fails,
        // and centerCrop fills the view while keeping the aspect ratio.
        ImageLoader.with(context).asBitmap().load(app.getImage()).placeholder(R.drawable.no_image_thumbnail).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvAppTitle);
            image = itemView.findViewById(R.id.ivAppImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap that comes before setListener has been called is dropped without a callback.
            if (listener != null)
                listener.onAppClick(getAdapterPosition(), view);
        }
    }
}
