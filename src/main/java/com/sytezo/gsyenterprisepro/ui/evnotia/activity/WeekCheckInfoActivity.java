/*
 * Shows one weekly check record as a read-only detail page. The record arrives in the launching
 * intent under "data". initView looks up the views and sets the title, and initData then fills
 * them, so initView must run first. initData writes the check date, checker and description, and
 * hides each section whose source field is empty. Comma-separated picture paths become server URLs
 * shown in a three-column grid. File paths, with optional names, go into a read-only list whose
 * preview opens FilePreviewActivity.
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
import com.sytezo.gsyenterprisepro.ui.evnotia.api.WeekCheckInfoApi;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.FilePickerAdapter;
import app.adapter.PhotoPickerAdapter;

public final class WeekCheckInfoActivity extends BaseActivity
        implements TextView.OnEditorActionListener {
    /**
     * Stays null when getSerializable returns nothing for "data"; initData then leaves every view
     * as the layout defines it.
     */
    private WeekCheckInfoApi.RowBean checkRecord;
    private TitleBar titleBar;
    private RecyclerView sceneImgView;
    private RecyclerView uploadFileView;
    private PhotoPickerAdapter sceneImgAdapter;
    private TextView checkDateView;
    private TextView checkerView;
    private TextView problemInfoView;
    private LinearLayout problemImgLayout;
    private LinearLayout problemInfoLayout;
    private LinearLayout problemFileLayout;
    private String pageTitle;
    private FilePickerAdapter uploadFileAdapter;
    private List<String> pathList;
    /**
     * filePaths and fileNames are read as parallel lists: the preview pairs the name at a position
     * with the path at the same position.
     */
    private List<String> filePaths; //文件路径
    private List<String> fileNames; //文件名称
    private NestedScrollView scrollView;

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);
        checkDateView = findViewById(R.id.tv_check_date);
        checkerView = findViewById(R.id.tv_checker);
        problemInfoLayout = findViewById(R.id.ll_problem_info);
        problemInfoView = findViewById(R.id.tv_problem_info);
        problemImgLayout = findViewById(R.id.ll_problem_img);
        sceneImgView = findViewById(R.id.rv_scene_img);
        problemFileLayout = findViewById(R.id.ll_problem_file);
        uploadFileView = findViewById(R.id.rv_upload_file);
    }

    @Override
    public void initView() {
        initViews();
        titleBar.setTitle("周排查详情");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

        checkRecord = (WeekCheckInfoApi.RowBean) getSerializable("data");

        if (checkRecord != null) {
            checkDateView.setText(checkRecord.checkTime);
            checkerView.setText(checkRecord.noteName);
            if (!TextUtils.isEmpty(checkRecord.description)) {
                problemInfoView.setText(checkRecord.description);
            } else {
                problemInfoLayout.setVisibility(View.GONE);
            }
            // An empty check time shows "--" instead of a blank field.
            if (!TextUtils.isEmpty(checkRecord.checkTime)) {
                checkDateView.setText(checkRecord.checkTime);
            } else {
                checkDateView.setText("--");
            }
            if (!TextUtils.isEmpty(checkRecord.picPath)) {
                List<String> paths = new ArrayList<>();
                // Each comma-separated piece is appended to the server base plus "file/info/". For
                // example, "a.jpg,b.jpg" becomes two URLs ending in file/info/a.jpg and
                // file/info/b.jpg.
                String[] str = checkRecord.picPath.split(",");
                for (int j = 0; j < str.length; j++) {
                    paths.add(j, new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(str[j]).toString());
                }
                sceneImgAdapter = new PhotoPickerAdapter(this, 9);
                sceneImgAdapter.setReadOnly(true);
                sceneImgView.setLayoutManager(new GridLayoutManager(this, 3));
                sceneImgView.setAdapter(sceneImgAdapter);
                // With nested scrolling off, the grid scrolls as part of the outer
                // NestedScrollView instead of on its own.
                sceneImgView.setNestedScrollingEnabled(false);
                sceneImgAdapter.setPaths(paths);

            } else {
                problemImgLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(checkRecord.filePath)) {
                // Paths are split on commas, but names on semicolons.
                filePaths = Arrays.asList(checkRecord.filePath.split(","));
                if (!TextUtils.isEmpty(checkRecord.fileName)) {
                    fileNames = Arrays.asList(checkRecord.fileName.split(";"));
                }

                uploadFileAdapter = new FilePickerAdapter(this, 9);
                uploadFileView.setLayoutManager(new LinearLayoutManager(this));
                uploadFileView.setAdapter(uploadFileAdapter);
                uploadFileView.setNestedScrollingEnabled(false);
                uploadFileAdapter.setReadOnly(true);
                // The adapter shows file names when there are any and raw paths otherwise, so
                // onPreview has to check which list the adapter received.
                if (fileNames != null && fileNames.size() > 0) {
                    uploadFileAdapter.setPaths(fileNames);
                } else {
                    uploadFileAdapter.setPaths(filePaths);
                }

                uploadFileAdapter.setListener(new FilePickerAdapter.OnFileActionListener() {
                    @Override
                    public void onPreview(int position, List<String> all) {
                        if (fileNames != null && fileNames.size() > 0) {
                            // Here "all" holds names, so the path is taken from filePaths at the
                            // same position. This relies on both lists having the same count and
                            // order.
                            FilePreviewActivity.startWithFileNameAndPath(WeekCheckInfoActivity.this, filePaths.get(position), all.get(position));
                        } else {
                            // Without names, "all" is the path list itself, so the entry is
                            // previewed by path alone.
                            FilePreviewActivity.startWithFilePath(WeekCheckInfoActivity.this, all.get(position));
                        }

                    }

                    // Delete and add do nothing because the list is read-only.
                    @Override
                    public void onDelete(int position) {
                    }

                    @Override
                    public void onAddRequested() {
                    }
                });
            } else {
                problemFileLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to default handling.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_check_info;
    }
}
