/*
 * Paging fields sit beside the inherited GameInfo fields; orderType is a String, so callers pass
 * the key text such as "100".
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

/**
 * 订单记录请求：页码、每页条数、订单类型（0 全部，100 成功，101 失败）
 */
public class OrderRequest extends GameInfo {

    private static final long serialVersionUID = 1L;

    public int current;
    public int size;
    public String orderType;
}
