/*
 * AssetImageBorderRes.setResType accepts these values, and its body is empty.
 */
package com.bramerel.editor.makeup.master.libtouchimg.border;

/**
 * 贴纸来源到底是asset中的文件还是R.drawable 中的资源；
 */
public enum CSEResType 
{
	ASSET,
	RES;
}
