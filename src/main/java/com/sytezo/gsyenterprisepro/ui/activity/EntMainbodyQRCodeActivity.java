/*
 * Shows an enterprise's credit code and name, taken from the two intent extras, beside a QR code
 * image that encodes a query URL carrying that code. start() stores the extras under the keys
 * initData reads back. initData writes into the views that initViews looks up, so the views must
 * be found before the data is filled in.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.hjq.bar.TitleBar;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.QrCodeUtils;

public final class EntMainbodyQRCodeActivity extends BaseActivity implements TextView.OnEditorActionListener {

    public static String TAG = EntMainbodyQRCodeActivity.class.getSimpleName();


    private String entUniscid;
    private String entName;

    private TitleBar titleBar;

    private  AppCompatImageView qrCodeImageView;
    private TextView sampleNameText;
    private TextView entUniscidText;
    private TextView entNameText;
    private AppCompatButton downloadButton;


    /**
     * Puts both values under the keys "entUniscid" and "entName", which initData reads; renaming a
     * key on one side alone would leave that value unread.
     */
    public static void start(Context context, String entUniscid, String entName) {
        Intent intent = new Intent(context, EntMainbodyQRCodeActivity.class);
        intent.putExtra("entUniscid", entUniscid);
        intent.putExtra("entName", entName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ent_mainbody_qrcode;
    }

    @Override
    public void initView() {

        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        qrCodeImageView = findViewById(R.id.iv_qrcode);
        sampleNameText = findViewById(R.id.tv_sample_name);
        entUniscidText = findViewById(R.id.tv_ent_uniscid);
        entNameText = findViewById(R.id.tv_ent_name);
        downloadButton = findViewById(R.id.btn_download);
    }

    @Override
    public void initData() {

        entUniscid = getString("entUniscid");
        entName = getString("entName");

        entUniscidText.setText(new StringBuilder("信用代码：").append(entUniscid).toString());
        entNameText.setText(new StringBuilder("企业名称：").append(entName).toString());

        // The credit code is appended as the regno query value without any escaping, so its
        // characters go into the encoded URL exactly as given.
        StringBuffer url = new StringBuffer()
                .append("https://gsy.amr.jiangxi.gov.cn?")
                .append("regno=").append(entUniscid);

        // Builds a 150 by 150 pixel bitmap of the URL in memory.
        Bitmap bitmap = QrCodeUtils.createQrCode(url.toString(), 150, 150, null);

        // Glide shows the ready bitmap, and centerInside scales it to fit the image view without
        // cropping.
        GlideApp.with(this)
                .load(bitmap)
                .placeholder(R.drawable.ic_img_placeholder)
                .error(R.drawable.ic_img_error)
                .centerInside()
                .into(qrCodeImageView);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
