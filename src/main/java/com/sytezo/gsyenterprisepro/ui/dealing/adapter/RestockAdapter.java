/*
 * Fills each restock row with the goods name, supplier, quantity, barcode and batch number from a
 * RowBean. Every field except the name gets a Chinese label prefix.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.adapter;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class RestockAdapter extends BaseQuickAdapter<RestockListApi.RowBean, BaseRecyclerHolder> {

    public RestockAdapter() {
        super(R.layout.adapter_restock);
    }

    @Override
    public void convert(BaseRecyclerHolder helper, RestockListApi.RowBean item) {
        helper.setText(R.id.tv_name, item.goodsName);
        // A row without orderVo shows the supplier label followed by an empty name instead of
        // throwing.
        helper.setText(R.id.tv_supplier, String.format("供应商：%s", item.orderVo == null ? "" : item.orderVo.sellerEntName));
        // %s turns the value into text, so a null num shows as "数量：null".
        helper.setText(R.id.tv_count, String.format("数量：%s", item.num));
        helper.setText(R.id.tv_code, String.format("条形码：%s", item.barcode));
        helper.setText(R.id.tv_batch, String.format("批次号：%s", item.batchNumber));
    }

}
