/*
 * Edits an existing food sample record that arrives as an intent extra. initData fills the form
 * from it. The date listeners write sampleTime and destroyTime, and a picked photo is compressed
 * and uploaded at once so its relative path lands in picPath. On submit, the input is validated
 * and compared field by field with the original record. Only the changed fields, plus the id, go
 * to SubmitConfirmListener, which posts them after the user confirms. initView must run before
 * initData because fillData uses the views and imageAdapter that initView creates.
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

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.FoodSampleInfoBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;

import androidx.annotation.NonNull;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class FoodSampleInfoModifyActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private PhotoPickerAdapter imageAdapter;
    private RecyclerView imageRecycler;
    private TitleBar titleBar;
    private EditText foodNameInput;
    private EditText mealTimesInput;
    private TextView sampleDateView;
    private EditText samplePersonInput;
    private EditText destroyPersonInput;
    private TextView destroyDateView;
    private AppCompatButton submitButton;

    private String foodName;
    /**
     * The list returned by the image picker. onRemove indexes into it, and the failure paths of
     * uploadImages clear it.
     */
    private List<String> selectedImages;
    private String sampleTime;
    private String samplePerson;
    private String destroyTime;
    private String mealTimes;
    private String destroyPerson;
    /**
     * Server-relative path of a newly uploaded photo. It is empty if the upload returned no path
     * and null after a removal. Either way buildUpdateParams leaves the photo out.
     */
    private String picPath;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;
    /**
     * The record as loaded. It is both the source of the form and the baseline every change is
     * compared against.
     */
    private FoodSampleInfoBeanApi.DataBean sampleData;
    private List<String> imagePaths;
    private List<DictApi.CheckState> checkStates;
    private String pendingTag;

    /**
     * Copies the text inputs into fields and checks the required ones in order: food name, meal
     * times, sample time, sample person. The first missing one shows a toast and returns false, so
     * later checks don't run.
     */
    private boolean validateInput() {
        foodName = foodNameInput.getText().toString();
        if (TextUtils.isEmpty(foodName)) {
            ToastUtils.show("请输入食品名称");
            return false;
        }

        mealTimes = mealTimesInput.getText().toString();
        if (TextUtils.isEmpty(mealTimes)) {
            ToastUtils.show("请输入餐次");
            return false;
        }


        // sampleTime has no text box. It comes from fillData or from SampleDateListener, so it is
        // checked as a field.
        if (TextUtils.isEmpty(sampleTime)) {
            ToastUtils.show("请选择留样时间");
            return false;
        }
        samplePerson = samplePersonInput.getText().toString();
        if (TextUtils.isEmpty(samplePerson)) {
            ToastUtils.show("请输入留样人");
            return false;
        }
        // The destroyer is optional and may be empty. Destroy time is not checked here at all.
        destroyPerson = destroyPersonInput.getText().toString();

        return true;
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        foodNameInput = findViewById(R.id.et_food_name);
        mealTimesInput = findViewById(R.id.et_food_times);
        sampleDateView = findViewById(R.id.tv_sample_date);
        samplePersonInput = findViewById(R.id.et_sample_man);
        destroyPersonInput = findViewById(R.id.et_destroy_man);
        destroyDateView = findViewById(R.id.tv_destroy_date);
        imageRecycler = findViewById(R.id.rv_scene_img);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * Needs sampleData to be non-null and validateInput to have passed, so the compared strings
     * are set. It returns null both when nothing changed and when JSON building throws, and
     * onClick handles either case as "no changes".
     */
    private JSONObject buildUpdateParams() {
        final JSONObject jsonObject = new JSONObject();
        boolean isModified = false;
        try {
            // The id is always included so the server knows which record to update. It is not
            // counted as a change.
            jsonObject.put("id", sampleData.id);
            // If the stored value is null, equals returns false, so any entered name counts as a
            // change and is sent.
            if (!foodName.equals(sampleData.foodName)) {
                isModified = true;
                jsonObject.put("foodName", foodName);
            }
            if (!mealTimes.equals(sampleData.mealTimes)) {
                isModified = true;
                jsonObject.put("mealTimes", mealTimes);
            }
            if (!sampleTime.equals(sampleData.sampleRetentionTime)) {
                isModified = true;
                jsonObject.put("sampleRetentionTime", sampleTime);
            }
            if (!samplePerson.equals(sampleData.sampleRetentionPerson)) {
                isModified = true;
                jsonObject.put("sampleRetentionPerson", samplePerson);
            }
            // An empty destroyer or destroy time is left out entirely, so clearing these fields
            // never counts as a change.
            if (!TextUtils.isEmpty(destroyPerson) && !destroyPerson.equals(sampleData.destroyer)) {
                isModified = true;
                jsonObject.put("destroyer", destroyPerson);
            }
            if (!TextUtils.isEmpty(destroyTime) && !destroyTime.equals(sampleData.destroyTime)) {
                isModified = true;
                jsonObject.put("destroyTime", destroyTime);
            }
            // A newly uploaded photo replaces the stored one.
            if (!TextUtils.isEmpty(picPath) && !picPath.equals(sampleData.picPath)) {
                isModified = true;
                jsonObject.put("picPath", picPath);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // For example, if only the meal times were edited, the result is {"id":…, "mealTimes":…}.
        // If nothing was edited, it is null.
        if (!isModified) {
            return null;
        }

        return jsonObject;
    }

    /**
     * Puts the record under the key "MorningCheckInfo", which must match the key initData reads.
     */
    public static void launch(Context context, FoodSampleInfoBeanApi.DataBean sampleData) {
        Intent intent = new Intent(context, FoodSampleInfoModifyActivity.class);
        intent.putExtra("MorningCheckInfo", sampleData);
        context.startActivity(intent);
    }

    /**
     * Only the first path is compressed (quality 80, WEBP) and uploaded. A null or empty list just
     * hides the dialog. If compression throws, no upload is made, a message is shown and the
     * picked image is dropped.
     */
    private void uploadImages(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            hideDialog();
            return;
        }

        try {
            File file = new File(paths.get(0));
            // Only the compressed copy is uploaded, never the original file.
            File compressFile = new Compressor(this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file);
            EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setFolder("dailyRecord")
                            .setFile(compressFile))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> fileBeanHttpData) {
                            // A missing or empty relative path is stored as "", which
                            // buildUpdateParams treats as no new photo.
                            if (fileBeanHttpData.getData() != null && !TextUtils.isEmpty(fileBeanHttpData.getData().getRelativePath())) {
                                picPath = fileBeanHttpData.getData().getRelativePath();
                            } else {
                                picPath = "";
                            }
                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                            imageAdapter.getPaths().clear();
                            selectedImages.clear();
                        }

                        @Override
                        public void onStart(Call call) {
                            // The loading dialog is shown when the request starts. onEnd and the
                            // success and failure callbacks all hide it.
                            showDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("上传失败");
            imageAdapter.getPaths().clear();
            // When called from the picker, paths is the same list object as selectedImages, so
            // this also empties selectedImages.
            paths.clear();
            // Redraws the grid so the dropped thumbnail disappears.
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        initViews();
        setOnClickListener(sampleDateView, destroyDateView, submitButton);
        imageAdapter = new PhotoPickerAdapter(this, 1);
        // Thumbnails are laid out three per row.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.setAdapter(imageAdapter);
        // Turns off nested scrolling so the grid scrolls with its parent instead of on its own.
        imageRecycler.setNestedScrollingEnabled(false);

        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {
                // Asks for only the free slots, computed as maxCount minus the paths already
                // shown.
                ImageSelectActivity.start(FoodSampleInfoModifyActivity.this,
                        imageAdapter.getMaxCount() - imageAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                            @Override
                            public void onSelected(List<String> data) {
                                // The selection is shown in the grid and uploaded right away.
                                // picPath changes only once that upload succeeds.
                                selectedImages = data;
                                imageAdapter.addItems(selectedImages);
                                uploadImages(selectedImages);

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onRemove(int position) {
                // Photos loaded by fillData exist only in the adapter, so selectedImages may be
                // null or shorter than the position. The bounds check avoids an exception.
                if (selectedImages != null && selectedImages.size() > position) {
                    selectedImages.remove(position);
                }
                // Clearing picPath means the update carries no picPath key. Removing a photo
                // therefore does not change the photo stored on the server.
                picPath = null;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_sample_info_record;
    }

    @Override
    public void initData() {
        // Stays null if the screen was started without the extra. In that case the form stays
        // blank, and a submit would fail in buildUpdateParams.
        sampleData = getSerializable("MorningCheckInfo");
        if (sampleData != null) {
            fillData(sampleData);
        }
    }

    public void fillData(FoodSampleInfoBeanApi.DataBean patrolRecord) {
        foodNameInput.setText(patrolRecord.foodName);
        mealTimesInput.setText(patrolRecord.mealTimes);
        samplePersonInput.setText(patrolRecord.sampleRetentionPerson);
        sampleDateView.setText(patrolRecord.sampleRetentionTime);
        // Copying the stored time means an unchanged record passes validation and does not count
        // as a sample-time change.
        sampleTime = patrolRecord.sampleRetentionTime;
        if (!TextUtils.isEmpty(patrolRecord.destroyer)) {
            destroyPersonInput.setText(patrolRecord.destroyer);
        }
        // Destroy fields are only pre-filled when present, so destroyTime stays null for records
        // that were never destroyed.
        if (!TextUtils.isEmpty(patrolRecord.destroyTime)) {
            destroyDateView.setText(patrolRecord.destroyTime);
            destroyTime = patrolRecord.destroyTime;
        }

        if (!TextUtils.isEmpty(patrolRecord.picPath)) {
            List<String> firstList = new ArrayList<>();
            // Reads sampleData instead of patrolRecord. The two are the same object when called
            // from initData. A value such as "a,b" holds several relative paths, and each one
            // becomes its own URL.
            if (sampleData.picPath.contains(",")) {
                String[] src = sampleData.picPath.split(",");
                for (int i = 0; i < src.length; i++) {
                    // Builds a full URL as server + "file/info/" + relative path, so the adapter
                    // can load the image.
                    firstList.add(new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(src[i]).toString());
                }
            } else {
                firstList.add(new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(sampleData.picPath).toString());
            }
            // These URLs are for display only. They are not copied into picPath, so an unchanged
            // photo is never resent.
            imageAdapter.addItems(firstList);
        }

    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // White status bar with dark icons so they stay readable against the white background.
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sample_date) {
            // Opens the date dialog. SampleDateListener then opens the time dialog and stores the
            // result.
            new DateDialog.Builder(this).setTitle(getString(R.string.date_title)).setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new SampleDateListener(this)).show();
        } else if (view.getId() == R.id.tv_destroy_date) {
            new DateDialog.Builder(this).setTitle(getString(R.string.date_title)).setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new DestroyDateListener(this)).show();
        } else if (view.getId() == R.id.btn_submit) {
            // Submit runs in this order: validate, build the diff, confirm, post. A failed
            // validation has already shown its own toast.
            if (validateInput()) {
                final JSONObject params = buildUpdateParams();
                if (params != null) {
                    Timber.d("param %s", params.toString());
                    new MessageDialog.Builder(getActivity()).setTitle("提示").setMessage("确定修改该食品留样信息吗？").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new SubmitConfirmListener(this, params)).show();
                } else {
                    // Shown when buildUpdateParams returns null.
                    ToastUtils.show("未做任何修改");
                }
            }
        }
    }

    // Accessors used by the date picker listeners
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

}
