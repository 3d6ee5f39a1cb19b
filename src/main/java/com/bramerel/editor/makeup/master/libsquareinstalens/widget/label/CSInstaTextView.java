/*
 * Supplies a CSListLabelView in place of the default label list by overriding createListLabelView,
 * and both constructors only forward to InstaTextView.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import org.obvivex.instatextview.labelview.ListLabelView;
import org.obvivex.instatextview.textview.InstaTextView;

public class CSInstaTextView    extends InstaTextView
{
	@Override
    public ListLabelView createListLabelView()
    {
       return new CSListLabelView(getContext());
    }

  public CSInstaTextView(Context context)
  {
	super(context);
  }

  public CSInstaTextView(Context context, AttributeSet attrs)
  {
	  super(context, attrs);
  }
}
