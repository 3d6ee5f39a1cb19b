/*
 * Describes one online sticker category with its id, names, order value, icon addresses and
 * location type, and collects the materials that belong to it. The parser fills it through the
 * setters and addMaterialRes, and then sorts groups with getGroupOrder.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;

public class StickerGroupRes extends WBRes {

	// 素材列表
	private List<CSWBMaterialRes> wbMaterialResList;
	// 分类ID
	private String groupID;
	// 分类名称
	private String groupName;
	// 分类唯一名称
	private String uniqueGroupName;
	// 分类顺序
	private int groupOrder;
	// 分类缩略图链接地址
	private String groupIconUriPath;
	// 分类缩略图本地地址
	private String groupIconFilePath;
	// 分类类型
	private LocationType groupType;
	// 各组条目数量
	private int contentCount;

	/**
	 * The list is created on the first add, so getWBMaterialResList returns null for a group that
	 * never received a material.
	 */
	public void addMaterialRes(CSWBMaterialRes res) {
		if (wbMaterialResList == null) {
			wbMaterialResList = new ArrayList<CSWBMaterialRes>();
		}
		wbMaterialResList.add(res);
	}

	public String getGroupIconFilePath() {
		return groupIconFilePath;
	}

	public String getGroupIconUriPath() {
		return groupIconUriPath;
	}

	public int getGroupOrder() {
		return groupOrder;
	}

	public String getUniqueGroupName() {
		return uniqueGroupName;
	}

	public List<CSWBMaterialRes> getWBMaterialResList() {
		return wbMaterialResList;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setGroupIconUriPath(String groupIconUriPath) {
		this.groupIconUriPath = groupIconUriPath;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupOrder(int groupOrder) {
		this.groupOrder = groupOrder;
	}

	public void setGroupType(LocationType groupType) {
		this.groupType = groupType;
	}

	public void setUniqueGroupName(String uniqueGroupName) {
		this.uniqueGroupName = uniqueGroupName;
	}

	@Override
	public String toString() {
		// The text leaves out the material list and reports only the scalar fields.
		return "CSWBMaterialGroupRes [groupID="
				+ groupID
				+ ", groupName="
				+ groupName
				+ ", uniqueGroupName="
				+ uniqueGroupName
				+ ", groupOrder="
				+ groupOrder
				+ ", groupIconUriPath="
				+ groupIconUriPath
				+ ", groupIconFilePath="
				+ groupIconFilePath
				+ ", groupType="
				+ groupType
				+ ", contentCount="
				+ contentCount + "]";
	}

}
