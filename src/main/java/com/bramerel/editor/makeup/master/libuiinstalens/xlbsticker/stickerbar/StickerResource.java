package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.stickerbar;

import org.obvivex.lib.resource.WBImageRes;

/**
 * One sticker of the sticker bar: its picture (image file and type) and its icon.
 */
public class StickerResource extends WBImageRes {
}
