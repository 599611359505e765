/*
 * Binds each MaterialListApi row to the item layout and wires two buttons on each row: one copies
 * the barcode to the clipboard, and one deletes the record after a confirmation dialog. The delete
 * goes through the owning activity's deleteRecord, which posts the request and refreshes the list;
 * the adapter never removes rows itself.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import app.icons.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

public class MaterialRecordListAdapter extends BaseQuickAdapter<MaterialListApi.RowBean, BaseRecyclerHolder> {

    private final ClipboardManager clipboardManager;
    /**
     * Held so the delete button can show its dialog, read strings, and call deleteRecord on the
     * screen that owns the list.
     */
    private final MaterialRecordListActivity activity;

    public MaterialRecordListAdapter(MaterialRecordListActivity activity, int layoutResId,ClipboardManager clipboardManager) {
        super(layoutResId);
        this.activity = activity;
        this.clipboardManager = clipboardManager;
    }

    @Override
    public void convert(BaseRecyclerHolder helper, MaterialListApi.RowBean item) {
        helper.setText(R.id.tv_name,item.goodsName);
        helper.setText(R.id.tv_bar_code,item.barcode);
        helper.setText(R.id.tv_ent_name,item.prodEntName);
        // Drops the seconds from updateTime, turning "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd
        // HH:mm".
        helper.setText(R.id.tv_date, DateUtils.convertDateFormat(item.updateTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm"));
        // The shelf life in days with the unit appended, e.g. 30 becomes "30天".
        helper.setText(R.id.tv_expiry_date,new StringBuffer().append(item.shelfLife).append("天").toString());
        helper.setText(R.id.tv_ent_type,item.largeCategoryView);

        helper.setChildClickListener(R.id.tv_copy_bar_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clip label is "barCode" and the text is the row's barcode.
                ClipData clipData = ClipData.newPlainText("barCode",item.barcode);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.show("条形码已复制");
            }
        });

        // 备案删除
        helper.setChildClickListener(R.id.tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms; cancelling only closes the dialog.
                new MessageDialog.Builder(activity.getActivity())
                        .setTitle("提示")
                        .setMessage("确定要删除该备案信息吗？")
                        .setConfirm(activity.getString(R.string.common_confirm))
                        .setCancel(activity.getString(R.string.common_cancel))
                        .setListener(new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Uses the id of the row bound in this convert call; the activity
                                // adds modeType to the request.
                                activity.deleteRecord(item.id);
                            }
                        }).show();
            }
        });
    }
}
