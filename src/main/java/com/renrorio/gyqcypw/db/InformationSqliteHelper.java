/*
 * Caches news categories and news items in SQLite so they can be shown without a network.
 * Categories are replaced as a whole set and read back in insertion order. News items are merged
 * by id and read back newest first. Every public method is synchronized on the helper, so calls
 * from pool threads on one instance do not interleave.
 */
package com.renrorio.gyqcypw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrorio.gyqcypw.beans.ClassBeans;
import com.renrorio.gyqcypw.beans.InformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分类与资讯列表的本地缓存，供无网络时显示
 */
public class InformationSqliteHelper extends SQLiteOpenHelper {

	public InformationSqliteHelper(Context context) {
		// This is version 1, and onUpgrade does nothing, so raising the number leaves the old
		// tables as they are.
		super(context, "information.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// information_class has no key, so duplicate ids would be kept; addInformationClass clears
		// the table first instead.
		db.execSQL("CREATE TABLE information_class (id TEXT, name TEXT)");
		// id is the primary key, which lets replace overwrite a row that has the same id.
		db.execSQL("CREATE TABLE information (id TEXT PRIMARY KEY, title TEXT, summary TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 以新的分类替换已存的分类
	 */
	public synchronized void addInformationClass(List<ClassBeans> classes) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts share one transaction, so a reader never sees the table half
		// emptied, and an exception keeps the old categories.
		db.beginTransaction();
		try {
			db.delete("information_class", null, null);
			for (ClassBeans bean : classes) {
				ContentValues values = new ContentValues();
				values.put("id", bean.getId());
				values.put("name", bean.getName());
				db.insert("information_class", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized List<ClassBeans> getInformationClass() {
		List<ClassBeans> list = new ArrayList<ClassBeans>();
		Cursor cursor = getReadableDatabase().query("information_class",
				new String[] { "id", "name" }, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			ClassBeans bean = new ClassBeans();
			bean.setId(cursor.getString(0));
			bean.setName(cursor.getString(1));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	/**
	 * 存入资讯，同一id的新数据替换旧数据
	 */
	public synchronized void addInformationList(List<InformationBean> beans) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (InformationBean bean : beans) {
				ContentValues values = new ContentValues();
				values.put("id", bean.getId());
				values.put("title", bean.getTitle());
				values.put("summary", bean.getSummary());
				values.put("time", bean.getTime());
				// replace deletes any row with the same id and inserts this one, so a re-fetched
				// item updates instead of duplicating.
				db.replace("information", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 全部缓存的资讯，最新的在前
	 */
	public synchronized List<InformationBean> getInformationList() {
		List<InformationBean> list = new ArrayList<InformationBean>();
		Cursor cursor = getReadableDatabase().query("information",
				new String[] { "id", "title", "summary", "time" }, null, null,
				null, null, "time DESC");
		while (cursor.moveToNext()) {
			InformationBean bean = new InformationBean();
			bean.setId(cursor.getString(0));
			bean.setTitle(cursor.getString(1));
			bean.setSummary(cursor.getString(2));
			bean.setTime(cursor.getString(3));
			list.add(bean);
		}
		cursor.close();
		return list;
	}
}
