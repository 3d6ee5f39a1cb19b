/*
 * Shows the frame-border resources of an FSFrameBorderManager as a horizontal strip of square
 * thumbnails and passes the resource behind a tapped thumbnail to a registered
 * GridItemClickListener. setListAdapter copies every manager item into an array, builds a
 * BorderGridAdapter with an item size, and attaches it with this view as click handler. The list
 * view is found only by the (Context, AttributeSet) constructor, so setListAdapter needs an
 * instance built that way. setPos must come before setListAdapter for its index to be highlighted,
 * and the listener must be set before the first tap.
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

public class FSFrameBorderGridLayer extends FrameLayout implements AdapterView.OnItemClickListener{
	private FSFrameBorderManager borderManager;
	private WBHorizontalListView listView;
	BorderGridAdapter adapter;
	/**
	 * Read only when an adapter is built, so a later setPos does not move the highlight until
	 * setListAdapter runs again; taps do not update it.
	 */
	private int position;
	private GridItemClickListener itemClickListener;
	
	public FSFrameBorderGridLayer(Context context) {
		super(context);
	}
	
    @Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		FSFrameBorderRes res = borderManager.getItem(position);
		adapter.setSelectPosition(position);
		itemClickListener.onResSelected(res);
	}
	
	public void setListAdapter(FSFrameBorderManager borderManager){
		this.borderManager = borderManager;
		int len = borderManager.getCount();
		WBRes[] items = new WBRes[len];
		for(int i=0; i<len; i++){
			items[i] = borderManager.getItem(i);
		}
		int screenWidth = ScreenInfoUtil.getScreenWidth(getContext());
		int startWidth = 60;
		int spacing = 60;
		
		// the computed width is not applied; items keep a fixed 60x60 size
		if (screenWidth > 60 * 5 + spacing) startWidth = (screenWidth - spacing) / 5;
		// Each later test overrides the earlier ones, so the largest column count from 5 to 11
		// whose threshold the screen exceeds wins; a 1080-pixel screen ends at (1080 - 60) / 11 =
		// 92.
		if (screenWidth > 60 * 6 + spacing) startWidth = (screenWidth - spacing) / 6;
		if (screenWidth > 60 * 7 + spacing) startWidth = (screenWidth - spacing) / 7;
		if (screenWidth > 60 * 8 + spacing) startWidth = (screenWidth - spacing) / 8;
		if (screenWidth > 60 * 9 + spacing) startWidth = (screenWidth - spacing) / 9;
		if (screenWidth > 60 * 10 + spacing) startWidth = (screenWidth - spacing) / 10;
		if (screenWidth > 60 * 11 + spacing) startWidth = (screenWidth - spacing) / 11;
		
		adapter = new BorderGridAdapter(getContext(), items);
		adapter.setItemSize(60, 60);
		adapter.setSelectPosition(position);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void setOnFrameBorderItemsClickedListener(
			GridItemClickListener listener) {
		itemClickListener = listener;
	}
	
	public void setPos(int pos){
		position = pos;
	}
	
	public FSFrameBorderGridLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FSFrameBorderGridLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bar_bmenu_layer, this, true);
		listView = (WBHorizontalListView)findViewById(R.id.itemList);
	}
	
	
	/**
	 * The screenWidth argument is replaced by the measured screen width before it is used.
	 */
	public void setListAdapter(FSFrameBorderManager borderManager, int inItemWidth, int spacing, int screenWidth){
		this.borderManager = borderManager;
		int len = borderManager.getCount();
		WBRes[] items = new WBRes[len];
		for(int i=0; i<len; i++){
			items[i] = borderManager.getItem(i);
		}
		screenWidth = ScreenInfoUtil.getScreenWidth(getContext());
		// the spacing value also serves as the base item width
		int startWidth = spacing;
		// Picks the largest column count n from 5 to 11 with screenWidth above spacing * (n + 1).
		// With spacing 60, a 400-pixel screen passes only n = 5 and gets (400 - 60) / 5 = 68;
		// below 360 pixels, startWidth stays at spacing.
		if (screenWidth > spacing * 5 + spacing) startWidth = (screenWidth - spacing) / 5;
		if (screenWidth > spacing * 6 + spacing) startWidth = (screenWidth - spacing) / 6;
		if (screenWidth > spacing * 7 + spacing) startWidth = (screenWidth - spacing) / 7;
		if (screenWidth > spacing * 8 + spacing) startWidth = (screenWidth - spacing) / 8;
		if (screenWidth > spacing * 9 + spacing) startWidth = (screenWidth - spacing) / 9;
		if (screenWidth > spacing * 10 + spacing) startWidth = (screenWidth - spacing) / 10;
		if (screenWidth > spacing * 11 + spacing) startWidth = (screenWidth - spacing) / 11;
		
		// Each item is a square 5 pixels narrower than its slot, 63 in the 400-pixel example.
		int w = startWidth - 5;
		adapter = new BorderGridAdapter(getContext(), items);
		adapter.setItemSize(w, w);
		adapter.setSelectPosition(position);

		// FIT_CENTER keeps each thumbnail's aspect ratio inside that square.
		adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	public interface GridItemClickListener{
		void onResSelected(WBRes res);
	}
}
