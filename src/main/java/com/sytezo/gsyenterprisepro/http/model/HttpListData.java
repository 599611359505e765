/*
 * Types a paged reply whose payload bean carries one page of records and the paging counters;
 * hasItems treats a null list and an empty list alike.
 */
package com.sytezo.gsyenterprisepro.http.model;

import java.util.List;

/**
 * 分页回复：{"code":0,"msg":"...","data":{"records":[...],"total":N,"size":S,"current":C,"pages":P}}
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 本页数据 */
        private List<T> records;
        /** 总条数 */
        private int total;
        /** 每页条数 */
        private int size;
        /** 当前页码（从 1 开始） */
        private int current;
        /** 总页数 */
        private int pages;

        public List<T> getItems() {
            return records;
        }

        public boolean hasItems() {
            return records != null && !records.isEmpty();
        }

        public int getTotal() {
            return total;
        }

        /** 当前页已是最后一页（没有数据时也是） */
        public boolean isLastPage() {
            // Missing counters default to 0, so 0 >= 0 reports last page; current 2 of pages 3
            // gives false, and 3 of 3 gives true.
            return current >= pages;
        }
    }
}
