/*
 * Binds each checklist template item into a row with a group heading, numbered content, a remark
 * field and a one-row grid of score options. Choosing an option stores its label in the item's
 * result, refreshes that row and posts to the default EventBus. The remark field shows only when
 * result equals the value given to setSelectedResult. The editable flag decides whether that field
 * is enabled and whether clicks are wired.
 */
package com.sytezo.gsyenterprisepro.ui.management.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.management.api.TemplateTableApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class TableAdapter extends BaseQuickAdapter<TemplateTableApi.Bean.TemplateListBean, BaseRecyclerHolder> {

    private String selectedResult;
    private boolean editable;

    public TableAdapter() {
        super(R.layout.adapter_check_table);
    }

    @Override
    public void convert(BaseRecyclerHolder helper, TemplateTableApi.Bean.TemplateListBean bean) {
        int position = helper.getAdapterPosition();
        // A heading appears on the first row and wherever parentId changes from the previous item;
        // parentId must be non-null.
        boolean isFirstTitle = position > 0 ? !bean.parentId.equals(getItem(position - 1).parentId) : true;

        TextView tv_title = helper.getView(R.id.tv_title);
        // With parentSerialNumber 2 and parentName Hygiene, the heading reads 2、Hygiene.
        tv_title.setText(String.format("%s、%s", bean.parentSerialNumber, bean.parentName));
        tv_title.setVisibility(isFirstTitle ? View.VISIBLE : View.GONE);

        helper.setText(R.id.tv_content, String.format("%s.%s", bean.serialNumber, bean.content));

        EditText et_remark = helper.getView(R.id.et_remark);
        helper.setText(R.id.et_remark, bean.remark);

        AnswerAdapter adapter = new AnswerAdapter();
        RecyclerView rv_answer = helper.getView(R.id.rv_answer);
        rv_answer.setFocusable(false);
        List<TemplateTableApi.Bean.TemplateListBean.ScoreoptionVoListBean> list = bean.scoreoptionVoList;
        if (list != null && list.size() > 0) {
            rv_answer.setLayoutManager(new GridLayoutManager(mContext, bean.scoreoptionVoList.size()));
            rv_answer.setAdapter(adapter);
            adapter.setSelectedValue(bean.result);
            adapter.setNewData(bean.scoreoptionVoList);
        }

        et_remark.setEnabled(editable ? false : true);
        // bean.result must be non-null here, since equals is called on it.
        et_remark.setVisibility(bean.result.equals(selectedResult) ? View.VISIBLE : View.GONE);

        if (!editable) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int itemPosition) {
                    bean.result = adapter.getItem(itemPosition).label;
                    adapter.setSelectedValue(bean.result);
                    adapter.notifyDataSetChanged();
                    // position was read at bind time; refreshing just this row re-evaluates the
                    // remark visibility for the new result.
                    notifyItemChanged(position);
                    // Runs once per click, after result is stored.
                    com.android.tools.r8.GeneratedOutlineSupport.postEvent(20, org.greenrobot.eventbus.EventBus.getDefault());

                }
            });
        }


    }

    public void setSelectedResult(String selectedResult) {
        this.selectedResult = selectedResult;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
