package com.ss.android.module.offline;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of offline video data. The column names used here must match in toContentValues and
 * readFromCursor.
 */
public class OfflineVideoInfo {

  public String videoId;
  public String title;
  public long size;
  public long time;
  public int state;
  public int isWatch;
  public long finishTime;
  public int width;
  public int height;
  public String other;
  public String article;

  /**
   * Puts every field into the values, including null strings.
   */
  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    values.put("video_id", videoId);
    values.put("title", title);
    values.put("size", size);
    values.put("time", time);
    values.put("state", state);
    values.put("is_watch", isWatch);
    values.put("finish_time", finishTime);
    values.put("width", width);
    values.put("height", height);
    values.put("other", other);
    values.put("article", article);
    return values;
  }

  /**
   * The cursor must already be on a row and must contain every column written by toContentValues.
   */
  public void readFromCursor(Cursor cursor) {
    this.videoId = cursor.getString(cursor.getColumnIndex("video_id"));
    this.title = cursor.getString(cursor.getColumnIndex("title"));
    this.size = cursor.getLong(cursor.getColumnIndex("size"));
    this.time = cursor.getLong(cursor.getColumnIndex("time"));
    this.state = cursor.getInt(cursor.getColumnIndex("state"));
    this.isWatch = cursor.getInt(cursor.getColumnIndex("is_watch"));
    this.finishTime = cursor.getLong(cursor.getColumnIndex("finish_time"));
    this.width = cursor.getInt(cursor.getColumnIndex("width"));
    this.height = cursor.getInt(cursor.getColumnIndex("height"));
    this.other = cursor.getString(cursor.getColumnIndex("other"));
    this.article = cursor.getString(cursor.getColumnIndex("article"));
  }
}
