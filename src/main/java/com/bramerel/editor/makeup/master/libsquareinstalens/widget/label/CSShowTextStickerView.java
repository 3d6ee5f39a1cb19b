/*
 * Extends ShowTextStickerView to free the current bitmap sticker on release, to read the sticker
 * count from the sticker canvas, and to add bitmap stickers. An added sticker is scaled to a third
 * of the view width, placed a sixth of the way into the canvas, and selected.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import org.obvivex.instatextview.textview.ShowTextStickerView;
import org.obvivex.lib.i.a.Sticker;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;

public class CSShowTextStickerView   extends ShowTextStickerView
{
  public CSShowTextStickerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void release()
  {
	  super.release();
      // Runs after the parent's release. If the current sticker is a BitmapSticker, its bitmap is
      // recycled unless that has already happened, the sticker is removed from the canvas, and the
      // field is cleared so a repeated call skips this block.
      Sticker sticker = this.currentSticker;
      if ((sticker != null) && (sticker instanceof com.obvivex.libsticker.sticker.BitmapSticker))
      {
      	Bitmap img= sticker.getBitmap();
      	if ((img != null) && (!img.isRecycled()))
      	{
      	      img.recycle();
      	}
      	stickerCanvasView.removeCurrentSticker();
      	this.currentSticker = null;
      }
      System.gc();
  }

  @Override
  public int getStickerCount()
  {
	  // Returns 0 when the canvas view has not been created.
	  StickerCanvasView canvasView = this.stickerCanvasView;
	  if (canvasView != null) {
		  return canvasView.getStickersCount();
	  }
	  return 0;
  }
  
  /**
   * 添加贴纸
   */
	public void addBitmapSticker(Bitmap bmp) {
		Sticker s = new com.obvivex.libsticker.sticker.BitmapSticker(
				getWidth()
				);
		
		s.setBitmap(bmp);

		// Targets a third of the view width. For example, a 1080 px view and a sticker whose
		// getWidth() is 720 give 360 / 720 = 0.5.
		float scaleValue =  (getWidth() / 3.0F) / s.getWidth();
		
		Matrix chatImgSrcMatrix = new Matrix();

		Matrix matrix = new Matrix();
		Matrix scaleMatrix = new Matrix();

		scaleMatrix.postScale(scaleValue, scaleValue);
		
		// The sticker is offset by a sixth of the canvas size. For example, a 1080x1440 canvas
		// places it at (180, 240).
		matrix.postTranslate(
				this.stickerCanvasView.getWidth() / 6.0F, 
				this.stickerCanvasView.getHeight() / 6.0F);

		this.stickerCanvasView.addSticker(s, chatImgSrcMatrix, matrix, scaleMatrix);

		// 0 is View.VISIBLE, so a hidden canvas is shown once it holds a sticker.
		if (this.stickerCanvasView.getVisibility() != 0)
			this.stickerCanvasView.setVisibility(0);
		this.stickerCanvasView.invalidate();
		// Selecting the last sticker makes the one just added the active sticker.
		stickerCanvasView.selectLastSticker();
	}
}
