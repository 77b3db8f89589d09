/*
 * Keeps a shared estimate of server time: syncServerTime stores a server timestamp with the
 * elapsed-realtime clock reading at that moment, and getCurrentServerTime adds the time elapsed
 * since then. Until a positive timestamp is stored, callers get the device wall clock.
 */
package com.garvimex.fybao.encrypt;

import android.os.SystemClock;

/**
 * <p>
 * 服务器时间
 * </p>
 */
public class ServerTimeClient
{

    private static boolean syncServerTimeOk = false; // 是否已成功同步时间
    private static long serverTimeMilliSecond = 0;

    /**
     * Elapsed-realtime reading at the last sync; it is unaffected by wall-clock changes.
     */
    private static long startCurrentTimeMilliSecond = 0;

    /**
     * 方法说明：用作同步服务器时间。
     *
     * @param serverTime 服务器时间 存在则同步，反之亦之。
     */
    public static void syncServerTime (long serverTime)
    {

        // 本地数据更新操作
        serverTimeMilliSecond = serverTime;
        startCurrentTimeMilliSecond = SystemClock.elapsedRealtime();
        // Non-positive values are still stored but mark the sync as failed, so reads fall back to
        // the device clock.
        if (serverTime <= 0)
        {
            syncServerTimeOk = false;
        }
        else
        {
            syncServerTimeOk = true;
        }
    }

    /**
     * 获取服务器时间的毫秒数
     */
    public static long getCurrentServerTime ()
    {
        long currentTime = 0;
        if (isSyncServerTimeOk())
        {
            // 自同步起经过的毫秒数
            long diffTime = SystemClock.elapsedRealtime() - startCurrentTimeMilliSecond;
            // Example: synced at 1,000,000 ms when elapsed was 5,000; read at elapsed 8,000 gives
            // 1,003,000.
            currentTime = serverTimeMilliSecond + diffTime;
        }
        else
        {
            currentTime = System.currentTimeMillis();
        }
        return currentTime;
    }

    /**
     * 是否同步服务器时间success
     */

    public static boolean isSyncServerTimeOk ()
    {
        return syncServerTimeOk;
    }

}
