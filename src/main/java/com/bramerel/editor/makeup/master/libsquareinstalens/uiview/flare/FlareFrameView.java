/*
 * Builds the flare picker panel: a strength seek bar and a horizontal list of flare presets from
 * FlareRepository, both reporting to one FlareListener. Moving the bar forwards its progress as
 * onAlphaChanged. Clicking a preset resets the bar to 100 and reports that preset's asset folder
 * through onFlareGroupSelected. The listener is optional, and events are dropped until setListener
 * is called. The panel fills its parent.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.FlareViewBinding;

import org.obvivex.lib.util.ScreenInfoUtil;

public class FlareFrameView extends FrameLayout {

    private FlareListener listener;

    public FlareFrameView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing this as the parent with attach set to true puts the inflated layout inside this
        // frame.
        FlareViewBinding binding = FlareViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for changes made in code as well as for user drags, since fromUser is not
                // checked.
                if (listener != null) {
                    listener.onAlphaChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        binding.recyclerView.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The second spacing argument is 15 dp converted to pixels for the current screen density.
        binding.recyclerView.setSpace(0, ScreenInfoUtil.dip2px(getContext(), 15.0F));
        // The provider and the holders capture this one repository, so counts, icons and clicks
        // all index the same six-entry list.
        FlareRepository repository = new FlareRepository(getContext());
        binding.recyclerView.setSource(new BaseRecyclerView.ItemHolder.ItemProvider() {
            @Override
            public int getCount() {
                return repository.getCount();
            }

            @Override
            public int getLayoutId() {
                return R.layout.flare_item_view;
            }

            @Override
            public BaseRecyclerView.ItemHolder createHolder(View itemView) {
                return new BaseRecyclerView.ItemHolder(itemView) {
                    private ImageView previewView, selectIcon;

                    @Override
                    protected void initViews() {
                        selectIcon = itemView.findViewById(R.id.imgSelectView);
                        previewView = itemView.findViewById(R.id.imageView);
                    }

                    @Override
                    protected void bind(int index) {
                        // The icon is fetched each time a holder is bound, from the preset at that
                        // list position.
                        Bitmap bmp = repository.getRes(index).getIconBitmap();
                        previewView.setImageBitmap(bmp);
                    }

                    @Override
                    protected void onItemClicked(int position) {
                        // A new preset always starts at full strength. If the bar was not already
                        // at 100, setProgress fires onProgressChanged, so the listener gets
                        // onAlphaChanged(100) before onFlareGroupSelected.
                        binding.seekBar.setProgress(100);
                        if (listener != null) {
                            // The cast holds because FlareRepository stores only FlareResource
                            // entries.
                            FlareResource res = (FlareResource) repository.getRes(position);
                            listener.onFlareGroupSelected(res.getFolder());
                        }
                    }

                    @Override
                    protected void onSelected() {
                        selectIcon.setVisibility(VISIBLE);
                    }

                    @Override
                    protected void onDeselected() {
                        // INVISIBLE rather than GONE keeps the item's layout size the same whether
                        // or not it is selected.
                        selectIcon.setVisibility(INVISIBLE);
                    }
                };
            }

        });
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(FlareListener listener) {
        this.listener = listener;
    }

    public void release() {
    }

    public interface FlareListener {
        void onFlareGroupSelected(String folder);
        void onAlphaChanged(int progress);
    }
}
