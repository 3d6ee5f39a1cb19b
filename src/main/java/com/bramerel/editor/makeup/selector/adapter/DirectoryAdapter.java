package com.bramerel.editor.makeup.selector.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sg.bribevo.R;

import java.util.List;

import org.obvivex.lib.service.ImageMediaItem;

/**
 * A {@link RecyclerView.Adapter} that shows possible directories in the
 * gallery of the user.
 *
 */
public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.DirectoryViewHolder> {

    /**
     * The list of image gallery directories.
     */
    private List<List<ImageMediaItem>> directories;

    /**
     * A {@link Context} for the adapter. Used for loading images by Glide.
     */
    private final Context context;

    /**
     * An attached directory selection listener, if any.
     */
    private OnDirectorySelectListener listener;

    public DirectoryAdapter(final Context context) {
        this.context = context;
    }

    /**
     * The name comes from the first item, so every group must hold at least one item or get(0)
     * throws.
     */
    private String getDirectoryName(List<ImageMediaItem> group) {
        return group.get(0).getBucketDisplayName();
    }

    private int countItems(List<ImageMediaItem> group) {
        return group.size();
    }

    /**
     * The first item also supplies the cover image shown as the thumbnail.
     */
    private Uri getCoverUri(List<ImageMediaItem> group) {
        return group.get(0).getImageUri();
    }

    /**
     * Called by the {@link RecyclerView} to display the data at the
     * specified position.
     *
     * @param holder   the view holder, which should be updated to
     *                 represent the contents of the item at the given
     *                 position in the data set
     * @param position the position of the item within the adapter's
     *                 data set
     */
    @Override
    public void onBindViewHolder(final DirectoryViewHolder holder,
                                 final int position) {
        // Only called when directories is non-null, because getItemCount reports 0 until
        // setDirectories supplies a list.
        final List<ImageMediaItem> directory = directories.get(position);
        holder.title.setText(getDirectoryName(directory));
        holder.info.setText(String.valueOf(countItems(directory)));
        ((RequestBuilder) Glide.with(context)
                .load(getCoverUri(directory))
                .centerCrop()).into(holder.thumbnail);

        // The listener is read at click time, so one set after binding still applies. With none
        // set, clicks do nothing. The group passed is the one bound at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDirectorySelected(directory);
                }
            }
        });
    }

    /**
     * Called by the {@link RecyclerView} when a new view holder
     * is needed.
     *
     * @param parent   the parent view
     * @param viewType the type of view
     * @return a new {@link DirectoryViewHolder}
     */
    @Override
    public DirectoryViewHolder onCreateViewHolder(final ViewGroup parent,
                                                  final int viewType) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches item views itself.
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_photo_dir_list, parent, false);
        return new DirectoryViewHolder(view);
    }

    /**
     * Sets the data set provider to the adapter.
     *
     * @param directories the data set provider
     */
    public void setDirectories(final List<List<ImageMediaItem>> directories) {
        // Keeps the caller's list itself and sends no change notification, so a redraw needs a
        // separate notify call.
        this.directories = directories;
    }

    /**
     * Sets the listener for the adapter.
     *
     * @param listener the listener
     */
    public void setOnDirectorySelectListener(final OnDirectorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the size of the data set.
     *
     * @return the size of the data set
     */
    @Override
    public int getItemCount() {
        return directories != null ? directories.size() : 0;
    }

    /**
     * An interface for directory selection listeners.
     */
    public interface OnDirectorySelectListener {

        /**
         * Called when the user selects a directory.
         *
         * @param info the info of the directory the user selected
         */
        void onDirectorySelected(List<ImageMediaItem> info);
    }

    /**
     * Represents a view holder for the gallery directory item.
     */
    static class DirectoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * The image view for showing the thumbnail of the directory.
         */
        private final ImageView thumbnail;

        /**
         * The text view for showing the title.
         */
        private final TextView title;

        /**
         * The text view for showing the image count.
         */
        private final TextView info;

        /**
         * These ids must exist in item_photo_dir_list, or the fields are null and binding fails.
         */
        private DirectoryViewHolder(final View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.dir_thumb);
            title = (TextView) itemView.findViewById(R.id.title);
            info = (TextView) itemView.findViewById(R.id.info);
        }
    }
}
