/*
 * Collects one food sample record from a form: food name, meal sitting, sample time and sample
 * person are required, while the destroyer, destroy time and a single photo are optional. The
 * photo is compressed to WEBP and uploaded as soon as it is picked, and the server's relative path
 * is kept in picPath, so the submit itself sends only that path. The date dialogs report back
 * through listener objects that use the package-level getters and setters for the two times and
 * their views. On submit, validateInput copies the edit texts into fields, buildSubmitJson reads
 * those fields, and a confirmation dialog hands the JSON to a submit listener.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;

import androidx.annotation.NonNull;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import app.adapter.PhotoPickerAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食品留样信息记录
 */
public final class FoodSampleInfoRecordActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    /** 食品名称 */
    private EditText foodNameEdit;
    /** 餐次 */
    private EditText foodTimesEdit;
    /** 留样时间 */

    private TextView sampleDateView;
    /** 留样人 */
    private EditText sampleManEdit;
    /** 销毁人 */
    private EditText destroyManEdit;
    /** 销毁时间 */
    private TextView destroyDateView;
    /** 图片列表 */
    private RecyclerView recyclerView;
    private AppCompatButton submitButton;

    /**
     * Holds the paths from the last image pick. It is replaced as a whole on each pick, cleared
     * when the upload fails, and loses one entry when the adapter reports a removal.
     */
    private List<String> selectedPaths;

    private PhotoPickerAdapter photoAdapter;

    private String remark,mealTimes,foodName,sampleMan,destroyer;
    /**
     * Server-relative path of the uploaded photo. When it is null or empty, buildSubmitJson leaves
     * the picPath key out.
     */
    private String picPath;
    /**
     * Set only through setSampleTime and setDestroyTime by the date listeners. validateInput
     * requires sampleTime; destroyTime is optional.
     */
    private String sampleTime,destroyTime;//留样时间、销毁时间

    private List<String> pathList;
    private List<DictApi.CheckState> checkStates;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_sample_info_record;
    }

    @Override
    public void initView() {
        bindViews();
        setOnClickListener(sampleDateView, destroyDateView, submitButton);

        photoAdapter = new PhotoPickerAdapter(this,1);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(photoAdapter);
        // With nested scrolling off, the grid scrolls with the surrounding layout instead of
        // handling scroll gestures on its own.
        recyclerView.setNestedScrollingEnabled(false);
        photoAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // The size check stops the removal from throwing while selectedPaths is still null
                // or shorter than the adapter's list. Clearing picPath afterwards keeps a removed
                // photo out of the submitted JSON.
                if (selectedPaths != null && selectedPaths.size() > position) {
                    selectedPaths.remove(position);
                }
                picPath = "";
            }
            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }
            @Override
            public void onAddRequested() {
                // Asks only for the free slots, computed as the adapter's maximum minus the paths
                // it already shows. For example, a maximum of 1 with no photo shown allows 1 - 0 =
                // 1 image.
                ImageSelectActivity.start(FoodSampleInfoRecordActivity.this, photoAdapter.getMaxCount() - photoAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The paths go to the adapter first so the thumbnails appear, then the
                        // upload starts. uploadImage sends only index 0.
                        selectedPaths = data;
                        photoAdapter.addItems(selectedPaths);

                        // 开始上传
                        uploadImage(selectedPaths);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * Nothing is loaded up front; every value comes from user input.
     */
    @Override
    public void initData() {

    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        foodNameEdit = (EditText) findViewById(R.id.et_food_name);
        foodTimesEdit = (EditText) findViewById(R.id.et_food_times);
        sampleDateView = (TextView) findViewById(R.id.tv_sample_date);
        sampleManEdit = (EditText) findViewById(R.id.et_sample_man);
        destroyManEdit = (EditText) findViewById(R.id.et_destroy_man);
        destroyDateView = (TextView) findViewById(R.id.tv_destroy_date);
        recyclerView = (RecyclerView) findViewById(R.id.rv_scene_img);
        submitButton = (AppCompatButton) findViewById(R.id.btn_submit);
    }

    /**
     * These package-level accessors let the date listener classes store the chosen time string and
     * write it into the matching view.
     */
    String getSampleTime() {
        return sampleTime;
    }

    void setSampleTime(String sampleTime) {
        this.sampleTime = sampleTime;
    }

    TextView getSampleDateView() {
        return sampleDateView;
    }

    String getDestroyTime() {
        return destroyTime;
    }

    void setDestroyTime(String destroyTime) {
        this.destroyTime = destroyTime;
    }

    TextView getDestroyDateView() {
        return destroyDateView;
    }

    /**
     * 提交板块
     */
    private boolean validateInput() {
        // Fields are checked in on-screen order, and the first empty one shows a toast and stops
        // validation. The values read here are what buildSubmitJson sends, so this method must run
        // before it.
        foodName = foodNameEdit.getText().toString();
        if (TextUtils.isEmpty(foodName)) {
            ToastUtils.show("请输入食品名称");
            return false;
        }

        // The meal-sitting text is stored in remark and sent under the mealTimes key.
        remark = foodTimesEdit.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.show("请输入餐次");
            return false;
        }

        // sampleTime is not read from the view; it comes from the dialog listener. If the picker
        // was never confirmed it stays null, which TextUtils.isEmpty treats as empty.
        if (TextUtils.isEmpty(sampleTime)) {
            ToastUtils.show("请选择留样时间");
            return false;
        }

        sampleMan = sampleManEdit.getText().toString();
        if (TextUtils.isEmpty(sampleMan)) {
            ToastUtils.show("请输入留样人");
            return false;
        }

        // The destroyer is optional and has no check. An empty value is later left out of the
        // JSON.
        destroyer = destroyManEdit.getText().toString();

        return true;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The calendar only presets the sample-date dialog to today, with 1970 as its lower bound.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        if (view.getId() == R.id.tv_sample_date) {

            // Calendar.MONTH is zero-based, so on 5 March it returns 2 and the dialog receives 3
            // as the month.
            new DateDialog.Builder(this, 1970, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
                    .setTitle(getString(R.string.date_title))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    // 设置日期
                    .setListener(new SampleDateListener.Record(this))
                    .show();

        } else if (view.getId() == R.id.tv_destroy_date) {

            // The destroy-date dialog uses the builder's defaults, with no preset date.
            new DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    // 设置日期
                    .setListener(new DestroyDateListener.Record(this))
                    .show();

        } else if (view.getId() == R.id.btn_submit) {

            // A null JSON means a put failed; in that case no confirmation dialog is shown and
            // nothing is sent.
            if (validateInput()) {
                JSONObject jsonObject = buildSubmitJson();
                if (jsonObject != null) {
                    timber.log.Timber.d("param %s", jsonObject.toString());
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定提交该食品留样信息吗？")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            // 取消按钮文本
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new SubmitConfirmListener.Record(FoodSampleInfoRecordActivity.this,jsonObject))
                            .show();
                }
            }
        }

    }

    /**
     * Returning false lets the default editor action run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * The four required keys are always put. The three optional ones are put only when they are
     * non-empty, so blank values are omitted rather than sent as empty strings. Any JSONException
     * yields null.
     */
    private JSONObject buildSubmitJson() {
        JSONObject param = new JSONObject();
        try {
            param.put("foodName", foodName);
            param.put("mealTimes", remark);
            param.put("sampleRetentionPerson", sampleMan);
            param.put("sampleRetentionTime", sampleTime);

            if (!TextUtils.isEmpty(destroyer)) {
                param.put("destroyer", destroyer);
            }

            if (!TextUtils.isEmpty(destroyTime)) {
                param.put("destroyTime", destroyTime);
            }

            if (!TextUtils.isEmpty(picPath)) {
                param.put("picPath", picPath);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return param;
    }

    /**
     * Launches the form from any context, passing the handle value as the handleType extra.
     */
    public static void start(Context context, int handle) {
        Intent starter = new Intent(context,FoodSampleInfoRecordActivity.class);
        starter.putExtra("handleType", handle);
        context.startActivity(starter);
    }

    /**
     * 图片压缩并上传
     */
    private void uploadImage(List<String> imagePathList) {
        // With no path, the method only closes the loading dialog and returns.
        if (imagePathList == null || imagePathList.size() == 0) {
            hideDialog();
            return;
        }
        try {
            // Only the first selected path is compressed and uploaded; any further paths are not
            // sent.
            File actualImage = new File(imagePathList.get(0));
            File compressedImageFile;
            // Recompresses at quality 80 to WEBP. An IOException here skips the request entirely
            // and lands in the catch below.
            compressedImageFile = new Compressor(FoodSampleInfoRecordActivity.this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(actualImage);

            // The file is uploaded into the dailyRecord folder; the response carries the relative
            // path that is later submitted.
            EasyHttp.post(this).api(new UpdateImageApi()
                    .setFolder("dailyRecord")
                    .setFile(compressedImageFile)).request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                @Override
                public void onStart(Call call) {
                    showDialog();
                }

                @Override
                public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                    // If the response has no data or a blank relative path, picPath is set to
                    // empty and the submit carries no picture.
                    if (data.getData() == null || TextUtils.isEmpty(data.getData().getRelativePath())) {
                        picPath = "";
                    } else {
                        picPath = data.getData().getRelativePath();

                    }
                    hideDialog();
                }

                @Override
                public void onFail(Exception e) {
                    // On failure the adapter's path list and the selection are emptied. The
                    // adapter is not notified here, unlike in the compression catch.
                    ToastUtils.show("上传失败");
                    hideDialog();
                    photoAdapter.getPaths().clear();
                    selectedPaths.clear();
                }

                @Override
                public void onEnd(Call call) {
                    // onEnd also hides the dialog, so it closes whichever of the success or
                    // failure callbacks ran.
                    hideDialog();

                }

                @Override
                public void onProgress(int progress) {

                }
            });

        } catch (IOException e) {
            // A compression failure sends no request. The lists are cleared and the adapter is
            // refreshed so the thumbnail disappears.
            e.printStackTrace();
            ToastUtils.show("上传失败");
            photoAdapter.getPaths().clear();
            photoAdapter.notifyDataSetChanged();
            selectedPaths.clear();
        }
    }

}
