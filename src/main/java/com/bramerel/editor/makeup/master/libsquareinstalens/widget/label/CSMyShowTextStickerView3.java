/*
 * A ShowTextStickerView3 subclass that adds no behavior; both constructors forward the context and
 * optional XML attributes to the parent.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import org.obvivex.instatextview.textview.ShowTextStickerView3;

public class CSMyShowTextStickerView3   extends ShowTextStickerView3
{
  public CSMyShowTextStickerView3(Context context)
  {
	super(context);
  }

  public CSMyShowTextStickerView3(Context context, AttributeSet attrs)
  {
	super(context, attrs);
  }
}
