package com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource;

import org.obvivex.lib.resource.WBRes;

/**
 * One group of materials in a store tab (see WBOnlineStoreRes).
 */
public class WBMaterialGroupRes extends WBRes {
}
