/*
 * Types a paged reply whose payload bean carries one page of records, the paging counters and four
 * completion counters. The records and the four completion counters are read through getters.
 */
package com.sytezo.gsyenterprisepro.http.model;

import java.util.List;

/**
 * 带统计的分页回复：{"code":0,"msg":"...","data":{"records":[...],"total":N,"size":S,"current":C,"pages":P,
 * "totalCount":..,"doneCount":..,"missingCount":..,"lostCount":..}}
 */
public class HttpRZYListData<T> extends HttpData<HttpRZYListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 本页数据 */
        private List<T> records;
        private int total;
        private int size;
        private int current;
        private int pages;
        /** 已做次数（周排查） */
        private int totalCount;
        /** 已做次数（月调度） */
        private int doneCount;
        /** 缺失次数（月调度） */
        private int missingCount;
        /** 缺失次数（周排查） */
        private int lostCount;

        public List<T> getRecords() {
            return records;
        }

        /**
         * False both when records is absent from the reply and when it is an empty list.
         */
        public boolean hasRecords() {
            return records != null && !records.isEmpty();
        }

        /**
         * Any counter absent from the reply stays 0.
         */
        public int getTotalCount() {
            return totalCount;
        }

        public int getDoneCount() {
            return doneCount;
        }

        public int getMissingCount() {
            return missingCount;
        }

        public int getLostCount() {
            return lostCount;
        }
    }
}
