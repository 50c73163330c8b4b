/*
 * Names two game event kinds, each bound to a fixed integer code.
 */
package com.calvira.sdk.entity;

public enum GameEventType {
    /**
     * 通关
     */
    GAME_EVENT_TYPE_LEVEL(1),
    /**成就解锁*/
    GAME_EVENT_TYPE_UNLOCK_ACHIEVEMENT(2);
    private int eventType;
    GameEventType(int type) {
        eventType = type;
    }

}
