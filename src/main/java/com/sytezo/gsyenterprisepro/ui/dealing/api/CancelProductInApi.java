/*
 * Builds the cancel path for an outbound record, choosing the endpoint family by type and
 * appending the id as the last segment.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class CancelProductInApi implements IRequestApi {

    /**
     * Marked HttpIgnore so both fields only shape the path and are not sent as request parameters.
     */
    @HttpIgnore
    private int type;

    @HttpIgnore
    private String proId;

    public CancelProductInApi(int type, String proId) {
        this.type = type;
        this.proId = proId;
    }

    // The cancel endpoint depends on the outbound type; unknown types give an empty path
    @Override
    public String getApi() {
        // Types 0 and 2 share one endpoint, so type 2 with id "A1" gives
        // "erp/productoutbound/cancel/A1".
        if(type == 0 || type == 2){
            return "erp/productoutbound/cancel/"+proId;
        } else if(type == 1){
            return "erp/saleoutbound/cancel/"+proId;
        } else if (type == 4){
            return "erp/materialoutbound/cancel/"+proId;
        }
        return "";
    }
}
