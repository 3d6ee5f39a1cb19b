package com.bramerel.editor.makeup.standin;

import android.content.Context;
import android.graphics.Bitmap;

import com.bramerel.editor.makeup.master.libbeautycommon.onlinestore.asyncload.ServerAddress;

import org.obvivex.lib.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The material files the stand-in server serves, and pointing the app at a server. */
public final class MaterialFolder {

    private MaterialFolder() {
    }

    /** Points the app's server addresses (the lists' and the store's) at the server at address. */
    public static void pointAt(Context context, String address) {
        Map<String, String> addresses = new HashMap<>();
        addresses.put("live_sticker_list_url", address + MaterialServer.LIVE_STICKERS);
        addresses.put("material_list_url", address + MaterialServer.MATERIALS);
        addresses.put("sticker_store_server", address);
        PreferenceUtil.put(context, ServerAddress.PREFERENCES, addresses);
    }

    /** An address on this machine where nothing listens. */
    public static String deadAddress() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Writes a zip of the given entries: name, content, name, content... */
    public static File zip(File file, Object... namesAndContents) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) namesAndContents[i]));
                out.write((byte[]) namesAndContents[i + 1]);
                out.closeEntry();
            }
        }
        return file;
    }

    /** A PNG picture of one colour. */
    public static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }
}
