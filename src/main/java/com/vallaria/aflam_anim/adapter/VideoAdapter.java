/*
 * Binds VideoItem objects to rows inflated from item_video, filling title and image and choosing
 * which action button to show from each video's download state. After every bind an optional
 * Listener gets the position and row, so the host can adjust the row further. Clicks on any of the
 * four buttons go to a separate optional ButtonListener with the adapter position and the clicked
 * button. The list is read on each bind, so a changed download state shows once the row is
 * rebound.
 */
package com.vallaria.aflam_anim.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaria.aflam_anim.R;
import com.vallaria.aflam_anim.model.VideoItem;
import com.vallaria.aflam_anim.util.ImageLoader;

import java.util.List;

/**
 * Rows of the video list: title, image, Watch, and one of Download, Cancel and Delete.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * Called at the very end of every bind, after the button visibility is set, so anything it
     * changes on the row wins over the adapter's own choices.
     */
    public interface Listener {
        void onItemBound(int position, View view);
    }

    /**
     * One callback serves all four buttons; the view passed is the button pressed, so the receiver
     * has to tell them apart from it, for example by its id.
     */
    public interface ButtonListener {
        void onVideoButtonClick(int position, View view);
    }

    private final List<VideoItem> videos;
    private final Context context;
    private Listener listener;
    private ButtonListener buttonListener;

    public VideoAdapter(List<VideoItem> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.title.setText(video.getTitle());
        ImageLoader.with(context).asBitmap().load(video.getImage()).placeholder(R.drawable.no_image_thumbnail).centerCrop().into(holder.image);

        // A downloaded video can be deleted, a pending download cancelled, anything else downloaded.
        boolean pending = !video.isDownloaded() && video.getDownloadId() != 0;
        // Exactly one of the three is visible: downloaded true gives Delete; downloaded false with
        // downloadId 42 gives Cancel; downloaded false with id 0 gives Download. A downloaded
        // video that still has an id shows only Delete, since pending requires not downloaded.
        holder.btnDelete.setVisibility(video.isDownloaded() ? View.VISIBLE : View.GONE);
        holder.btnCancel.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.btnDownload.setVisibility(!video.isDownloaded() && !pending ? View.VISIBLE : View.GONE);

        // Runs on every bind, including rebinds of recycled rows, so whatever the listener changes
        // is carried to the next video unless it sets it again each time.
        if (listener != null)
            listener.onItemBound(position, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final ImageView image;
        /**
         * The bind never touches Watch's visibility, so it keeps whatever the layout gives it.
         */
        final Button btnWatch, btnDownload, btnCancel, btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvVideoTitle);
            image = itemView.findViewById(R.id.ivVideoImage);
            btnWatch = itemView.findViewById(R.id.btnWatch);
            btnDownload = itemView.findViewById(R.id.btnDownload);
            btnCancel = itemView.findViewById(R.id.btnCancel);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnWatch.setOnClickListener(this);
            btnDownload.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION for a row being removed; it is passed
            // on unchanged.
            if (buttonListener != null)
                buttonListener.onVideoButtonClick(getAdapterPosition(), view);
        }
    }
}
