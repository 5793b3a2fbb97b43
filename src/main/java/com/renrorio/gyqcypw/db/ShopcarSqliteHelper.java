/*
 * Saves pending orders in SQLite as one shop_order row per shop and one order_item row per goods
 * line. addOrderList writes every order and line in one transaction, so a failure part way leaves
 * nothing saved. Nothing in this class reads the tables back.
 */
package com.renrorio.gyqcypw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrorio.gyqcypw.beans.Order;

import java.util.List;

/**
 * 待提交订单的本地存储：店铺订单及其商品项
 */
public class ShopcarSqliteHelper extends SQLiteOpenHelper {

	public ShopcarSqliteHelper(Context context) {
		super(context, "shopcar.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shop_order (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, freight TEXT, totalPrice TEXT, e_uid TEXT, tel TEXT)");
		// order_id links each line to shop_order.id; no foreign key is declared, so the link rests
		// on addOrderList.
		db.execSQL("CREATE TABLE order_item (order_id INTEGER, count TEXT, goodsName TEXT, price TEXT, icon TEXT, nature TEXT, e_uid TEXT, gid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void addOrderList(List<Order> orders) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Order order : orders) {
				ContentValues values = new ContentValues();
				values.put("name", order.getName());
				values.put("freight", order.getFreight());
				values.put("totalPrice", order.getTotalPrice());
				values.put("e_uid", order.getE_uid());
				values.put("tel", order.getTel());
				// insert returns the new AUTOINCREMENT id, which the lines below store as
				// order_id; it is -1 if the insert fails.
				long orderId = db.insert("shop_order", null, values);
				// getOrderList must not be null, or the loop throws and the whole transaction
				// rolls back.
				for (Order item : order.getOrderList()) {
					ContentValues itemValues = new ContentValues();
					itemValues.put("order_id", orderId);
					itemValues.put("count", item.getCount());
					itemValues.put("goodsName", item.getGoodsName());
					itemValues.put("price", item.getPrice());
					itemValues.put("icon", item.getIcon());
					itemValues.put("nature", item.getNature());
					itemValues.put("e_uid", item.getE_uid());
					itemValues.put("gid", item.getGid());
					db.insert("order_item", null, itemValues);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
