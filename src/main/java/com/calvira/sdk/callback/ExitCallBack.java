/*
 * onExit carries no data, so the caller only learns that the player confirmed the exit.
 */
package com.calvira.sdk.callback;

/**
 * 退出游戏弹窗回调：玩家确认退出时调用
 */
public interface ExitCallBack {

    void onExit();
}
