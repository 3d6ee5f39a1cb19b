/*
 * A ListLabelView subclass that runs a private initView hook after each parent constructor;
 * initView has no body, so the view behaves like its parent.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import org.obvivex.instatextview.labelview.ListLabelView;

public class CSListLabelView extends ListLabelView{

	public CSListLabelView(Context context) {
		super(context);
		initView();
	}
	
	public CSListLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
   }
}
