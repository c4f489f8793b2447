/*
 * Keeps a local SQLite record of each navigation trip in the foot_mark table and moves every row
 * through its life. A row is inserted when a route is planned, updated while the vehicle moves and
 * when navigation ends, read back for upload or display, and marked synced or deleted once the
 * server answers. Rows belong to the logged-in user id, or to the device uuid when no user id is
 * present, and most queries filter on that owner. The shared singleton holds
 * currentNavigationCode, the trip in progress, so that listing methods skip the row still being
 * written. Login and logout both wipe every row.
 */
package net.fennora.sytaren.amap3d.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.amap3d.database.YoungSQLiteOpenHelper;
import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.amap3d.database.model.FootMarkResult;
import net.fennora.sytaren.common.httpapi.response.FootMarkResponse;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MyUuid;

public class UserFootMarkDao {

    /**
     * Code of the trip being navigated right now. addRoutePlanInfo sets it, and
     * clearOnNavigationCode and queryItem reset it to empty. getNoSyncServiceData and
     * queryAllFromFootMark compare against it so the unfinished row is neither listed nor deleted
     * as invalid. An empty value means no trip is in progress.
     */
    public String currentNavigationCode = "";

    /**
     * Public static, so the instance can be read directly as well as through get(); it stays null
     * until get() first runs.
     */
    public static UserFootMarkDao instance;

    /**
     * Creates the shared instance lazily. The second null check inside the class lock stops two
     * threads that both saw null from each building an object.
     */
    public static UserFootMarkDao get() {
        if (instance == null) {
            synchronized (UserFootMarkDao.class) {
                if (instance == null) {
                    instance = new UserFootMarkDao();
                }
            }
        }
        return instance;
    }

