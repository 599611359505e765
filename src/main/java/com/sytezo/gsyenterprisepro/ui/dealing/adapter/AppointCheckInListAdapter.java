/*
 * Shows check-in records as list rows with enterprise name, status text, address and check-in
 * date, each filled per position in onBindView. Tapping a row's QR icon opens a scaling dialog
 * with the enterprise name and a 150 by 150 QR code built from a fixed prefix plus that row's id.
 * The status tag is coloured red or deep blue depending on the row's zt value.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.icons.QrCodeUtils;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.dealing.api.AppointCheckInListApi;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

public final class AppointCheckInListAdapter extends AppAdapter<AppointCheckInListApi.RowBean> {
  private boolean qrEnabled = false;
  private String  searchKeyword = "";
  /**
   * Holds the most recently inflated QR dialog layout; each tap on any row's QR icon replaces it.
   */
  private View    qrDialogView; //私有变量


  public AppointCheckInListAdapter(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public AppointCheckInHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every holder inflates the same item layout, whatever the viewType.
    return new AppointCheckInHolder();
  }

  public final class AppointCheckInHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

    private AppCompatTextView entNameView;
    private TextView          resultView;
    private TextView          addressView;
    private TextView          checkinDateView;
    private AppCompatImageView qrCodeView;

    {
      // Runs as an instance initializer after the super constructor has inflated the item layout,
      // so these lookups find the item's views.
      entNameView = findViewById(R.id.tv_ent_name);
      resultView = findViewById(R.id.tv_result);
      addressView = findViewById(R.id.tv_address);
      checkinDateView = findViewById(R.id.tv_checkin_date);
      qrCodeView = findViewById(R.id.iv_qrcode);
    }



    private AppointCheckInHolder() {
      super(R.layout.adapter_appoint_check_int_item);
    }



    @Override
    public void onBindView(int position) {
      entNameView.setText(getItem(position).entName);
      resultView.setText(getItem(position).ztName);
      addressView.setText(getItem(position).entAddr);
      checkinDateView.setText(getItem(position).inDate);

      // A new listener is set on every bind and replaces the previous one, so a recycled holder's
      // click uses the position from its latest bind.
      qrCodeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Inflating against a throwaway FrameLayout with attachToRoot false resolves the layout
          // params in the XML without attaching the view to any parent.
          qrDialogView  = LayoutInflater.from(getContext()).inflate(R.layout.qrcode_dialog, new FrameLayout(getContext()), false);
          // 根据布局文件的 ID 找到控件对象
          TextView qrCodeSampleNameView = qrDialogView.findViewById(R.id.tv_sample_name);
          TextView qrCodeSampleIdView = qrDialogView.findViewById(R.id.tv_sample_id);
          TextView qrCodeEntNameView = qrDialogView.findViewById(R.id.tv_ent_name);
          AppCompatImageView qrImageView = qrDialogView.findViewById(R.id.iv_qrcode);
          qrCodeEntNameView.setText(new StringBuffer().append(getItem(position).entName).toString());
          // The QR text is the fixed prefix followed by the row id, so an id of 42 gives text
          // ending in =42.
          qrImageView.setImageBitmap(QrCodeUtils.createQrCode("https://trace.example?npyy=" + getItem(position).id, 150, 150, null));
          //自定义控件
          new BaseDialog.Builder<>(getContext())
                  .setContentView(qrDialogView)
                  .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE)
                  .show();

        }
      });

      //checkResult
      if (getItem(position).zt.equals("0")) {
        // Only a zt equal to "0" gets the red tag; any other value gets deep blue. Both branches
        // set background and text colour, so a recycled row never keeps the previous row's
        // colours.
        resultView.setBackgroundResource(R.drawable.shape_tag_round_red);
        resultView.setTextColor(AppointCheckInListAdapter.this.getColor(R.color.tagTextRed));
      } else {
        resultView.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
        resultView.setTextColor(AppointCheckInListAdapter.this.getColor(R.color.deepBlue));
      }
    }

  }
}
