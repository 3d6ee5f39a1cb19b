/*
 * Turns a JSON array of online sticker configuration into a list of sticker groups, each holding
 * the downloadable materials listed under it. parseStickerGroups picks a storage root (external
 * storage when mounted with enough free space, internal otherwise), reads only the first array
 * element's "conf" list, and builds groups and materials keyed by their integer ids. Each material
 * gets local folder, content, download and icon paths under that root, and is attached to the
 * group named by the same entry. The groups are then sorted by their order value. saveBitmap is a
 * separate helper that writes a bitmap as a JPEG.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.lib.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineStickerParser {

	/**
	 * Returns true only when storage is mounted and strictly more than 50 MB is free, so exactly
	 * 50 MB counts as unavailable.
	 */
	public static boolean isExternalStorageAvailable() {
		String externalStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)
				&& OnlineStickerParser.getAvailableSpaceMb() > 50) {
			return true;
		} else {
			return false;
		}
	}

	private static long getAvailableSpaceMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Bytes are divided twice by 1024 with truncation, e.g. 30000 blocks × 4096 bytes =
		// 122,880,000 bytes → 120,000 KB → 117 MB.
		return availableBlocks * blockSize / 1024 / 1024;
	}

	/**
	 * An existing file at the path is never overwritten. The bitmap is written as JPEG at quality
	 * 100, and any exception is printed and swallowed.
	 */
	public static void saveBitmap(Bitmap bmp, String uriPath) {
		try {
			File file = new File(uriPath);
			if (file.exists()) {
				return;
			}
			FileOutputStream out = new FileOutputStream(uriPath);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on an empty array, a missing or empty "conf", no valid group, or any exception.
	 * Otherwise it returns the groups sorted by order.
	 */
	public static List<StickerGroupRes> parseStickerGroups(Context context,
			final String jsonText, final String fileName, boolean writeCache) {

		// Use external storage if available, internal storage otherwise
		boolean isSDCardExit = isExternalStorageAvailable();

		try {
			JSONArray allConfJsonArray = new JSONArray(jsonText);
			if (allConfJsonArray.length() == 0) {
				return null;
			}

			// Only the first element of the outer array is used; any further elements are ignored.
			JSONObject jsonObject = allConfJsonArray.getJSONObject(0);
			String packageName = context.getApplicationContext()
					.getPackageName();
			String fileRootPath = null;

			if (!isSDCardExit) {
				// Root folder in internal storage
				fileRootPath = context.getFilesDir().getAbsolutePath() + "/"
						+ packageName + ".sticker";
			} else {
				// Root folder in external storage
				fileRootPath = context.getExternalFilesDir(null).getPath() + "/"
						+ packageName + ".sticker";
			}

			File folderDir = new File(fileRootPath);
			if (!folderDir.exists()) {
				folderDir.mkdirs();
			}

			final File cacheFile = new File(fileRootPath + "/" + fileName);
			// When writeCache is false, the raw JSON is written to the cache file on a new thread.
			// The method does not wait for it, and write errors are dropped silently.
			if (!writeCache) {
				// Write the raw JSON to the cache file in the background
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (!cacheFile.exists()) {
								cacheFile.createNewFile();
							}
							FileWriter fw = new FileWriter(cacheFile);
							BufferedWriter bw = new BufferedWriter(fw);
							bw.write(jsonText);
							bw.close();
						} catch (IOException e) {

						}
					}
				}).start();
			}

			// org.json's getJSONArray throws when "conf" is absent instead of returning null, so
			// that case ends in the catch block below.
			JSONArray confsJsonArray = jsonObject.getJSONArray("conf");
			if (confsJsonArray == null) {
				return null;
			}
			if (confsJsonArray.length() <= 0) {
				return null;
			}

			// Both maps are keyed by the id as a decimal string. The first entry with a given id
			// wins, and later duplicates are ignored. Groups keep the order they first appear in.
			Map<String, StickerGroupRes> hashMapGroups = new LinkedHashMap<String, StickerGroupRes>();
			Map<String, CSWBMaterialRes> hashMapMaterialRes = new HashMap<String, CSWBMaterialRes>();
			List<Integer> groupOrderList = new ArrayList<Integer>();
			// Each conf entry can add at most one group and one material, both taken from the
			// entry and its "material" object.
			for (int i = 0; i < confsJsonArray.length(); i++) {
				JSONObject jsonObj = confsJsonArray.getJSONObject(i);
				JSONObject jsonMaterial = jsonObj.getJSONObject("material");

				String keyGroupId = null;
				// -1 marks a missing or non-integer g_id. No group is ever stored under "-1", so
				// such an entry's material is kept in the map but attached to no group.
				int groupID = -1;
				if (jsonObj.has("g_id")
						&& !jsonObj.isNull("g_id")) {
					try {
						groupID = jsonObj.getInt("g_id");
					} catch (Exception e) {
						groupID = -1;
					}
				}
				keyGroupId = "" + groupID;
				if (!hashMapGroups.containsKey(keyGroupId) && groupID != -1) {
					StickerGroupRes stickerGroupRes = new StickerGroupRes();
					// The group id is stored as the raw "g_id" string, while the map key is its
					// integer form.
					stickerGroupRes.setGroupID(jsonObj.getString("g_id"));
					if (jsonObj.has("uniqid")
							&& !jsonObj.isNull("uniqid")) {
						stickerGroupRes.setUniqueGroupName(jsonObj
								.getString("uniqid"));
					}
					if (jsonMaterial.has("name")
							&& !jsonMaterial.isNull("name")) {
						stickerGroupRes.setGroupName(jsonMaterial
								.getString("name"));
					}
					if (jsonMaterial.has("icon")
							&& !jsonMaterial.isNull("icon")) {
						String iconAddr = jsonMaterial.getString("icon");
						stickerGroupRes.setGroupIconUriPath(iconAddr);
					}
					// Without a usable sort_num, the group order stays at the field's default of
					// 0.
					if (jsonObj.has("sort_num")
							&& !jsonObj.isNull("sort_num")) {
						int sort_num_int = -1;
						try {
							sort_num_int = jsonObj.getInt("sort_num");
						} catch (Exception e) {
							sort_num_int = -1;
						}
						if (sort_num_int != -1) {
							stickerGroupRes.setGroupOrder(sort_num_int);
						}
					}
					// The group's display name is its uniqid, which is null when uniqid is absent.
					stickerGroupRes.setName(stickerGroupRes
							.getUniqueGroupName());
					stickerGroupRes.setGroupType(WBRes.LocationType.ONLINE);
					hashMapGroups.put(keyGroupId, stickerGroupRes);
					// This list grows in step with hashMapGroups; only its emptiness is checked
					// later.
					groupOrderList.add(stickerGroupRes.getGroupOrder());
				}

				String keyMaterialID = null;
				int materialID = -1;
				if (jsonMaterial.has("id")
						&& !jsonMaterial.isNull("id")) {
					try {
						materialID = jsonMaterial.getInt("id");
					} catch (Exception e) {
						materialID = -1;
					}
				}
				keyMaterialID = "" + materialID;
				if (!hashMapMaterialRes.containsKey(keyMaterialID)
						&& materialID != -1) {
					CSWBMaterialRes fontRes = new CSWBMaterialRes();
					// 环境设置
					fontRes.setContext(context);
					// 内容类型设为在线
					fontRes.setContentType(WBRes.LocationType.ONLINE);
					// 图标类型设为在线
					fontRes.setIconType(WBRes.LocationType.ONLINE);
					// 素材名称
					if (jsonMaterial.has("name")
							&& !jsonMaterial.isNull("name")) {
						fontRes.setName(jsonMaterial
								.getString("name"));
					}
					// 素材UniqueName即id设置
					if (jsonMaterial.has("id")
							&& !jsonMaterial.isNull("id")) {
						fontRes.setUniqueName(jsonMaterial
								.getString("id"));
					}
					// 缩略图保存服务器地址
					if (jsonMaterial.has("banner")
							&& !jsonMaterial.isNull("banner")) {
						fontRes.setIconUriPath(jsonMaterial
								.getString("banner"));
					}
					// 内容保存服务器地址
					if (jsonMaterial.has("data_zip")
							&& !jsonMaterial.isNull("data_zip")) {
						fontRes.setContentUriPath(jsonMaterial
								.getString("data_zip"));
					}

					if (jsonObj.has("is_hot")
							&& !jsonObj.isNull("is_hot")) {
						fontRes.setContentHot(jsonObj
								.getString("is_hot"));
					}

					if (jsonMaterial.has("name")
							&& !jsonMaterial.isNull("name")) {
						fontRes.setFunName(jsonMaterial
								.getString("name"));
					}

					if (jsonMaterial.has("data_number")
							&& !jsonMaterial.isNull("data_number")) {
						// data_number and color are kept in the two backup content fields without
						// conversion.
						fontRes.setContent_backup_1(jsonMaterial.getString("data_number"));
					}

					if (jsonMaterial.has("color")
							&& !jsonMaterial.isNull("color")) {
						fontRes.setContent_backup_2(jsonMaterial
								.getString("color"));
					}

					if (jsonMaterial.has("data_size")
							&& !jsonMaterial.isNull("data_size")) {
						int data_size_int = -1;
						try {
							data_size_int = jsonMaterial.getInt("data_size");
						} catch (Exception e) {
							data_size_int = -1;
						}
						if (data_size_int != -1) {
							fontRes.setContent_size(data_size_int);
						}
					}

					// A material without a content address can't be downloaded: it is left out.
					if (fontRes.getContentUriPath() == null) {
						continue;
					}
					// 素材根目录设置
					String rootPath = fileRootPath + "/.material/sticker"
							+ "/" + fontRes.getUniqueName();
					File rootPathFile = new File(rootPath);
					if (!rootPathFile.exists()) {
						rootPathFile.mkdirs();
					}
					fontRes.setRootFileName(rootPath);
					// 素材内容新路径（包含文件名称）
					String newPath = rootPath + "/" + fontRes.getUniqueName();
					// 素材内容路径设置
					fontRes.setContentFilePath(newPath);
					// 判断内容保存服务器地址的后缀名是否为
					String subStr = fontRes.getContentUriPath().substring(
							fontRes.getContentUriPath().lastIndexOf(".") + 1);
					// zip，如果是就添加
					if (subStr.equals("zip")) {
						fontRes.setContentDownFilePath(newPath + ".zip");
					} else {
						fontRes.setContentDownFilePath(newPath);
					}
					// 素材图标新路径设置（包含文件名称）
					String iconPath = fontRes.getRootFileName() + "/" + ".icon";
					fontRes.setIconFileName(iconPath);
					// The id is recorded only after the content-address check. So an earlier entry
					// with the same id but no data_zip does not block a later one.
					hashMapMaterialRes.put(keyMaterialID, fontRes);
					// The group is looked up by this entry's own g_id. A material from an entry
					// whose group was a duplicate still joins the first group with that id.
					StickerGroupRes ele = hashMapGroups.get(keyGroupId);
					if (ele != null) {
						ele.addMaterialRes(fontRes);
					}
				}
			}

			if (groupOrderList.size() > 0) {

			} else {
				return null;
			}

			if (hashMapGroups.size() > 0) {

			} else {
				return null;
			}

			List<StickerGroupRes> stickerGroups = null;
			List<StickerGroupRes> tempGroupList = new ArrayList<StickerGroupRes>();
			// LinkedHashMap iteration gives groups in first-appearance order, which the stable
			// sort keeps among equal orders.
			for (Map.Entry<String, StickerGroupRes> entry : hashMapGroups
					.entrySet()) {
				tempGroupList.add(entry.getValue());
			}
			// Ascending by order, e.g. orders [3, 1, 2] become [1, 2, 3]; the sort is stable, so
			// groups of the same order keep the order they came in.
			Collections.sort(tempGroupList, (a, b) -> Integer.compare(a.getGroupOrder(), b.getGroupOrder()));
			stickerGroups = tempGroupList;

			return stickerGroups;
		} catch (Exception e) {
			// Any JSON error, such as a missing "material" object, aborts the whole parse: the
			// error is printed and null is returned.
			e.printStackTrace();
		}

		return null;
	}
}
