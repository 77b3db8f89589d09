/*
 * Holds a building's lock status and its room map from the server, plus a Serializable wrapper so
 * the map can go into an Intent extra.
 */
package com.garvimex.fybao.module.release.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 某楼栋的锁定状态（1 未锁）和它的房号表（分组 -> 房号）
 */
public class RoomListResponse extends BaseResponse {

    private int lockStatus;
    /**
     * Keys are group names and values are the room numbers in each group; the map is null until
     * set.
     */
    private Map<String, List<String>> rooms;

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public Map<String, List<String>> getRooms() {
        return rooms;
    }

    public void setRooms(Map<String, List<String>> rooms) {
        this.rooms = rooms;
    }

    /**
     * 把房号表包起来作为 extra 交给选房号页
     */
    public static class SerializableMap implements Serializable {
        /**
         * The wrapper holds the map by reference; whether it serializes depends on the concrete
         * Map and List types, such as HashMap and ArrayList, being Serializable.
         */
        private Map<String, List<String>> map;

        public Map<String, List<String>> getMap() {
            return map;
        }

        public void setMap(Map<String, List<String>> map) {
            this.map = map;
        }
    }
}
