/*
 * Shows a read-only summary of one finished inspection, taken from an InspectSummary passed in the
 * arguments. initView binds the views and sets up a three-column photo grid. When the argument is
 * present, initView calls showResult, which fills every section in one pass between showLoading
 * and showComplete. Data arrives only through the argument: initData does nothing and no request
 * is made here.
 */
package app.inspect.fragment;

import com.hjq.http.EasyConfig;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import java.util.Arrays;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import app.util.ImageLoader;
import app.inspection.model.InspectSummary;
import app.adapter.PhotoPickerAdapter;
import app.icons.StringUtils;
import app.util3.StringHelper;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored", "rawtypes", "StringBufferReplaceableByString"})
public class InspectResultFragment extends BaseFragment<BaseActivity> implements StatusAction {
    private StatusLayout statusLayout;
    private NestedScrollView scrollView;

    private TextView resultText;//本次结果
    private TextView problemText;//问题
    private RecyclerView sceneImageList;//现场照片
    private TextView imageHint;
    private TextView remarkText;//备注
    private LinearLayout inspectorLayout;//监查员签字

    private TextView addressTitle;
    private TextView infoText;
    private TextView entOpinion;
    private TextView bossName;//老板名字
    private TextView entContact;//企业联系人

    private AppCompatImageView bossSignImage;//企业老板签名

    private List<String> imageUrls;
    private PhotoPickerAdapter imageAdapter;

    private InspectSummary resultInfo;

    // Stores the summary under the "resultInfo" key, which initView reads back with
    // getSerializable.
    public static InspectResultFragment newInstance(InspectSummary result) {
        InspectResultFragment fragment = new InspectResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultInfo", result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspect_result_info;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        scrollView = findViewById(R.id.mScrollView);

        resultText = findViewById(R.id.tv_inspect_result);
        problemText = findViewById(R.id.tv_problem_item);
        sceneImageList = findViewById(R.id.rv_scene_img);
        imageHint = findViewById(R.id.tv_img);
        remarkText = findViewById(R.id.tv_other_remark);
        inspectorLayout = findViewById(R.id.ll_inspecter);

        addressTitle = findViewById(R.id.tv_address_title);
        entOpinion = findViewById(R.id.tv_ent_opinion);
        bossName = findViewById(R.id.tv_boss_name);
        entContact = findViewById(R.id.tv_ent_contact);
        bossSignImage = findViewById(R.id.iv_boss_sign);

        resultInfo = (InspectSummary) getSerializable("resultInfo");

        // Turning off nested scrolling lets the grid scroll with the outer NestedScrollView
        // instead of by itself; read-only mode is set before showResult adds any photo.
        imageAdapter = new PhotoPickerAdapter(getAttachActivity(), PhotoPickerAdapter.MAX_COUNT);
        sceneImageList.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        sceneImageList.setAdapter(imageAdapter);
        sceneImageList.setNestedScrollingEnabled(false);
        imageAdapter.setReadOnly(true);

        if (resultInfo != null) {
            showResult(resultInfo);
        }
    }

