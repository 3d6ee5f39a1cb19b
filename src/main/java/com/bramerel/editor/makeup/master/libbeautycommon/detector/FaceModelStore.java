/*
 * Stores a Parcelable as Base64 text in facemodel/facepoint under the app's files directory and
 * reads it back as a Parcel. saveFacePoints marshals the object, encodes it and overwrites the
 * file. loadFacePoints reverses this and returns a Parcel positioned at its start, or null when
 * the file is missing, unreadable or empty.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FaceModelStore {
  /**
   * The Parcel comes from Parcel.obtain, so the caller owns it and should recycle it after
   * reading.
   */
  public static Parcel loadFacePoints(Context context) {
    StringBuilder sb = new StringBuilder();
    BufferedReader reader = null;
    Parcel parcel = null;
    try {
      reader = new BufferedReader(
          new InputStreamReader(new FileInputStream(context.getFilesDir()
              + File.separator + "facemodel" + File.separator + "facepoint")));
      String line;

      // readLine drops the line breaks that Base64.DEFAULT encoding inserts; the decoder does not
      // need them, so the joined text yields the same bytes.
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }

      String resultStr = sb.toString();
      byte[] bytes = Base64.decode(resultStr, Base64.DEFAULT);
      if (!TextUtils.isEmpty(resultStr)) {
        parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return parcel;
  }

  public static void saveFacePoints(Context context, Parcelable parcelable) {
    // Null arguments return without touching the file.
    if (context == null || parcelable == null)
      return;
    BufferedWriter writer = null;
    try {
      Parcel parcel = Parcel.obtain();
      parcel.setDataPosition(0);
      parcelable.writeToParcel(parcel, 0);
      byte[] bytes = parcel.marshall();
      parcel.recycle();

      String string = Base64.encodeToString(bytes, Base64.DEFAULT);
      // FileOutputStream replaces the file but does not create the facemodel directory, so it is
      // created here first.
      new File(context.getFilesDir(), "facemodel").mkdirs();
      writer = new BufferedWriter(
          new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir()
              + File.separator + "facemodel" + File.separator + "facepoint"))));
      writer.write(string);
      writer.flush();
    } catch (Exception e) {
      // 写入失败时删除不完整的文件
      e.printStackTrace();
      new File(context.getFilesDir(), "facemodel" + File.separator + "facepoint").delete();
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
