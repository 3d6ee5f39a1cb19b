/*
 * Lays out the frame-border resources of an FSFrameBorderManager as a scrollable horizontal strip
 * of thumbnails and reports the resource of a tapped thumbnail to an ItemClickListener. Either
 * setListAdapter overload gathers every manager item, wraps them in a BorderGridAdapter sized for
 * the screen, and registers this view for clicks. Only the (Context, AttributeSet) constructor
 * inflates the layout and finds the list, so the other constructors leave it unset. setPos has to
 * precede setListAdapter, and the listener has to be registered before any tap.
 */
package meltavik.best.libfacestickercamera.Border;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;
import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderRes;
import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.resource.adapter.BorderGridAdapter;

import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class FSFrameBorderLayer extends FrameLayout implements
		AdapterView.OnItemClickListener {
	private FSFrameBorderManager borderManager;
	private WBHorizontalListView listView;
	BorderGridAdapter adapter;
	/**
	 * Index highlighted when the adapter is created; tapping an item changes the adapter's
	 * highlight but not this field.
	 */
	private int position;
	private ItemClickListener itemClickListener;

	public FSFrameBorderLayer(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position,
			long id) {
		// Resolves the tapped index against the same manager whose items filled the adapter, then
		// highlights it before notifying the listener.
		FSFrameBorderRes res = borderManager
				.getItem(position);
		adapter.setSelectPosition(position);
		itemClickListener.onResSelected(res);
	}

	public void setListAdapter(FSFrameBorderManager borderManager) {
		this.borderManager = borderManager;
		int len = borderManager.getCount();
		WBRes[] items = new WBRes[len];
		for (int i = 0; i < len; i++) {
			items[i] = borderManager.getItem(i);
		}
		int screenWidth = ScreenInfoUtil.getScreenWidth(getContext());
		int startWidth = 60;
		int spacing = 60;

		// the computed width is not applied; items keep a fixed 60x60 size
		if (screenWidth > 60 * 5 + spacing)
			startWidth = (screenWidth - spacing) / 5;
		if (screenWidth > 60 * 6 + spacing)
			startWidth = (screenWidth - spacing) / 6;
		if (screenWidth > 60 * 7 + spacing)
			startWidth = (screenWidth - spacing) / 7;
		if (screenWidth > 60 * 8 + spacing)
			startWidth = (screenWidth - spacing) / 8;
		if (screenWidth > 60 * 9 + spacing)
			startWidth = (screenWidth - spacing) / 9;
		if (screenWidth > 60 * 10 + spacing)
			startWidth = (screenWidth - spacing) / 10;
		if (screenWidth > 60 * 11 + spacing)
			startWidth = (screenWidth - spacing) / 11;

		adapter = new BorderGridAdapter(getContext(), items);
		adapter.setItemSize(60, 60);
		adapter.setSelectPosition(position);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void setOnFrameBorderItemsClickedListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setPos(int pos) {
		position = pos;
	}

	public FSFrameBorderLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FSFrameBorderLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bar_bmenu_layer, this, true);
		listView = (WBHorizontalListView) findViewById(R.id.itemList);
	}

	/**
	 * The screenWidth argument is overwritten with the measured screen width, so callers cannot
	 * supply their own.
	 */
	public void setListAdapter(FSFrameBorderManager borderManager,
			int inItemWidth, int spacing, int screenWidth) {
		this.borderManager = borderManager;
		int len = borderManager.getCount();
		WBRes[] items = new WBRes[len];
		for (int i = 0; i < len; i++) {
			items[i] = borderManager.getItem(i);
		}
		screenWidth = ScreenInfoUtil.getScreenWidth(getContext());
		// the spacing value also serves as the base item width
		int startWidth = spacing;
		// Later tests override earlier ones, so startWidth ends at (screenWidth - spacing) / n for
		// the largest n from 5 to 11 with screenWidth > spacing * (n + 1). With spacing 60 and a
		// 720-pixel screen, n = 11 fails at 720 but n = 10 passes at 660, giving 660 / 10 = 66.
		if (screenWidth > spacing * 5 + spacing)
			startWidth = (screenWidth - spacing) / 5;
		if (screenWidth > spacing * 6 + spacing)
			startWidth = (screenWidth - spacing) / 6;
		if (screenWidth > spacing * 7 + spacing)
			startWidth = (screenWidth - spacing) / 7;
		if (screenWidth > spacing * 8 + spacing)
			startWidth = (screenWidth - spacing) / 8;
		if (screenWidth > spacing * 9 + spacing)
			startWidth = (screenWidth - spacing) / 9;
		if (screenWidth > spacing * 10 + spacing)
			startWidth = (screenWidth - spacing) / 10;
		if (screenWidth > spacing * 11 + spacing)
			startWidth = (screenWidth - spacing) / 11;

		// Both sides are set to this width, 61 in the 720-pixel example, and FIT_CENTER below
		// keeps each thumbnail's aspect ratio within that square.
		int w = startWidth - 5;
		adapter = new BorderGridAdapter(getContext(), items);
		adapter.setItemSize(w, w);
		adapter.setSelectPosition(position);

		adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Receives the manager's resource for the tapped index; the layer holds one listener at a
	 * time, and a new registration replaces the old one.
	 */
	public interface ItemClickListener {
		void onResSelected(WBRes res);
	}
}