    /**
     * 写入导航初步数据
     *
     * @param context   上下文
     * @param footMarkModel 本地数据model
     */
    public synchronized void addRoutePlanInfo(Context context, @NonNull FootMarkModel footMarkModel) {
        // Recorded before the insert is tried, so the listing methods skip this code even if the
        // insert below fails.
        currentNavigationCode = footMarkModel.getNavigation_code();
        // An empty result means no user is logged in, and the row is then tagged with the device
        // uuid instead.
        String userId = Accounts.getUserId(context);
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("navigation_code", footMarkModel.getNavigation_code()); // 本次导航code
                values.put("est_distance", footMarkModel.getEst_distance());  // 预计距离
                values.put("est_toll_cost", footMarkModel.getEst_toll_cost()); // 预计过路费
                values.put("est_time", footMarkModel.getEst_time());       // 预计时间
                values.put("route_type", footMarkModel.getRoute_type());      // 路径类型
                // New trips start unsynced (0). onNavigationCompleteSuccess or markSynced later
                // set 1, and getNoSyncServiceData returns only rows still at 0.
                values.put("sync_service", 0);   // 是否同步 0否 1是
                values.put("order_id", footMarkModel.getOrder_id()); // 导航订单code
                values.put("navigation_start_time", footMarkModel.getNavigation_start_time()); // 导航开始时间
                // Only one of uuid or user_id is written, matching the column that the query
                // methods pick when they read back for the same owner.
                if (TextUtils.isEmpty(userId)) {
                    values.put("uuid", MyUuid.getUuid(context)); // uuid
                } else {
                    values.put("user_id", userId);   // 用户id
                }
                // A null or empty origin name is replaced by a fixed placeholder, so stored trips
                // always have a start label.
                values.put("origin_name", TextUtils.isEmpty(footMarkModel.getOrigin_name()) ? "无名道路" : footMarkModel.getOrigin_name());
                db.insert("foot_mark", null, values);
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * 更新最高速度、导航结束时间和终点名称
     * */
    public synchronized void updateOnLocationMove(Context context, @NonNull FootMarkModel footMarkModel) {
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("max_speed", footMarkModel.getMax_speed()); // 最高速度
                values.put("navigation_end_time", footMarkModel.getNavigation_end_time()); // 导航结束时间
                String destinationName = footMarkModel.getDestination_name();
                // The destination is written only when known, so a name stored earlier is not
                // blanked by a later location update that lacks one.
                if (!TextUtils.isEmpty(destinationName)) {
                    values.put("destination_name", destinationName);
                }
                // Rows are matched by navigation code alone, not by owner; if no row has the code,
                // nothing changes. Speed and end time are replaced rather than compared, so the
                // model must already carry the highest speed seen so far.
                db.update("foot_mark", values, String.format("%s = ?", "navigation_code"), new String[]{footMarkModel.getNavigation_code()});
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * 清除当前缓存的code
     * */
    public void clearOnNavigationCode() {
        // Only the in-memory code is cleared. The row stays in the table as it is, and later
        // listings apply the abandoned-row filter to it like any other row.
        this.currentNavigationCode = "";
    }

    /**
     * 导航完成后标记为已同步，并更新起点和终点名称
     */
    public synchronized void onNavigationCompleteSuccess(Context context, String navigationCode, String originName, String destName) {
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                // Setting 1 takes the trip out of getNoSyncServiceData results. The names below
                // are written only if non-empty; otherwise the values stored by addRoutePlanInfo
                // or updateOnLocationMove are kept.
                values.put("sync_service", 1); // 是否同步 0否 1是
                if (!TextUtils.isEmpty(originName)) {
                    values.put("origin_name", originName); // 起点名称
                }
                if (!TextUtils.isEmpty(destName)) { // 终点名称
                    values.put("destination_name", destName);
                }
                db.update("foot_mark", values, String.format("%s = ?", "navigation_code"), new String[]{navigationCode});
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess(Context context) {
        // Locks the same monitor as the synchronized methods, so the wipe cannot interleave with
        // an insert or update. The delete has no where clause, so it removes the rows of every
        // owner, both user_id rows and uuid rows.
        synchronized (UserFootMarkDao.this) {
            try {
                SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
                if (db.isOpen()) {
                    // 删除所有数据
                    db.delete("foot_mark", null, null);
                }
            } catch (Exception e) {
                L.e("UserFootMarkDao", e);
            }
        }
    }

    /**
     * 退出登录
     */
    public void loginOut(Context context) {
        // Same full wipe under the same lock as onLoginSuccess, so nothing from this session
        // remains for the next owner.
        synchronized (UserFootMarkDao.this) {
            try {
                SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
                if (db.isOpen()) {
                    // 删除所有数据
                    db.delete("foot_mark", null, null);
                }
            } catch (Exception e) {
                L.e("UserFootMarkDao", e);
            }
        }
    }

    /**
     * 更新导航完成之后的数据，并返回该条记录
     */
    @Nullable
    public FootMarkModel queryItem(Context context, String completeType,
                                   int rePlanCount, float distance, String navigationCode) {
        // Cleared before anything else, so from here on the listing methods treat this trip like
        // any other row, even if the update below fails.
        currentNavigationCode = "";

        // The database is opened outside the try block, so a failure to open it reaches the caller
        // instead of being logged.
        SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        String userId = Accounts.getUserId(context);
        FootMarkModel marks = null;
        try {
            if (db.isOpen()) {
                // The update and the read-back run in one transaction, so the returned model
                // reflects the values just written.
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("complete_type", completeType);
                values.put("re_plan_count", rePlanCount);
                values.put("distance", distance);
                // When a user is logged in, the row is moved to the account: user_id is set and
                // uuid blanked. A trip started as a guest is then found by user_id queries and no
                // longer by uuid queries.
                if (!TextUtils.isEmpty(userId)) {
                    values.put("user_id", userId);
                    values.put("uuid", "");
                }
                // Matches on navigation_code alone. If no row has the code, nothing is updated,
                // the query below finds nothing, and null is returned.
                db.update("foot_mark",
                        values,
                        String.format("%s = ?", "navigation_code"),
                        new String[]{navigationCode});
                try (
                        Cursor cursor = db.query("foot_mark",
                                new String[]{"*"}, String.format("%s = ?", "navigation_code"),
                                new String[]{navigationCode}, null, null, null, null)) {
                    // Only the first matching row is read.
                    if (cursor.moveToNext()) {
                        float est_distance = cursor.getFloat(cursor.getColumnIndex("est_distance")); // 预计距离
                        int est_toll_cost = cursor.getInt(cursor.getColumnIndex("est_toll_cost")); // 预计过路费
                        float est_time = cursor.getFloat(cursor.getColumnIndex("est_time")); // 预计时间
                        String route_type = cursor.getString(cursor.getColumnIndex("route_type")); // 路径类型
                        int strategy = cursor.getInt(cursor.getColumnIndex("strategy")); // 偏好规划策略
                        String uuid = cursor.getString(cursor.getColumnIndex("uuid")); // UUID
                        String userId1 = cursor.getString(cursor.getColumnIndex("user_id")); // 用户id
                        String navigation_code = cursor.getString(cursor.getColumnIndex("navigation_code")); // 本次导航code
                        String origin_name = cursor.getString(cursor.getColumnIndex("origin_name")); // 起点名称
                        String destination_name = cursor.getString(cursor.getColumnIndex("destination_name")); // 终点名称
                        float distance1 = cursor.getFloat(cursor.getColumnIndex("distance")); // 里程数
                        int re_plan_count = cursor.getInt(cursor.getColumnIndex("re_plan_count")); // 偏航重新规划次数
                        String complete_type = cursor.getString(cursor.getColumnIndex("complete_type")); // 导航完成类型
                        float max_speed = cursor.getFloat(cursor.getColumnIndex("max_speed")); // 最高航路速度
                        long navigation_start_time = cursor.getLong(cursor.getColumnIndex("navigation_start_time")); // 导航开始时间
                        long navigation_end_time = cursor.getLong(cursor.getColumnIndex("navigation_end_time")); // 导航结束时间

                        marks = new FootMarkModel();
                        marks.setEst_distance(est_distance);
                        marks.setEst_toll_cost(est_toll_cost);
                        marks.setEst_time(est_time);
                        marks.setRoute_type(route_type);
                        marks.setRe_plan_count(re_plan_count);
                        marks.setStrategy(strategy);
                        marks.setUuid(uuid);
                        marks.setUser_id(userId1);
                        marks.setNavigation_code(navigation_code);
                        marks.setOrigin_name(origin_name);
                        marks.setDestination_name(destination_name);
                        marks.setDistance(distance1);
                        marks.setMax_speed(max_speed);
                        marks.setComplete_type(complete_type);
                        marks.setNavigation_start_time(navigation_start_time);
                        marks.setNavigation_end_time(navigation_end_time);
                    }
                }
                // Commits only after both the update and the read succeed. On an exception,
                // finally ends the transaction without this mark, so the update is rolled back.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        } finally {
            // Ending is needed only when beginTransaction ran, that is when the database was open.
            // Ending without setTransactionSuccessful rolls back.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        // Null when no row matches the code, when the database is not open, or after a caught
        // failure.
        return marks;
    }

    /**
     * 获取未同步的数据，并删除无效的记录
     */
    public synchronized @NonNull
    List<FootMarkModel> getNoSyncServiceData(Context context) {
        List<FootMarkModel> dataList = new ArrayList<>();
        List<String> deleteNavigationCode = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                // Same owner choice as addRoutePlanInfo: user_id when logged in, otherwise the
                // device uuid.
                String columnName = "user_id";
                if (TextUtils.isEmpty(userId)) {
                    columnName = "uuid";
                    userId = MyUuid.getUuid(context);
                }

                // Selects the owner's unsynced rows (sync_service 0) with the newest start time
                // first, and the returned list keeps that order.
                try (
                        Cursor cursor = db.query("foot_mark",
                                new String[]{"*"}, String.format("%s = ? AND %s = ?", columnName, "sync_service"),
                                new String[]{userId, Integer.toString(0)}, null, null, "navigation_start_time DESC", null)) {
                    while (cursor.moveToNext()) {
                        String navigation_code = cursor.getString(cursor.getColumnIndex("navigation_code"));
                        // The trip still being navigated is skipped before the validity check. Its
                        // row may still have a zero end time or speed, and it must not be deleted.
                        if (!TextUtils.isEmpty(currentNavigationCode)
                                && (currentNavigationCode.equals(navigation_code))) continue;

                        float est_distance = cursor.getFloat(cursor.getColumnIndex("est_distance")); // 预计距离
                        int est_toll_cost = cursor.getInt(cursor.getColumnIndex("est_toll_cost")); // 预计过路费
                        float est_time = cursor.getFloat(cursor.getColumnIndex("est_time")); // 预计时间
                        String route_type = cursor.getString(cursor.getColumnIndex("route_type")); // 路径类型
                        int re_plan_count = cursor.getInt(cursor.getColumnIndex("re_plan_count")); // 偏航重新规划次数
                        int strategy = cursor.getInt(cursor.getColumnIndex("strategy")); // 偏好规划策略
                        String uuid = cursor.getString(cursor.getColumnIndex("uuid")); // UUID
                        String userId1 = cursor.getString(cursor.getColumnIndex("user_id")); // 用户id
                        String origin_name = cursor.getString(cursor.getColumnIndex("origin_name")); // 起点名称
                        String destination_name = cursor.getString(cursor.getColumnIndex("destination_name")); // 终点名称
                        String complete_type = cursor.getString(cursor.getColumnIndex("complete_type")); // 导航完成类型
                        float distance = cursor.getFloat(cursor.getColumnIndex("distance")); // 里程数
                        float max_speed = cursor.getFloat(cursor.getColumnIndex("max_speed")); // 最高航路速度
                        long navigation_start_time = cursor.getLong(cursor.getColumnIndex("navigation_start_time")); // 导航开始时间
                        long navigation_end_time = cursor.getLong(cursor.getColumnIndex("navigation_end_time")); // 导航结束时间

                       // A row counts as abandoned when max speed, distance or end time is zero,
                       // or when distance is below 500. Its code is queued for deletion and left
                       // out of the list. Example: distance 320 with speed 40 is deleted; distance
                       // 500 with non-zero speed and end time is kept.
                       if(max_speed == 0 || distance == 0 || navigation_end_time == 0
                               || (distance != 0 && distance < (float) 500)) { // 导航缓存如果小于500m 去除订单
                           // 当 速度 或 距离 等于零导航取消计算相关数据
                           deleteNavigationCode.add(navigation_code);
                           continue;
                       }

                        FootMarkModel marks = new FootMarkModel();
                        marks.setEst_distance(est_distance);
                        marks.setEst_toll_cost(est_toll_cost);
                        marks.setEst_time(est_time);
                        marks.setRoute_type(route_type);
                        marks.setRe_plan_count(re_plan_count);
                        marks.setStrategy(strategy);
                        marks.setUuid(uuid);
                        marks.setUser_id(userId1);
                        marks.setNavigation_code(navigation_code);
                        marks.setOrigin_name(origin_name);
                        marks.setDestination_name(destination_name);
                        marks.setDistance(distance);
                        marks.setMax_speed(max_speed);
                        // An empty complete type is sent as "unexpected". In the shown code only
                        // queryItem writes that column, so this covers trips that never passed
                        // through it.
                        if (TextUtils.isEmpty(complete_type)) {
                            complete_type = "unexpected";
                        }
                        marks.setComplete_type(complete_type);
                        marks.setNavigation_start_time(navigation_start_time);
                        marks.setNavigation_end_time(navigation_end_time);
                        dataList.add(marks);
                    }
                    // Deletions run after the cursor has been fully read and inside the same
                    // transaction, so they take effect only if the transaction commits.
                    if (!deleteNavigationCode.isEmpty()) {
                        for (String code : deleteNavigationCode) {
                            db.delete("foot_mark", String.format("%s = ?", "navigation_code"), new String[]{code});
                        }
                    }
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        } finally {
            // On any exception the deletions roll back, but dataList keeps the rows added before
            // the failure and is still returned.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        // Never null; the list is empty when the database is not open or no row qualifies.
        return dataList;
    }

    /**
     * Counts all of the owner's rows, synced or not. That includes the trip in progress and rows
     * the listing methods would delete, so the number can exceed their list sizes. It uses the
     * readable database and takes no lock, and returns 0 on failure.
     */
    public int queryNativeCount(Context context) {
        String userId = Accounts.getUserId(context);
        int count = 0;
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getReadableDatabase();

            if (db.isOpen()) {
                String columnName = "user_id";
                if (TextUtils.isEmpty(userId)) {
                    columnName = "uuid";
                    userId = MyUuid.getUuid(context);
                }
                // The column name joined into the SQL is one of two fixed literals, while the
                // owner value goes in as a bound argument.
                try (Cursor cursor2 = db.rawQuery("select count(*) from foot_mark where " + columnName + " = ?", new String[]{userId})) {
                    if (cursor2.moveToNext()) {
                        count = cursor2.getInt(0);
                    }
                }
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
        return count;
    }

    /**
     * 获取所有本地数据
     *
     * @param context 上下文
     * @return 数据列表
     */
    public synchronized @NonNull
    FootMarkResult queryAllFromFootMark(Context context) {
        // Returned even when the database is closed or a failure occurs. In that case this method
        // sets neither its distance nor its list.
        FootMarkResult footMarkResult = new FootMarkResult();
        List<FootMarkModel> dataList = new ArrayList<>();
        List<String> deleteNavigationCode = new ArrayList<>();
        SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        String userId = Accounts.getUserId(context);
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                // An int accumulator. Compound += with a float narrows back to int after every
                // addition, so each step truncates. Example: 0 + 1200.7 gives 1200, then 1200 +
                // 800.6 gives 2000.
                int distance = 0;
                String columnName = "user_id";
                if (TextUtils.isEmpty(userId)) {
                    columnName = "uuid";
                    userId = MyUuid.getUuid(context);
                }

                // All of the owner's rows, synced or unsynced, with the newest start time first.
                try ( Cursor cursor = db.query("foot_mark",
                        new String[]{"*"}, String.format("%s = ?", columnName),
                        new String[]{userId}, null, null, "navigation_start_time DESC", null)) {
                    while (cursor.moveToNext()) {
                        String navigation_code = cursor.getString(cursor.getColumnIndex("navigation_code")); // 本次导航code
                        // Skipping the current trip here keeps it out of both the list and the
                        // deletion queue.
                        if (!TextUtils.isEmpty(currentNavigationCode)
                                && (currentNavigationCode.equals(navigation_code))) continue;
                        String uuid = cursor.getString(cursor.getColumnIndex("uuid")); // UUID
                        String userId1 = cursor.getString(cursor.getColumnIndex("user_id")); // 用户id
                        String origin_name = cursor.getString(cursor.getColumnIndex("origin_name")); // 起点名称
                        String destination_name = cursor.getString(cursor.getColumnIndex("destination_name")); // 终点名称
                        float distance1 = cursor.getFloat(cursor.getColumnIndex("distance")); // 里程数
                        float max_speed = cursor.getFloat(cursor.getColumnIndex("max_speed")); // 最高航路速度
                        long navigation_start_time = cursor.getLong(cursor.getColumnIndex("navigation_start_time")); // 导航开始时间
                        long navigation_end_time = cursor.getLong(cursor.getColumnIndex("navigation_end_time")); // 导航结束时间

                        // Same abandoned-row rule as getNoSyncServiceData. This scan also covers
                        // synced rows, so a synced trip with distance under 500 is deleted too.
                        if (max_speed == 0 || distance1 == 0 || navigation_end_time == 0
                                || (distance1 != 0 && distance1 < (float) 500)) {  // 导航缓存如果小于500m 去除订单
                            // 当 速度 或 距离 等于零导航取消计算相关数据
                            deleteNavigationCode.add(navigation_code);
                            continue;
                        }

                        // Only identity, names, distance, speed and times are copied. Estimate,
                        // route, strategy and completion fields stay unset on these models.
                        FootMarkModel marks = new FootMarkModel();
                        marks.setUuid(uuid);
                        marks.setUser_id(userId1);
                        marks.setNavigation_code(navigation_code);
                        marks.setOrigin_name(origin_name);
                        marks.setDestination_name(destination_name);
                        marks.setDistance(distance1);
                        marks.setMax_speed(max_speed);
                        marks.setNavigation_start_time(navigation_start_time);
                        marks.setNavigation_end_time(navigation_end_time);
                        dataList.add(marks);
                        distance += distance1;
                    }
                    // The total covers only the rows kept in the list; queued deletions do not
                    // count.
                    footMarkResult.setDistance(distance);
                    footMarkResult.setNativeData(dataList);
                }

                // Queued deletions are applied in the same transaction and kept only if
                // setTransactionSuccessful below is reached.
                if (!deleteNavigationCode.isEmpty()) { // 删除规则判断
                    for (String code : deleteNavigationCode) {
                        db.delete("foot_mark", String.format("%s = ?", "navigation_code"), new String[]{code});
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return footMarkResult;
    }

    /**
     * 添加服务器数据
     */
    public synchronized void addFromService(Context context, @Nullable List<FootMarkResponse.NaviHistory> naviHistoryList) throws IllegalStateException {
        // A null or empty list returns before the database is touched.
        if (naviHistoryList == null || naviHistoryList.isEmpty()) return;
        String userId = Accounts.getUserId(context);
        SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                // One ContentValues is reused for every inserted row. The owner key is put once,
                // up front, and each insert puts the same set of other keys again, so no value
                // from an earlier row survives into a later one.
                ContentValues values = new ContentValues();
                if (TextUtils.isEmpty(userId)) {
                    values.put("uuid", MyUuid.getUuid(context));
                } else {
                    values.put("user_id", userId);
                }

                for (FootMarkResponse.NaviHistory naviHistory : naviHistoryList) {
                    String naviCode = naviHistory.getNavi_code();
                    // 本地已存在该导航code时不再插入
                    try (
                            Cursor cursor = db.query("foot_mark",
                                    new String[]{"*"}, String.format("%s = ?", "navigation_code"),
                                    new String[]{naviCode}, null, null, null, null)
                    ) {
                        // Inserts only codes not already in the table, whatever their owner. An
                        // existing local row with the same code keeps its values and its sync
                        // state.
                        if (!cursor.moveToNext()) {
                            // 本地insert数据
                            values.put("navigation_code", naviCode); // 本次导航code
                            values.put("origin_name", naviHistory.getOrigin_name()); // 起点名称
                            values.put("destination_name", naviHistory.getDestination_name()); // 终点名称
                            values.put("distance", naviHistory.getDistance());    // 里程数
                            values.put("max_speed", naviHistory.getMax_sph());      // 最高速度
                            values.put("navigation_start_time", naviHistory.getStart_time()); // 导航开始时间
                            // 导航结束时间(开始时间+耗时)
                            values.put("navigation_end_time", naviHistory.getSpend_time() + naviHistory.getStart_time());
                            // Server rows are stored as already synced, so getNoSyncServiceData
                            // never returns them for upload.
                            values.put("sync_service", 1);   // 是否同步 0否 1是
                            db.insert("foot_mark", null, values);
                        }
                    }
                }
                // All inserts commit together; if any step throws, none of them are kept.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }


    /**
     * 处理上传结果：删除无效数据，标记有效数据为已同步
     */
    public synchronized void disposeFootMarkResponse(Context context, @Nullable FootMarkResponse.Reupload reupload) {
        // A null reupload is ignored.
        if (reupload == null) return;
        // Invalid codes are deleted first and valid ones are marked afterwards. A code present in
        // both lists is deleted, and the later update then finds no row. Both calls re-enter the
        // monitor already held here.
        delete(context, reupload.getInvalid()); // 1.删除无效的数据
        markSynced(context, reupload.getValid()); // 2.更新有效数据
    }

    /**
     * 删除指定导航code的本地数据
     */
    public void delete(Context context, @Nullable List<String> navigationCodes) {
        // A null or empty list returns before the database is opened.
        if (navigationCodes == null || navigationCodes.isEmpty()) return;
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                // One delete per code with no transaction, so a failure part-way keeps the
                // deletions already done. A code with no row changes nothing.
                for (String code : navigationCodes) {
                    db.delete("foot_mark", String.format("%s = ?", "navigation_code"), new String[]{code});
                }
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * 上传数据成功更新本地标志位
     */
    public final synchronized void markSynced(Context context, @Nullable List<String> validNavigationCode) {
        // A null or empty list returns without opening the database.
        if (validNavigationCode == null || validNavigationCode.isEmpty()) return;
        SQLiteDatabase db = null;
        try {
            db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("sync_service", 1);
                // One update per code with no transaction. A code missing locally changes nothing,
                // and a failure part-way keeps the rows already marked.
                for (String code : validNavigationCode) {
                    db.update("foot_mark", values, String.format("%s = ?", "navigation_code"), new String[]{code});
                }
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * Wraps a single code in a one-element list so it goes through the list overload and its
     * empty-list check.
     */
    public void delete(Context context, String navigationCode) {
        List<String> navigationCodes = new ArrayList<>();
        navigationCodes.add(navigationCode);
        delete(context, navigationCodes);
    }
}
