/*
 * Draws the answer options of one control-table item as check-mark rows showing each option's
 * name. The mark is filled for the option whose value equals the stored selection. ControlAdapter
 * sets that selection from the item's itemValue before handing over the options.
 */
package com.sytezo.gsyenterprisepro.ui.management.adapter;

import android.text.TextUtils;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.management.api.RzyTableApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ControlAnswerAdapter extends BaseQuickAdapter<RzyTableApi.Bean.OptionsBean, BaseRecyclerHolder> {
    private String selectedValue = "";

    public ControlAnswerAdapter() {
        super(R.layout.adapter_check_answer);
    }

    @Override
    public void convert(BaseRecyclerHolder helper, RzyTableApi.Bean.OptionsBean bean) {
        helper.setImageResource(R.id.iv_selected, bean.value.equals(selectedValue) ? R.mipmap.icon_ck_black : R.mipmap.icon_ck_normal);
        helper.setText(R.id.tv_name, bean.name);
    }

    public void setSelectedValue(String selectedValue) {
        // Null or empty input is stored as an empty string.
        this.selectedValue = TextUtils.isEmpty(selectedValue) ? "" : selectedValue;
    }
}
