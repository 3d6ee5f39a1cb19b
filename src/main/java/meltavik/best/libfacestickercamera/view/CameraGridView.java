/*
 * Frame layout that fills itself from view_grid_view in each of its three constructors and adds no
 * other behavior.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import meltavik.best.libfacestickercamera.R;

public class CameraGridView extends FrameLayout {

	
	public CameraGridView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) getContext()
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes the inflated views children of this FrameLayout.
		inflater.inflate(R.layout.view_grid_view, this, true);
	}
	
	public CameraGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CameraGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView(context);
	}
}
