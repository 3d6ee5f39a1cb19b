/*
 * Extends WBRes with what a store category needs to fetch and cache its material list: the request
 * app and function names, the JSON cache file name and the group list.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.resource;

import java.util.List;

import org.obvivex.lib.resource.WBRes;

public class WBOnlineStoreRes extends WBRes {

    /**
     * requestAppName and jsoncacheName hold values of the kind CreateGroupMaterialListFromJSON
     * takes as its folder name and its cache file name.
     */
    private String requestAppName;//服务器名字
    private String requestFunName;//方法名字
    private String jsoncacheName;
    /**
     * Stays null until a caller stores a group list through the setter.
     */
    private List<WBMaterialGroupRes> wbMaterialGroupResList;

    public String getJsoncacheName() {
        return jsoncacheName;
    }

    public String getRequestAppName() {
        return requestAppName;
    }

    public String getRequestFunName() {
        return requestFunName;
    }

    public List<WBMaterialGroupRes> getWbMaterialGroupResList() {
        return wbMaterialGroupResList;
    }

    public void setJsoncacheName(String jsoncacheName) {
        this.jsoncacheName = jsoncacheName;
    }

    public void setRequestAppName(String requestAppName) {
        this.requestAppName = requestAppName;
    }

    public void setRequestFunName(String requestFunName) {
        this.requestFunName = requestFunName;
    }

    public void setWbMaterialGroupResList(List<WBMaterialGroupRes> wbMaterialGroupResList) {
        this.wbMaterialGroupResList = wbMaterialGroupResList;
    }
}
