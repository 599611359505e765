/*
 * Gives the path for a cold storage info lookup and the RowBean returned by it, which holds one
 * record's storage and batch details.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class GoodsColdApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/warehousingorder/getWarehousingColdInfo";
    }

    public static final class RowBean implements Serializable {
        public String coldStorageEntId;
        public String storedInColdStorage;
        public String goodsName;
        public String proDate;
        public String coldStorageEntUniscid ;
        public String coldStorageName;
        public String selfCodStorage;
        /**
         * id is a primitive int that defaults to 0, while barcode and entId are declared Object
         * and are not bound to a fixed type.
         */
        public int id;
        public Object barcode;
        public String batchNumber;
        public Object entId;
    }
}
