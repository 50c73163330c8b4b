/*
 * Paging state: start at page 1, call nextPage until isLastPage is true, and call resetPage to
 * reload; list holds only the current page.
 */
package com.calvira.sdk.entity;

/**
 * 分页数据：请求时给出页码和每页条数，服务器返回同样的字段和本页数据
 */
public class PageInfo<T> {

    public int current = 1;  // 当前页，从 1 开始
    public int size = 10;    // 每页条数
    public int pages;        // 总页数
    public T list;           // 本页数据

    public boolean isFirstPage() {
        return current <= 1;
    }

    public boolean isLastPage() {
        // pages is 0 until something sets it, so page 1 already counts as the last page before the
        // first response.
        return current >= pages;
    }

    public void nextPage() {
        current++;
    }

    public void resetPage() {
        current = 1;
    }
}
