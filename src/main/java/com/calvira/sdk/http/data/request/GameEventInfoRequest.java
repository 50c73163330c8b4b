/*
 * Adds no fields, so a game event carries exactly the role fields.
 */
package com.calvira.sdk.http.data.request;

/**
 * 游戏事件（升级、解锁成就）；升级时按角色信息提交，所以它就是一份角色信息
 */
public class GameEventInfoRequest extends UserGameRoleRequest {
	private static final long serialVersionUID = 2601597712853401002L;
}
