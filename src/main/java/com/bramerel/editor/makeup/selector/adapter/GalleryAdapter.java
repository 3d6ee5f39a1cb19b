package com.bramerel.editor.makeup.selector.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sg.bribevo.R;

import java.util.LinkedList;
import java.util.List;

import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.service.ImageMediaItem;

/**
 * A {@link RecyclerView.Adapter} for a gallery item list.
 *
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    /**
     * The source list of items.
     */
    private List<ImageMediaItem> sourceItems;

    /**
     * The list of items.
     */
    private List<ImageMediaItem> items;

    /**
     * A {@link Context} for the adapter. Used for loading images by Glide.
     */
    private final Context context;

    /**
     * An attached image selection listener, if any.
     */
    private OnGalleryItemClickListener itemClickListener;

    public GalleryAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Refresh the items.
     */
    private void refreshItems() {
        // Copies into a fresh list, so later changes to the caller's list are not seen until
        // setItems runs again. A null source gives an empty list.
        this.items = new LinkedList<>();
        if (sourceItems != null) {
            this.items.addAll(sourceItems);
        }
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
    public void onBindViewHolder(final GalleryViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        final ImageMediaItem item = items.get(position);

        ((RequestBuilder) Glide.with(context)
                .load(item.getImageUri())
                .centerCrop()).into(holder.thumbnail);

        // Only the thumbnail takes clicks, and the listener is read at click time.
        holder.thumbnail.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Items without a path report a null Uri, so listeners must accept null.
                itemClickListener.onItemClick(item.getPath() == null ? null : item.getImageUri());
            }
        });
    }

    /**
     * Called by the {@link RecyclerView} when a new view holder
     * is needed.
     *
     * @param parent   the parent view
     * @param viewType the type of view
     * @return a new {@link GalleryViewHolder}
     */
    @Override
    public GalleryViewHolder onCreateViewHolder(final ViewGroup parent,
                                                final int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_photo_gallery_list, parent, false);
        final float margin = context.getResources().getDimension(R.dimen.photo_list_margin_left);
        // Cells are square, three per row across the screen width less the margin on both sides.
        // With a 1080 px screen and a 16 px margin: (1080 - 32) / 3 = 349 px.
        final int size = (int) ((ScreenInfoUtil.getScreenWidth(context) - margin * 2) / 3f);
        // Layout params exist here because the view was inflated against the parent.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
        return new GalleryViewHolder(view);
    }

    /**
     * Sets the data set provider to the adapter.
     *
     * @param items the data set provider
     */
    public void setItems(final List<ImageMediaItem> items) {
        this.sourceItems = items;
        // No change notification is sent, so the adapter must be notified separately to redraw.
        refreshItems();
    }

    /**
     * Sets the listener for the adapter.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(final OnGalleryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the size of the data set.
     *
     * @return the size of the data set
     */
    @Override
    public int getItemCount() {
        // Zero until setItems is first called.
        return items != null ? items.size() : 0;
    }

    /**
     * An interface for gallery item selection listeners.
     */
    public interface OnGalleryItemClickListener {

        /**
         * Called when the user selects an item from the gallery.
         *
         * @param uri an Uri to the item the user selected
         */
        void onItemClick(Uri uri);
    }

    /**
     * Represents a view holder for the gallery item.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {

        /**
         * The image view for showing the thumbnail of the image.
         */
        private final ImageView thumbnail;

        private GalleryViewHolder(final View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.iv_photo_list_item);
        }
    }
}
