/*
 * Binds each control-table item into a row with an optional group heading, the item text, a
 * one-row grid of answer options, and two text fields that appear only when the item's itemValue
 * is "2". The row data is the live model: typed text is written back into itemDescription and
 * itemMeasure. Choosing an option writes itemValue and rebinds the whole list, so the fields show
 * or hide. The editable flag, set before data arrives, decides whether option clicks are wired.
 */
package com.sytezo.gsyenterprisepro.ui.management.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.management.api.RzyTableApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import app.icons.StringUtils;

public class ControlAdapter extends BaseQuickAdapter<RzyTableApi.Bean, BaseRecyclerHolder> {
    private String currentValue;
    private boolean editable;

    public ControlAdapter() {
        super(R.layout.adapter_control_table);
    }

    @Override
    public void convert(BaseRecyclerHolder helper, RzyTableApi.Bean bean) {
        int position = helper.getAdapterPosition();
        // A heading shows on the first row and wherever checkLink differs from the previous item;
        // for checkLink A, A, B the headings show at positions 0 and 2. checkLink must be
        // non-null, since equals is called on it.
        boolean isFirmFirstTitle = position > 0 ? !bean.checkLink.equals(getItem(position - 1).checkLink) : true;

        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(bean.checkLink);
        tv_title.setVisibility(isFirmFirstTitle ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_content, bean.itemName);

        TextView tv_remark = helper.getView(R.id.tv_remark);
        TextView tv_method = helper.getView(R.id.tv_method);

        // A new nested adapter is made on every bind, so the selection lives in the bean rather
        // than in the adapter.
        ControlAnswerAdapter adapter = new ControlAnswerAdapter();
        RecyclerView rv_answer = helper.getView(R.id.rv_answer);
        rv_answer.setFocusable(false);
        List<RzyTableApi.Bean.OptionsBean> options = bean.options;
        if (options != null && options.size() > 0) {
            // The span count equals the option count, which puts every option in one row; three
            // options give three columns.
            rv_answer.setLayoutManager(new GridLayoutManager(mContext, bean.options.size()));
            rv_answer.setAdapter(adapter);
            adapter.setSelectedValue(bean.itemValue);
            adapter.setNewData(bean.options);
        }
        EditText et_remark = helper.getView(R.id.et_remark);
        EditText et_method = helper.getView(R.id.et_method);

        tv_remark.setVisibility("2".equals(bean.itemValue) ? View.VISIBLE : View.GONE);
        tv_method.setVisibility("2".equals(bean.itemValue) ? View.VISIBLE : View.GONE);

        et_remark.setVisibility("2".equals(bean.itemValue) ? View.VISIBLE : View.GONE);
        et_method.setVisibility("2".equals(bean.itemValue) ? View.VISIBLE : View.GONE);

        // Rows are recycled, so the watcher from the previous bind is kept in the view tag and
        // detached here. Otherwise setText below would push this row's text into the item the view
        // showed before.
        if (et_remark.getTag() != null) {//移除监听
            et_remark.removeTextChangedListener((TextWatcher) et_remark.getTag());
        }

        if (et_method.getTag() != null) {
            et_method.removeTextChangedListener((TextWatcher) et_method.getTag());
        }

        TextWatcher descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks up the position when the text changes, so the text goes to the item the
                // holder currently shows.
                getData().get(helper.getAdapterPosition()).itemDescription = s.toString();
            }
        };

        TextWatcher measureWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getData().get(helper.getAdapterPosition()).itemMeasure = s.toString();

            }
        };
        // The watchers are attached before setText, so setting the text also writes the same
        // values back into the bean.
        et_remark.addTextChangedListener(descWatcher);
        et_method.addTextChangedListener(measureWatcher);
        et_remark.setTag(descWatcher);
        et_method.setTag(measureWatcher);


        et_remark.setText(bean.itemDescription);
        et_method.setText(bean.itemMeasure);
        et_remark.setFilters(new InputFilter[]{new StringUtils.LengthFilter(500)});
        et_method.setFilters(new InputFilter[]{new StringUtils.LengthFilter(500)});

        // Option clicks are wired only when editable is false.
        if (!editable) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int itemPosition) {
                    bean.itemValue = adapter.getItem(itemPosition).value;
                    adapter.setSelectedValue(bean.itemValue);
                    adapter.notifyDataSetChanged();
                    // The outer list is rebound as well, so the remark and method fields follow
                    // the new itemValue.
                    notifyDataSetChanged();
                }
            });
        }

    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

}