    private void showResult(InspectSummary result) {
        showLoading();
        if (result != null) {
            // Builds one HTML sentence, with each count wrapped by StringUtils.highlight and shown
            // through Html.fromHtml; the non-conforming total is the key count plus the normal
            // problem count, so 2 key and 3 normal problems give 5.
            StringBuffer textStr = StringHelper.newStringBuffer("本次检查结果共");
            textStr.append(StringUtils.highlight(String.valueOf(result.itemCount)))
                    .append("项。其中，重点项")
                    .append(StringUtils.highlight(String.valueOf(result.keyCount)))
                    .append("项，一般项")
                    .append(StringUtils.highlight(String.valueOf(result.normalCount)))
                    .append("项，不符合项目")
                    .append(StringUtils.highlight(String.valueOf((result.keyProblemCount+result.normalProblemCount))))
                    .append("项，分别是：");
            resultText.setText(Html.fromHtml(textStr.toString()));

            // Joins problem numbers one per line, key items first and then normal ones, so [K1,
            // K2] and [N1] give "K1\nK2\nN1"; while the text is still empty, a new entry replaces
            // it instead of adding a line break, so no leading newline appears.
            String problems = "";
            if (result.keyProblemNumList != null && result.keyProblemNumList.size() > 0) {
                for (String str : result.keyProblemNumList) {
                    if (!TextUtils.isEmpty(problems)) {
                        problems = new StringBuffer().append(problems).append("\n").append(str).toString();
                    } else {
                        problems = str;
                    }
                }
            }
            if (result.normalProblemNumList != null && result.normalProblemNumList.size() > 0) {
                for (String str : result.normalProblemNumList) {
                    if (!TextUtils.isEmpty(problems)) {
                        problems = new StringBuffer().append(problems).append("\n").append(str).toString();
                    } else {
                        problems = str;
                    }
                }
            }
            // When there are no problem numbers, the problem text view is hidden instead of being
            // left blank.
            if (!TextUtils.isEmpty(problems)) {
                problemText.setText(problems);
            } else {
                problemText.setVisibility(View.GONE);
            }

            // An empty description falls back to a fixed placeholder text.
            if (!TextUtils.isEmpty(result.description)) {
                remarkText.setText(result.description);
            } else {
                remarkText.setText("无说明");
            }

            if (!TextUtils.isEmpty(result.inspectPicUrl)) {
                // inspectPicUrl holds comma-separated picture addresses, so "a,b" gives two grid
                // entries; split drops trailing empty parts, and Arrays.asList wraps the array in
                // a fixed-size list.
                String[] pic = result.inspectPicUrl.split(",");
                imageUrls = Arrays.asList(pic);
                if (imageUrls != null && imageUrls.size() > 0) {
                    imageAdapter.addItems(imageUrls);
                }
            } else {
                // When there are no pictures, the hint text takes the grid's place.
                imageHint.setVisibility(View.VISIBLE);
                sceneImageList.setVisibility(View.GONE);
            }
            // Adds one inflated signature row to inspectorLayout for each lawerList entry; each
            // row shows the reviewer name and loads the signature from the configured server base
            // plus "file/info/" plus the entry's resignPic, with placeholder and error drawables.
            for (int i = 0; i < result.lawerList.size(); i++) {
                View inspectorItem = LayoutInflater.from(getAttachActivity()).inflate(R.layout.inspect_sign_item, inspectorLayout, false);
                TextView name = inspectorItem.findViewById(R.id.tv_inspecter_name);
                name.setText(result.lawerList.get(i).reviewer);
                ImageLoader.loadWithSize(getAttachActivity(), inspectorItem.findViewById(R.id.iv_inspecter_sign),
                        StringHelper.newStringBuffer(EasyConfig.getInstance().getServer() + "file/info/").append(result.lawerList.get(i).resignPic).toString(),
                        R.drawable.ic_placeholder_1,R.drawable.ic_img_error);
                inspectorLayout.addView(inspectorItem);
            }

            if (!TextUtils.isEmpty(result.entInspectOption)) {
                entOpinion.setText(result.entInspectOption);
            } else {
                entOpinion.setText("无意见");
            }
            // The boss name comes from contact and the company contact from entContact; unlike the
            // inspector signatures, the boss signature URL goes to the loader as it is, without
            // the server prefix.
            bossName.setText(result.contact);
            entContact.setText(result.entContact);
            // 加载老板签名
            ImageLoader.loadWithSize(getAttachActivity(), bossSignImage, result.directorSignUrl, R.drawable.ic_placeholder_1, R.drawable.ic_img_error);

            // Ends the loading state opened at the start of showResult; a null summary shows the
            // empty state instead.
            showComplete();
        } else {
            showEmpty();
        }
    }

    @Override
    public boolean isLazyLoadDisabled() {
        // Returns the opposite of the base class answer.
        return !super.isLazyLoadDisabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void initData() {
    }
}
