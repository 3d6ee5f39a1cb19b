/*
 * Shows the color filters from FilterColorManager as a horizontal list inside an inflated layout,
 * with a like button that shows and toggles a per-filter flag kept in preferences. Tapping an item
 * stores its name in currentFilterList, and the like button uses that field as its preference key,
 * so the toggle always acts on the item tapped last. The item at position 0 hides the button.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltavik.best.libfacestickercamera.R;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.util.PreferenceUtil;

public class FilterBarView extends FrameLayout {

	private ImageView likeButton;

	private OnFilterBarTheme2ViewItemClickListener l;
	private FilterColorManager cm;

	/**
	 * Name of the last tapped filter, used as the preference key. It is null until the first tap,
	 * and "" + null makes the key the string "null".
	 */
	private String currentFilterList;

	/**
	 * Field initializers run before the constructor body, so initView already sees 150 here. The
	 * value is written as a raw height into the container's layout params.
	 */
	private int containerHeight = 150;

	public interface OnFilterBarTheme2ViewItemClickListener {

	}

	public FilterBarView(Context context) {
		super(context);
		initView(context);
	}

	public FilterBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public FilterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_filter_bar_theme2, this, true);

		LinearLayout container = (LinearLayout) findViewById(R.id.ly_container);
		// After inflate with attachToRoot true, the container is a direct child of this
		// FrameLayout, which is why its params are cast to FrameLayout.LayoutParams.
		LayoutParams cp = (LayoutParams) container.getLayoutParams();
		cp.height = containerHeight;

		likeButton = (ImageView) findViewById(R.id.btn_filte_like);
		// A tap on the like button toggles the stored like state of the current filter.
		likeButton.setOnClickListener(v -> {
			boolean liked = "like".equals(PreferenceUtil.get(context, "camera_filterbar_icon_like", "" + currentFilterList));
			// The icon follows the state before the toggle: a filter that was liked now shows the
			// plain icon, and one that was not shows the selected icon. The like is cleared by
			// writing null and set by writing "like".
			PreferenceUtil.put(context, "camera_filterbar_icon_like", "" + currentFilterList, liked ? null : "like");
			likeButton.setImageResource(liked ? R.drawable.img_filter_btn_like : R.drawable.img_filter_btn_like_select);
		});

		final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		cm = new FilterColorManager(context);
		final FilterBarAdapter adapter = new FilterBarAdapter(context, cm.filterList, -1, false);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new FilterBarAdapter.OnBarItemClickListener() {
			@Override
			public void onItemClick(View v, int position, FilterRes item) {
				currentFilterList = item.getName();
				if (position > 0) {
					// the first item (original) has no like state
					String value = PreferenceUtil.get(context, "camera_filterbar_icon_like", "" + currentFilterList);
					// A missing value and any value other than "like" both show the plain icon.
					if (value != null && value.equals("like")){
						likeButton.setImageResource(R.drawable.img_filter_btn_like_select);
					}else{
						likeButton.setImageResource(R.drawable.img_filter_btn_like);
					}
					likeButton.setVisibility(View.VISIBLE);
				} else {
					likeButton.setVisibility(View.INVISIBLE);
				}
				if (l != null){
				}
			}
		});

	}


	public void setOnFilterBarTheme2ViewItemClickListener(OnFilterBarTheme2ViewItemClickListener l) {
		this.l = l;
	}

}
