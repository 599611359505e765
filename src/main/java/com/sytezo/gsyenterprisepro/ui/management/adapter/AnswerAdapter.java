/*
 * Draws the score options of one checklist item as check-mark rows, each showing its value text.
 * The option whose label equals the stored selection gets the filled mark. The owning adapter
 * calls setSelectedValue before setNewData, so the first draw already shows the choice.
 */
package com.sytezo.gsyenterprisepro.ui.management.adapter;

import android.text.TextUtils;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.management.api.TemplateTableApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class AnswerAdapter extends BaseQuickAdapter<TemplateTableApi.Bean.TemplateListBean.ScoreoptionVoListBean, BaseRecyclerHolder> {
    private String selectedValue = "";

    public AnswerAdapter() {
        super(R.layout.adapter_check_answer);
    }

    @Override
    public void convert(BaseRecyclerHolder helper, TemplateTableApi.Bean.TemplateListBean.ScoreoptionVoListBean bean) {
        helper.setImageResource(R.id.iv_selected, bean.label.equals(selectedValue) ? R.mipmap.icon_ck_black : R.mipmap.icon_ck_normal);
        helper.setText(R.id.tv_name, bean.value);
    }

    public void setSelectedValue(String selectedValue) {
        // Null or empty input is kept as an empty string, so the field is never null.
        this.selectedValue = TextUtils.isEmpty(selectedValue) ? "" : selectedValue;
    }
}
