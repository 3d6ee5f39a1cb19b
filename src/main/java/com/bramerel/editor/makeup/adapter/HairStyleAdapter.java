/*
 * Lists thumbnails in one RecyclerView: local items from a ThumbProvider come first, then remote
 * WBMaterialRes items, so a position p below templateCount is local and p - templateCount indexes
 * the remote list. A click on a thumb does one of three things: it starts a storage fill, it
 * starts the download of a remote resource not yet on disk, or it reports the item and its name to
 * OnItemClickListener. downloadingState holds one flag per position and is shared by bind, the
 * click handler and the download callbacks, which reset it and rebind. Items whose WigMaterial
 * thumb path ends with a fixed file name use a second view type with a larger image.
 */
package com.bramerel.editor.makeup.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.OkHttpUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource.WBMaterialRes;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;
import com.bramerel.editor.makeup.provider.HairColorThumbs;
import com.bramerel.editor.makeup.provider.LipstickPalette;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.provider.ThumbProvider;
import com.bramerel.editor.makeup.provider.WigMaterial;

import java.lang.ref.WeakReference;
import java.util.List;

public class HairStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * May be null; templateCount then stays at 0.
     */
    private final ThumbProvider source;
    private final List<WBMaterialRes> remoteResources;
    private int templateCount;
    private int remoteCount;
    /**
     * -1 means nothing is selected, so no item shows the flag at first.
     */
    private int selectedPosition = -1;
    private final Context context;
    private final int itemLayoutRes;
    private OnItemClickListener listener;
    /**
     * Indexed by adapter position; 1 marks an item being fetched or downloaded, 0 an idle item.
     */
    private int[] downloadingState;
    private int[] textResIds;
    /**
     * Consulted only for a click on the last local item; refreshCounts clears it once any remote
     * items exist.
     */
    private boolean fillPending = false;
    /**
     * 0 means the layout's own text color is kept.
     */
    private int textColor = 0;

    public HairStyleAdapter(@NonNull Context context, int itemLayoutRes,
                        @NonNull MakeupMaterial makeupMaterial) {
        // The material serves both as the thumbnail source and as the owner of the remote list.
        this(context, itemLayoutRes, makeupMaterial, makeupMaterial.getMaterialResList());
    }

    public HairStyleAdapter(@NonNull Context context, int itemLayoutRes,
                            @Nullable ThumbProvider source, List<WBMaterialRes> remotes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.source = source;
        this.remoteResources = remotes;
        refreshCounts();
    }

    private void refreshCounts() {
        if (null != source) {
            templateCount = source.getCount();
        }
        if (remoteResources != null) {
            // Reads the size of the same list object each time, so items added to that list show
            // up after the next refresh.
            remoteCount = remoteResources.size();
            if (remoteCount > 0) {
                //不显示加载更多
                fillPending = false;
            }
        } else {
            remoteCount = 0;
        }
        // The array is replaced rather than resized, so every slot starts at 0 after a recount;
        // with 4 local and 3 remote items it has 7 slots.
        downloadingState = new int[templateCount + remoteCount];
    }

    /**
     * Failure and success both post to the main looper before touching the slot. The slot is reset
     * whatever the result.
     */
    private void downloadResource(final WBMaterialRes res, final int position) {
        OkHttpUtil.DownloadFileListener downloadFileListener = new OkHttpUtil.DownloadFileListener() {

            @Override
            public void onDownLoadFailure() {
                // Posting to the main looper keeps the dialog, the array write and the rebind on
                // the UI thread, whichever thread reports the result.
                new Handler(Looper.getMainLooper()).post(() -> {
                    showNoNetDialog();
                    downloadingState[position] = 0;
                    notifyItemChanged(position);
                });
            }

            @Override
            public void onPostExecute(final Object o) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if ((Boolean) o) {
                        try {
                            //update download flag
                            downloadingState[position] = 0;
                            notifyItemChanged(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        downloadingState[position] = 0;
                        notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onProgressUpdate(final Integer... values) {
                // Progress is passed on without posting to the main looper, using the first value
                // given.
                if (null!=listener) {
                    listener.onProgress(position, values[0]);
                }
            }
        };

        res.downloadFileOnlineRes(context, downloadFileListener);

    }

    /**
     * Both outcomes clear the slot, recount from the current list and call notifyDataSetChanged().
     * Only a failure shows the dialog.
     */
    private void fetchStorage(final int position) {
        // After either outcome, refreshCounts recomputes both counts and notifyDataSetChanged
        // rebinds every item, because the number of items may have changed.
        WBMaterialResStorage.getSingletonInstance().fillStorage(context, new WBMaterialResStorage.OnFillListener() {
            @Override
            public void onFillSuccess() {
                downloadingState[position] = 0;
                refreshCounts();
                notifyDataSetChanged();
            }

            @Override
            public void onFillFail() {
                downloadingState[position] = 0;
                refreshCounts();
                notifyDataSetChanged();
                showNoNetDialog();
            }
        }, true);

    }
    private boolean isContextGone() {
        // A context that is not an Activity counts as gone, so no dialog is shown from a
        // non-Activity context.
        return !(context instanceof Activity) || ((Activity) context).isFinishing();
    }

    private void showNoNetDialog() {
        if (isContextGone()) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.CustomHintDialog);
        dialog.setContentView(R.layout.dialog_no_net);
        // With cancel turned off, only the confirm button closes the dialog.
        dialog.setCancelable(false);

        dialog.show();
        View root = dialog.findViewById(R.id.btn_no_net_confirm);
        root.setOnClickListener((v) -> {
            // Checked again at click time because the activity may have begun finishing while the
            // dialog was open.
            if (isContextGone()) {
                return;
            }
            dialog.dismiss();
        });
    }

    /**
     * The name the item shows: its text resource for a local item (null without one, as for "None"),
     * the resource name for a remote one.
     */
    private String getItemName(int position) {
        // With templateCount 3, position 1 reads textResIds[1] and position 4 reads remote item 1.
        if (position < templateCount) {
            // The null and length checks let textResIds be absent or shorter than the local count;
            // both cases give null.
            return textResIds != null && position < textResIds.length && textResIds[position] != 0
                    ? context.getString(textResIds[position]) : null;
        }
        int index = position - templateCount;
        return index < remoteCount ? remoteResources.get(index).getName() : null;
    }

    public void setTextResIds(int[] resIds) {
        textResIds = resIds;
    }

    /**
     * notifyItemChanged runs for both positions only when the selection changes. The old position
     * may be -1.
     */
    public void setSelected(int position) {
        int selectedPos = selectedPosition;
        selectedPosition = position;
        // With 2 selected, setSelected(4) rebinds 4 and then 2; setting the same position again
        // rebinds nothing.
        if (selectedPos != position) {
            notifyItemChanged(selectedPosition);
            notifyItemChanged(selectedPos);
        }
    }

    public void onItemAttached(int position) {

    }

    public void onItemDetached(int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Only a WigMaterial source can yield type 1, and only for positions inside its thumb path
        // list whose path ends with the given file name. Every other position is type 0.
        if (source instanceof WigMaterial) {
            if (position >= 0 && position < ((WigMaterial) source).getThumbPaths().size()
                    && ((WigMaterial) source).getThumbPaths().get(position).endsWith("thuma_hairstyle_ad.png")) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return templateCount + remoteCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        // A type 1 holder only shows its image; selection, loading and name are not applied, and
        // its click handler is set once in the holder.
        if (holder instanceof MainImageHolder) {
            ((MainImageHolder)holder).bindBitmap(source, i);
            return;
        }
        ThumbViewHolder vh = (ThumbViewHolder)holder;


        if (selectedPosition == i) {
            vh.selectedFlag.setVisibility(View.VISIBLE);
        } else {
            vh.selectedFlag.setVisibility(View.GONE);
        }
        // The spinner is driven from downloadingState, so it stays correct across recycling and
        // after notifyItemChanged.
        if (downloadingState[i] == 1) {
            vh.loadingView.setVisibility(View.VISIBLE);
        } else {
            vh.loadingView.setVisibility(View.GONE);
        }
        //同步素材
        if (templateCount > 0 && i < templateCount) {
            // Local branch: it runs only for positions below templateCount.
            vh.thumb.setImageBitmap(source.getThumb(i));
            // For a HairColorThumbs source, item 0 stays untinted and item i gets palette color
            // i-1 with OVERLAY; position 3, for example, gets palette color 2.
            if (source instanceof HairColorThumbs && i != 0) {
                vh.thumb.setColorFilter(LipstickPalette.getInstance().getColor(i - 1), PorterDuff.Mode.OVERLAY);
            } else {
                // Clearing the filter removes a tint that a recycled view may still carry.
                vh.thumb.setColorFilter(0);
            }
            vh.downloadFlag.setVisibility(View.GONE);
            if (null != vh.nameText) {
                // A zero resource id shows the literal text None.
                if (textResIds[i] != 0) {
                    vh.nameText.setText(textResIds[i]);
                } else {
                    vh.nameText.setText("None");
                }
                if (textColor != 0) {
                    vh.nameText.setTextColor(textColor);
                }
            }
        }

        // For a local position the index is negative, so the remote branch below is skipped.
        int index = i - templateCount;
        WBMaterialRes res = null;
        if (remoteCount > 0 && index >= 0 && index < remoteCount) {
            res = remoteResources.get(index);
            WeakReference<ImageView> thumbViewWeakReference = new WeakReference<>(vh.thumb);

            // Remote thumbnails load from the resource's icon through Glide, with 15-pixel rounded
            // corners.
            Glide.with(context)
                    .load(res.getIcon())
                    .transform(new RoundedCorners(15))
                    .into(thumbViewWeakReference.get());
            // The download badge is shown only while isContentExist() is false.
            if (res.isContentExist()) {
                vh.downloadFlag.setVisibility(View.GONE);
            } else {
                vh.downloadFlag.setVisibility(View.VISIBLE);
            }
            if (null != vh.nameText) {
                vh.nameText.setText(res.getName());
                if (textColor != 0) {
                    vh.nameText.setTextColor(textColor);
                }
            }
        }

        // Copied into a final local so the lambda can capture it; it stays null for local items.
        final WBMaterialRes finalRes = res;
        // Order matters here. A loading item ignores the click. A pending fill on the last local
        // item fetches storage. A remote item not yet on disk starts a download and reports
        // progress 0. Anything else is applied with the item's name.
        vh.thumb.setOnClickListener((v) -> {
            //return if on loading
            if (downloadingState[i] == 1) {
                return;
            }
            if (fillPending && i == (templateCount - 1)) {
                //fetch
                downloadingState[i] = 1;
                // Rebinding first shows the loading view before the asynchronous fill begins.
                notifyItemChanged(i);
                fetchStorage(i);
                return;
            }
            if (null != finalRes && !finalRes.isContentExist()) {
                //download
                downloadingState[i] = 1; //正在下载
                // Rebinding at once shows the spinner, and progress 0 tells the listener the
                // download has started.
                notifyItemChanged(i);
                if (null != listener) {
                    listener.onProgress(i, 0);
                }
                downloadResource(finalRes, i);
            } else {
                //apply
                if (null != listener) {
                    // A local item, or a remote item already on disk, is reported with its name,
                    // which may be null.
                    listener.onItemClick(i, getItemName(i));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 inflates the layout given to the constructor; every other type uses the fixed
        // larger layout.
        if (i == 0) {
            View itemlayout = LayoutInflater.from(context)
                    .inflate(itemLayoutRes, viewGroup, false);
            return new ThumbViewHolder(itemlayout);
        }
        return new MainImageHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_style2, viewGroup, false));
    }

    /**
     * Any view missing from the item layout is null; only nameText is checked for null before use.
     */
    static private class ThumbViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final View selectedFlag;
        private final View downloadFlag;
        private final View loadingView;
        private final TextView nameText;

        private ThumbViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_thumb_list_item);
            selectedFlag = itemView.findViewById(R.id.view_selected_flag);
            downloadFlag = itemView.findViewById(R.id.view_download_flag);
            loadingView = itemView.findViewById(R.id.loadingview);
            nameText = itemView.findViewById(R.id.txt_thumb_name);
        }
    }

    /**
     * Inner rather than static, so it can reach context, source, listener and getItemName.
     */
    class MainImageHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        public MainImageHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.img_rechairstyle_main);
            view.setOnClickListener(view_ -> {
                // The position is read at click time, and only positions below the source's count
                // are reported.
                int pos = getBindingAdapterPosition();
                if (pos >= 0 && pos < source.getCount() && null != listener) {
                    listener.onItemClick(pos, getItemName(pos));
                }
            });
        }

        public void bindBitmap(ThumbProvider source_, int index) {
            // Only a WigMaterial source draws here; with any other source, or with a null bitmap,
            // the image is left as it was.
            if (source_ instanceof WigMaterial) {
                Bitmap bitmap = source_.getThumb(index);
                if (bitmap != null) {
                    Glide.with(context)
                            .load(bitmap)
                            .transform(new RoundedCorners(25))
                            .into(thumbView);
                }
            }
        }
    }


    public interface OnProgressListener {
        void onProgress(int position, int progress);
    }
    /**
     * A single listener receives both item clicks and download progress.
     */
    public interface OnItemClickListener extends OnProgressListener{
        void onItemClick(int position, String action);

    }
}
