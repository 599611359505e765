/*
 * Shows a monthly report read-only from the serializable "data" extra, with no network call.
 * initData fills reporter, date and description. It turns the comma-separated picPath into server
 * image URLs for a three-column grid. It pairs the comma-separated filePath with the
 * semicolon-separated fileName to build an attachment list. A section is hidden when its source
 * field is empty. Tapping an attachment opens FilePreviewActivity, with both path and name when
 * names exist and with the path alone otherwise.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.activity.FilePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MonthReportInfoApi;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.FilePickerAdapter;
import app.adapter.PhotoPickerAdapter;

public final class MonthReportInfoActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private NestedScrollView scrollView;

    private TextView placeTitleView, placeView;
    private TextView meetingTypeTitleView, meetingTypeView;
    private TextView mainResponsorTitleView, mainResponsorView;
    private TextView foodSafeTitleView, foodSafeView;
    private TextView otherMeetingTitleView, otherMeetingView;
    private TextView reporterView;
    private TextView reportDateView;
    private TextView meetingContentTitleView, meetingContentView;
    private TextView monthWorkTitleView, monthWorkView;

    private RecyclerView sceneImgList;
    private RecyclerView uploadFileList;

    private LinearLayout workLayout;
    private LinearLayout monthImgLayout;
    private LinearLayout monthFileLayout;

    private FilePickerAdapter fileAdapter;
    private PhotoPickerAdapter imageAdapter;

    private MonthReportInfoApi.RowBean rowBean;

    private List<String> filePaths;
    private List<String> fileNames;
    private List<String> picList;

    private String methodFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_report_info;
    }

    @Override
    public void initView() {
        initViews();
        // Must follow initViews, which looks up titleBar.
        titleBar.setTitle("月调度详情");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

        // When the extra is missing, every view keeps its layout default.
        rowBean = (MonthReportInfoApi.RowBean) getSerializable("data");
        if (rowBean != null) {

            reporterView.setText(rowBean.noteName);
            reportDateView.setText(rowBean.checkTime);
            // An empty description hides the whole monthly-work section, not just the text.
            if (!TextUtils.isEmpty(rowBean.description)) {
                monthWorkView.setText(rowBean.description);
            } else {
                workLayout.setVisibility(View.GONE);
            }

            //图片
            if (!TextUtils.isEmpty(rowBean.picPath)) {
                List<String> pics = new ArrayList<>();

                // For example, "p1.png,p2.png" yields "<server>file/info/p1.png" at index 0 and
                // "<server>file/info/p2.png" at index 1.
                String tempPaths[] = rowBean.picPath.split(",");
                for (int i = 0; i < tempPaths.length; i++) {
                    pics.add(i, new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(tempPaths[i]).toString());
                }

                imageAdapter = new PhotoPickerAdapter(this, 9);
                imageAdapter.setReadOnly(true);

                sceneImgList.setLayoutManager(new GridLayoutManager(this, 3));
                sceneImgList.setAdapter(imageAdapter);
                sceneImgList.setNestedScrollingEnabled(false);

                // The paths are set only after the adapter is attached to the list.
                imageAdapter.setPaths(pics);

            } else {
                monthImgLayout.setVisibility(View.GONE);
            }

            //附件
            if (!TextUtils.isEmpty(rowBean.filePath)) {
                // Paths are split on commas but names on semicolons: filePath "x.pdf,y.doc" with
                // fileName "Plan.pdf;Notes.doc" pairs Notes.doc with y.doc at position 1.
                String tempPaths[] = rowBean.filePath.split(",");
                // Arrays.asList returns a fixed-size list backed by the split array.
                filePaths = Arrays.asList(tempPaths);

                if (!TextUtils.isEmpty(rowBean.fileName)) {
                    String tempNames[] = rowBean.fileName.split(";");
                    fileNames = Arrays.asList(tempNames);
                }

                fileAdapter = new FilePickerAdapter(this, 9);
                uploadFileList.setLayoutManager(new LinearLayoutManager(this));
                uploadFileList.setAdapter(fileAdapter);
                uploadFileList.setNestedScrollingEnabled(false);

                fileAdapter.setReadOnly(true);

                // Names are displayed when any exist; otherwise the raw paths are shown instead.
                if (fileNames != null && fileNames.size() > 0) {
                    fileAdapter.setPaths(fileNames);
                } else {
                    fileAdapter.setPaths(filePaths);
                }

                fileAdapter.setListener(new FilePickerAdapter.OnFileActionListener() {
                    @Override
                    public void onDelete(int position) {
                    }

                    @Override
                    public void onAddRequested() {
                    }

                    @Override
                    public void onPreview(int position, List<String> paths) {

                        // paths here is the list the adapter displays, which holds the names in
                        // this branch. The real path is looked up in filePaths by the same
                        // position, so both lists must be in the same order and have the same
                        // count.
                        if (fileNames != null && fileNames.size() > 0) {
                            FilePreviewActivity.startWithFileNameAndPath(MonthReportInfoActivity.this, filePaths.get(position), paths.get(position));
                        } else {
                            // Without names, the displayed entry is itself the path to preview.
                            FilePreviewActivity.startWithFilePath(MonthReportInfoActivity.this, paths.get(position));
                        }
                    }
                });

            } else {
                // With no filePath, the attachment section is hidden.
                monthFileLayout.setVisibility(View.GONE);
            }
        }

    }

    private void initViews () {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);

        placeTitleView = findViewById(R.id.tv_place_title);
        placeView = findViewById(R.id.tv_place);

        meetingTypeTitleView = findViewById(R.id.tv_meeting_type_title);
        meetingTypeView = findViewById(R.id.tv_meeting_type);

        mainResponsorTitleView = findViewById(R.id.tv_main_responor_title);
        mainResponsorView = findViewById(R.id.tv_main_responor);

        foodSafeTitleView = findViewById(R.id.tv_food_safe_title);
        foodSafeView = findViewById(R.id.tv_food_safe);

        otherMeetingTitleView = findViewById(R.id.tv_other_meeting_title);
        otherMeetingView = findViewById(R.id.tv_other_meeting);

        reporterView = findViewById(R.id.tv_reporter);
        reportDateView = findViewById(R.id.tv_report_date);

        meetingContentTitleView = findViewById(R.id.tv_meeting_content_title);
        meetingContentView = findViewById(R.id.tv_meeting_content);

        monthWorkTitleView = findViewById(R.id.tv_month_work_title);
        monthWorkView = findViewById(R.id.tv_month_work);
        workLayout = findViewById(R.id.ll_month_work);

        monthImgLayout = findViewById(R.id.ll_month_img);
        sceneImgList = findViewById(R.id.rv_scene_img);

        monthFileLayout = findViewById(R.id.ll_month_file);
        uploadFileList = findViewById(R.id.rv_upload_file);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed.
        return false;
    }
}
