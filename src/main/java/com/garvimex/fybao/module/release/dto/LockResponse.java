/*
 * Holds the lock status returned by the lock check, with the codes NOTLOCKED (1), LOCKED (2) and
 * LOCKEDANDONLY (3), next to the fields inherited from BaseResponse.
 */
package com.garvimex.fybao.module.release.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 判断是否可以锁的接口
 */

public class LockResponse extends BaseResponse {
    public static final int NOTLOCKED = 1;   //未被锁
    public static final int LOCKED = 2;      //已被锁
    public static final int LOCKEDANDONLY = 3;

    private int lockStatus;   //锁状态

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }
}
