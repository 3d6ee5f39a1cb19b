/*
 * Shows each material of a sticker group as a RecyclerView row with a preview image, a
 * download-state label and a separator line, and passes row taps to a registered listener.
 * onCreateViewHolder inflates a row whose height is scaled from the screen width. onBindViewHolder
 * hands the whole group and the position to the holder, which picks the material and shows its
 * icon from assets, from a bitmap the material already holds, or through Glide. Icons loaded by
 * Glide are also written to disk through OnlineStickerParser.saveBitmap. A click reads the group
 * list again at that moment, so the listener may receive a null material.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.libuiinstalens.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource.CSWBMaterialRes;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource.OnlineStickerParser;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource.StickerGroupRes;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.widget.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.ScreenInfoUtil;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.ItemHolder> {
    private Context context;
    private StickerGroupRes resources;
    /**
     * Most recent Glide target created by any holder; each bind overwrites it, so a holder
     * compares against its own boundTarget instead.
     */
    private SimpleTarget<Bitmap> bitmapTarget;
    private OnItemClickListener listener;

    public MaterialAdapter(Context context, StickerGroupRes resources) {
        this.context = context;
        this.resources = resources;
        new LoadingDialog(context, R.style.MyDialog);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(resources, position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.view_photolab_recycleview_itemview, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when the group has no list; resources itself must be non-null here.
        return resources.getWBMaterialResList() != null ? resources.getWBMaterialResList().size() : 0;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View bottomLine;
        TextView titleText;
        /**
         * Target created by this holder's latest bind; a Glide result that arrives for an older
         * target is not shown in this row.
         */
        SimpleTarget<Bitmap> boundTarget;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_main);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            titleText = (TextView) itemView.findViewById(R.id.txt_download);

            // item height follows the 720x354 ratio of the preview image
            itemView.getLayoutParams().height = (int) (354f * ScreenInfoUtil.getScreenWidth(context) / 720f);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CSWBMaterialRes select = null;
                    if (resources != null && resources.getWBMaterialResList() != null) {
                        // getPosition can return -1 while the holder is detached; the bounds check
                        // then leaves select null instead of throwing.
                        if (getPosition() >= 0 && resources.getWBMaterialResList().size() > getPosition()) {
                            select = resources.getWBMaterialResList().get(getPosition());
                        }
                    }
                    if (listener != null) {
                        // The listener gets the position even when select is null.
                        listener.onItemClick(itemView, getPosition(), select);
                    }
                }
            });
        }

        public void bind(StickerGroupRes groups, int position) {
            // Cleared first so that after an early return no earlier target still matches, and a
            // late Glide result from a previous bind cannot set an image here.
            boundTarget = null;
            if (groups == null || groups.getWBMaterialResList() == null) {
                return;
            }
            if (resources.getWBMaterialResList().size() <= 0) {
                return;
            }
            List<CSWBMaterialRes> list = groups.getWBMaterialResList();
            if (list == null || list.size() <= position) {
                return;
            }
            final CSWBMaterialRes material = list.get(position);
            if (material == null) {
                return;
            }
            // A new target per bind: it sets the image only while it is still this holder's
            // boundTarget, meaning the row was not rebound meanwhile, but it saves the bitmap
            // under the material's icon file name in either case.
            bitmapTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    synchronized (imageView) {
                        if (boundTarget == this) {
                            imageView.setImageBitmap(resource);
                        }
                        OnlineStickerParser.saveBitmap(resource, material.getIconFileName());
                    }
                }
            };
            boundTarget = bitmapTarget;
            // Asset icons are decoded synchronously on the binding thread, by icon file name.
            if (material.getIconType() == WBRes.LocationType.ASSERT) {
                Bitmap bitmap = AssetBitmapLoader.load(context.getResources(), material.getIconFileName());
                imageView.setImageBitmap(bitmap);
            } else {
                String filename = material.getIconUriPath();
                // The last path segment becomes the Glide signature; for example "a/b/icon.png"
                // splits into ["a","b","icon.png"], giving "icon.png", while a string without "/"
                // stays whole.
                String[] results = filename.split("/");
                if (results != null && results.length > 0) {
                    filename = results[results.length - 1];
                }
                ImageView iamageView = new WeakReference<>(imageView).get();
                Bitmap bitmap = material.getIconBitmap();
                // An in-memory bitmap is reused only if it exists and is not recycled; otherwise
                // the icon is fetched.
                if (bitmap != null && (bitmap == null || !bitmap.isRecycled())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // Decodes at 720x354, the same ratio used for the row height.
                    RequestOptions options = new RequestOptions()
                            .signature(new ObjectKey(filename))
                            .override(720, 354);

                    Glide.with(context)
                            .asBitmap()
                            .load(material.getIconUriPath())
                            .apply(options)
                            .into(bitmapTarget);
                }
            }

            // Shows the downloaded label when the content file "1.data" exists or the sticker
            // ships in assets; otherwise it shows the get label.
            if (material.isContentExist("1.data") || material.getIconType() == WBRes.LocationType.ASSERT) {
                titleText.setText(context.getResources().getString(R.string.stickerbar_store_downloaded));
                titleText.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.xml_btn_stickerbar_added));
            } else {
                titleText.setText(context.getResources().getString(R.string.stickerbar_store_downloadget));
                titleText.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.xml_btn_stickerbar_setting_delete));
            }

            // The last row hides its separator, and every other row shows it, because holders are
            // reused.
            if (position == resources.getWBMaterialResList().size() - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Receives the clicked row view, its position and the material, which is null when the
     * position is out of range.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, CSWBMaterialRes material);
    }

}
