package com.torrinor.photocopy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrinor.core.CopyApplication;

import java.util.ArrayList;

public class PhotocopyDatabase extends SQLiteOpenHelper {

  private static PhotocopyDatabase instance;
  private SQLiteDatabase database;

  private PhotocopyDatabase(Context context) {
    super(context, "photocopyDB.db", null, 3);
    database = getWritableDatabase();
  }

  public static PhotocopyDatabase getInstance() {
    if (instance == null) {
      instance = new PhotocopyDatabase(CopyApplication.getAppContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    final String locationTable = "CREATE TABLE locations(" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "parent_path TEXT NOT NULL UNIQUE, "
        + "watching TINYINT DEFAULT 0)";
    final String photocopyTable = "CREATE TABLE photocopy("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "path TEXT NOT NULL UNIQUE, "
        + "parent INTEGER NOT NULL, "
        + "destination TEXT NOT NULL, "
        + "uploaded TINYINT DEFAULT 0, "
        + "modified INTEGER DEFAULT 0, FOREIGN KEY(parent) REFERENCES locations(_id))";
    db.execSQL(locationTable);
    db.execSQL(photocopyTable);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS photocopy");
    db.execSQL("DROP TABLE IF EXISTS locations");
    onCreate(db);
  }

  public synchronized void insertItems(ArrayList newItems) {
    try {
      database.beginTransaction();
      ContentValues values = new ContentValues();
      for (PhotocopyItem item : (ArrayList<PhotocopyItem>) newItems) {
        values.put("path", item.getPath());
        values.put("parent", item.getParentId());
        values.put("destination", item.getDestination());
        values.put("modified", item.getModified());
        database.insertWithOnConflict("photocopy", null, values, SQLiteDatabase.CONFLICT_IGNORE);
      }
      database.setTransactionSuccessful();
      database.endTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized void updateItem(PhotocopyItem item) {
    try {
      database.beginTransaction();
      ContentValues values = new ContentValues();
      values.put("modified", item.getModified());
      values.put("parent", item.getParentId());
      values.put("uploaded", 0);
      database.update("photocopy", values, "_id=?", new String[] { Integer.toString(item.getId()) });
      database.setTransactionSuccessful();
      database.endTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized void markUploaded(ArrayList uploadedItems) {
    try {
      database.beginTransaction();
      ContentValues values = new ContentValues();
      values.put("uploaded", 1);
      for (PhotocopyItem item : (ArrayList<PhotocopyItem>) uploadedItems) {
        database.update("photocopy", values, "_id=?", new String[] { Integer.toString(item.getId()) });
      }
      database.setTransactionSuccessful();
      database.endTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized ArrayList getPendingDestinations() {
    ArrayList result = new ArrayList<String>();
    try {
      Cursor c = database.rawQuery("SELECT distinct destination FROM photocopy JOIN locations ON locations._id=photocopy.parent WHERE uploaded=0 AND watching=1", null);
      if (c.moveToFirst()) {
        do {
          result.add(c.getString(c.getColumnIndex("destination")));
        } while (c.moveToNext());
      }
      c.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public synchronized ArrayList getPendingByDestination(String dest) {
    ArrayList result = new ArrayList<PhotocopyItem>();
    try {
      Cursor c = database.rawQuery("SELECT photocopy.* FROM photocopy JOIN locations ON locations._id=photocopy.parent " +
              "WHERE destination=? AND uploaded=0 AND watching=1 ORDER BY _id LIMIT 50",
          new String[] { dest });
      if (c.moveToFirst()) {
        do {
          int itemId = c.getInt(c.getColumnIndex("_id"));
          String path = c.getString(c.getColumnIndex("path"));
          String destination = c.getString(c.getColumnIndex("destination"));
          int parentId = c.getInt(c.getColumnIndex("parent"));
          long modified = c.getLong(c.getColumnIndex("modified"));
          result.add(new PhotocopyItem(itemId, path, destination, parentId, modified));
        } while (c.moveToNext());
      }
      c.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public synchronized PhotocopyItem getItemByPath(String itemPath) {
    PhotocopyItem item = null;
    try {
      Cursor c = database.rawQuery("SELECT * FROM photocopy WHERE path=?", new String[] { itemPath });
      if (c.moveToFirst()) {
        int id = c.getInt(c.getColumnIndex("_id"));
        String path = c.getString(c.getColumnIndex("path"));
        String destination = c.getString(c.getColumnIndex("destination"));
        int parentId = c.getInt(c.getColumnIndex("parent"));
        long modified = c.getLong(c.getColumnIndex("modified"));
        item = new PhotocopyItem(id, path, destination, parentId, modified);
      }
      c.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return item;
  }

  public synchronized void clearItems() {
    try {
      database.delete("photocopy", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized void clearAll() {
    try {
      database.delete("photocopy", null, null);
      database.delete("locations", null, null);
      instance = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private int toInt(boolean isOn) {
    return isOn ? 1 : 0;
  }

  public synchronized void insertLocations(ArrayList locations) {
    try {
      database.beginTransaction();
      ContentValues values = new ContentValues();
      for (WatchedLocation location : (ArrayList<WatchedLocation>) locations) {
        values.put("parent_path", location.getPath());
        values.put("watching", toInt(location.isWatching()));
        database.insertWithOnConflict("locations", null, values, SQLiteDatabase.CONFLICT_IGNORE);
      }
      database.setTransactionSuccessful();
      database.endTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized ArrayList getLocations() {
    ArrayList result = new ArrayList<WatchedLocation>();
    try {
      Cursor c = database.rawQuery("SELECT * FROM locations", new String[] {});
      if (c.moveToFirst()) {
        do {
          int id = c.getInt(c.getColumnIndex("_id"));
          String path = c.getString(c.getColumnIndex("parent_path"));
          int watching = c.getInt(c.getColumnIndex("watching"));
          result.add(new WatchedLocation(id, path, watching));
        } while (c.moveToNext());
      }
      c.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public synchronized WatchedLocation getLocationByPath(String locationPath) {
    WatchedLocation result = null;
    try {
      Cursor c = database.rawQuery("SELECT * FROM locations WHERE parent_path=?", new String[] { locationPath });
      if (c.moveToFirst()) {
        int id = c.getInt(c.getColumnIndex("_id"));
        String path = c.getString(c.getColumnIndex("parent_path"));
        int watching = c.getInt(c.getColumnIndex("watching"));
        result = new WatchedLocation(id, path, watching);
      }
      c.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public synchronized void updateLocation(WatchedLocation location) {
    try {
      database.beginTransaction();
      ContentValues values = new ContentValues();
      values.put("parent_path", location.getPath());
      values.put("watching", toInt(location.isWatching()));
      database.update("locations", values, "_id=?", new String[] { Integer.toString(location.getId()) });
      database.setTransactionSuccessful();
      database.endTransaction();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
