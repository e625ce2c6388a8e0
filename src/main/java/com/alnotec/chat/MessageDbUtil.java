/*
 * Stores chat messages in SQLite, one table per name passed in, creating the table on first use.
 * saveMessage and loadMessages both call createTableIfNotExists first; saveMessage inserts a row
 * or updates the one with the same messageId, and loadMessages reads rows by time descending,
 * keeping only those saved under the logged-in member's id. sendState is written and read only
 * when the database version is not 1, matching DbHelper.onUpgrade, which adds that column to an
 * existing table. updateField changes one column on rows matching another.
 */
package com.alnotec.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnotec.model.ChatMessage;
import com.alnotec.util.AppConfig;
import com.alnotec.util.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDbUtil {
    /**
     * 创建聊天记录表
     *
     * @param db
     */
    public static void createTableIfNotExists(SQLiteDatabase db, String tableName) {
        // count(*) is "0" or "1"; only "0" leads to CREATE TABLE, so repeat calls change nothing.
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String count = cursor.getString(cursor.getColumnIndex("count(*)"));
                if (count.equals("0")) {
                    // Every column is VARCHAR except sendState and there is no key, so one row per
                    // messageId rests on saveMessage's lookup.
                    db.execSQL("CREATE TABLE '" + tableName + "' (messageId VARCHAR(100),userid VARCHAR(50),messageType VARCHAR(20)," +
                            "messageSendType VARCHAR(20),text VARCHAR(20),imgOriginal VARCHAR(100),imgThumbnail VARCHAR(100)," +
                            "voice VARCHAR(100),voiceLength VARCHAR(20),mapUrl VARCHAR(20)," +
                            "poi VARCHAR(20),lat VARCHAR(20),lng VARCHAR(20),time VARCHAR(20),sendState BOOLEAN)");
                } else if (count.equals("1")) {

                }
            }
            cursor.close();
        }
    }

    public static void updateField(SQLiteDatabase db, String userId, String fieldNameTwo, String fieldValueTwo, String fieldName, String fieldValue) {
        /*
         * ContentValues 是一个和HashMap差不多的存储数据的容器 put时 第一个参数为键（表的字段) 比如name 第二个参数为 值 比如
		 * “张三” 就等同于 键值对 比如 name:"张三"
		 */
        ContentValues vals = new ContentValues();
		/*
         * 更新的where子句，查询条件
		 */
        String[] whereArgs = new String[]{fieldValueTwo};
        // Example: updateField(db, "u1", "messageId", "m9", "sendState", "1") sets sendState to
        // "1" in table u1 on rows whose messageId is "m9"; only the match value is bound, column
        // names go into the SQL as given.
        vals.put(fieldName, fieldValue);
		/*
         * String table, 要更新的表 ContentValues values = null, 要更新的数据 String
		 * whereClause = null, 更新数据的条件 String[] whereArgs = null更新数据的条件的参数
		 */
        db.update("'" + userId + "'", vals, fieldNameTwo + "=?", whereArgs);
    }

    public static boolean saveMessage(SQLiteDatabase db, String tableName, ChatMessage messages, String messageId) {
        boolean flag = true;
        ContentValues cv = new ContentValues();

        // id,userId,messageType,messageSendType,text,imgOriginal,imgThumbnail,voice,mapUrl,poi,lat,lng
        cv.put("messageId", messageId);
        // userid is always the logged-in member; loadMessages skips rows with any other userid, so
        // each login sees only its own rows.
        cv.put("userid", AppConfig.UserSession.getMemberId());
        cv.put("messageType", messages.getMessageType());
        // Optional fields are put only when ValidateUtils.areAllNotEmpty accepts them; on an
        // update, a column left out keeps its stored value.
        if (ValidateUtils.areAllNotEmpty(messages.getMessageType())) {
            cv.put("messageType", messages.getMessageType());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getMessageSendType())) {
            cv.put("messageSendType", messages.getMessageSendType());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getText())) {
            cv.put("text", messages.getText());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getImgOriginal())) {
            cv.put("imgOriginal", messages.getImgOriginal());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getImgThumbnail())) {
            cv.put("imgThumbnail", messages.getImgThumbnail());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getVoice())) {
            cv.put("voice", messages.getVoice());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getVoiceLength())) {
            cv.put("voiceLength", messages.getVoiceLength());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getMapUrl())) {
            cv.put("mapUrl", messages.getMapUrl());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getPoi())) {
            cv.put("poi", messages.getPoi());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getLat())) {
            cv.put("lat", messages.getLat());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getLng())) {
            cv.put("lng", messages.getLng());
        }
        if (ValidateUtils.areAllNotEmpty(messages.getTime())) {
            cv.put("time", messages.getTime());
        }

        // At version 1 sendState is left out of the row entirely.
        if (db.getVersion() != 1) {
            if (ValidateUtils.areAllNotEmpty(messages.getSendState())) {
                cv.put("sendState", messages.getSendState());
            }
        }

        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName)});
        // A null cursor means the lookup failed; nothing is written and false is returned.
        if (cursor != null) {
            cursor.close();
            createTableIfNotExists(db, tableName);
            // Existence is decided by messageId alone.
            Cursor existCursor = db.rawQuery("select t.messageId from '" + tableName + "' t where t.messageId in(?)", new String[]{String.valueOf(messageId)});
            boolean isExistMessage = existCursor.moveToFirst();
            existCursor.close();

            // Returns true after an insert and false after updating an existing row; the insert's
            // own result is not checked.
            if (!isExistMessage) {
                db.insert("'" + tableName + "'", null, cv);
            } else {
                db.update("'" + tableName + "'", cv, "messageId=?", new String[]{messageId});
                flag = false;
            }

        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * 加载消息
     *
     * @param db
     * @param userId
     * @return
     */
    public static List<ChatMessage> loadMessages(SQLiteDatabase db, String userId) {
        // 实例化消息存放的集合
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        createTableIfNotExists(db, userId);
        // The userId argument is the table name, as tableName is in saveMessage; time is VARCHAR,
        // so the descending order is text order.
        Cursor c = db.rawQuery("select * from '" + userId + "' t order by  t.time desc", null);
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String getUserid = c.getString(c.getColumnIndex("userid"));
                // Rows with an empty userid or another member's id are skipped, so the list can be
                // shorter than getCount.
                if (!(ValidateUtils.areAllNotEmpty(getUserid) && getUserid.equals(AppConfig.UserSession.getMemberId()))) {
                    continue;
                }

                ChatMessage chatMessage = new ChatMessage();

                chatMessage.setMessageId(c.getString(c.getColumnIndex("messageId")));
                String messageType = c.getString(c.getColumnIndex("messageType"));
                chatMessage.setMessageType(messageType);
                chatMessage.setMessageSendType(c.getString(c.getColumnIndex("messageSendType")));
                chatMessage.setTime(c.getString(c.getColumnIndex("time")));

                // Read only past version 1, as saveMessage writes it.
                if (db.getVersion() != 1) {
                    chatMessage.setSendState(c.getString(c.getColumnIndex("sendState")));
                }

                // Only text, voice, img and lbs rows get type fields; other types keep just id,
                // type, send type, time and sendState.
                if (messageType.equals("text"))
                    chatMessage.setText(c.getString(c.getColumnIndex("text")));
                if (messageType.equals("voice")) {
                    chatMessage.setVoice(c.getString(c.getColumnIndex("voice")));
                    chatMessage.setVoiceLength(c.getString(c.getColumnIndex("voiceLength")));
                }
                if (messageType.equals("img")) {
                    chatMessage.setImgOriginal(c.getString(c.getColumnIndex("imgOriginal")));
                    chatMessage.setImgThumbnail(c.getString(c.getColumnIndex("imgThumbnail")));
                }
                if (messageType.equals("lbs")) {
                    chatMessage.setMapUrl(c.getString(c.getColumnIndex("mapUrl")));
                    chatMessage.setLat(c.getString(c.getColumnIndex("lat")));
                    chatMessage.setLng(c.getString(c.getColumnIndex("lng")));
                    chatMessage.setPoi(c.getString(c.getColumnIndex("poi")));
                }

                list.add(chatMessage);
            }

        }
        c.close();

        return list;

    }
}
