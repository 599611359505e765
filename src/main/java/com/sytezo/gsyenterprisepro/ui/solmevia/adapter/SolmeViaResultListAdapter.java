/*
 * Binds a list of SolmeViaInfo records to two kinds of rows: an inspection-result header and one
 * feedback row for each rectification round. Each item's itemType picks the row kind, and each
 * holder's onBindView reads getItem(position) to fill its views, hiding sub-layouts whose source
 * field is empty. Comma-separated picture fields are split into lists and shown by a read-only
 * PhotoPickerAdapter in a three-column grid. The listType and subType given to the three-argument
 * constructor only affect the header, where they choose the inspection-type and form-name wording.
 * highlightText wraps values in markup that Html.fromHtml renders.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SolmeViaListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.InspectResultProblemListActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.SettingBar;
import com.hjq.http.EasyConfig;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PhotoPickerAdapter;
import app.inspection.model.SolmeViaInfo;
import app.icons.StringUtils;

/**
 * Inspect Feedback Result 数据
 */
public final class SolmeViaResultListAdapter
        extends AppAdapter<SolmeViaInfo> {
    /**
     * Compared against the SolmeViaListActivity state constants in ResultHeaderHolder to choose
     * the inspection-type wording; FeedbackItemHolder never reads it.
     */
    private int listType;
    /**
     * Picks the form name within a listType branch; for example, 1 selects the production form and
     * 2 the sales form in the default and limit branches.
     */
    private int subType;
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    /**
     * Leaves listType and subType at 0, so header wording then depends on how 0 compares with the
     * SolmeViaListActivity constants and with the subType cases.
     */
    public SolmeViaResultListAdapter(Context context) {
        super(context);
    }

    /**
     * Both values are fixed for the adapter's lifetime, so every header row it binds uses the same
     * inspection type and form name.
     */
    public SolmeViaResultListAdapter(Context context, int _lisType, int _subType) {
        super(context);
        listType = _lisType;
        subType = _subType;
    }

    /**
     * The view type comes from the data rather than the position, so the list content decides
     * which rows are headers; position must be a valid index for getItem.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).itemType;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only itemType 1 gets the header layout; 0 and any other value fall through to the
        // feedback layout.
        if (viewType == 1) {
            return new ResultHeaderHolder();
        } else {
            return new FeedbackItemHolder();
        }
    }

    /**
     * 反馈整改信息
     */
    public final class FeedbackItemHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Holds the views of one rectification-feedback round; the views are looked up once in the
         * initializer block below and reused on every rebind.
         */
        private final TextView reformTimesView;       //第几次
        private final TextView reformStateView;       //整改状态
        private final TextView reformTimeView;        //整改时间
        private final TextView reformDescrView;       //整改情况
        private final LinearLayout reformLayout;
        private final RecyclerView reformImages;      //整改上传的照片
        private final LinearLayout verifierLayout;    //复查人员
        private final TextView verifierView;
        private final LinearLayout signNameLayout;    //签名图片
        private final ImageView signNameView;
        private final LinearLayout verifyRemarkLayout;//复查备注
        private final TextView verifyRemarkView;
        private final LinearLayout verifyDateLayout;  //复查日期
        private final TextView verifyDateView;
        private final LinearLayout verifyImgLayout;   //复查照片
        private final RecyclerView verifyImages;

        {
            // 第几次
            reformTimesView = findViewById(R.id.tv_reform_times);
            //整改状态
            reformStateView = findViewById(R.id.tv_reform_state);
            //整改时间
            reformTimeView = findViewById(R.id.tv_reform_time);
            //整改情况
            reformDescrView = findViewById(R.id.tv_reform_descr);
            reformLayout = findViewById(R.id.ll_reform);
            //整改上传的照片
            reformImages = findViewById(R.id.rv_reform_img);
            //复查人员
            verifierLayout = findViewById(R.id.ll_vertifier);
            verifierView = findViewById(R.id.tv_vertifier);
            //签名图片
            signNameLayout = findViewById(R.id.ll_sign_name);
            signNameView = findViewById(R.id.iv_sign_name);
            //复查备注
            verifyRemarkLayout = findViewById(R.id.ll_verify_remark);
            verifyRemarkView = findViewById(R.id.tv_verify_remark);
            //复查日期
            verifyDateLayout = findViewById(R.id.ll_vertify_date);
            verifyDateView = findViewById(R.id.tv_vertify_date);
            //复查照片
            verifyImgLayout = findViewById(R.id.ll_verify_img);
            verifyImages = findViewById(R.id.rv_verify_img);
        }

        /**
         * Java runs the initializer block above after this super call returns, so the findViewById
         * lookups work against whatever the base ViewHolder set up from this layout id; every
         * looked-up id must exist in that layout.
         */
        private FeedbackItemHolder() {
            super(R.layout.adapter_inspect_feedback_item);
        }

        @Override
        public void onBindView(int position) {
            //整改状态
            if (!TextUtils.isEmpty(getItem(position).feedbackRemediationStatus)) {
                // Codes 0, 1 and 2 map to pending review, passed and not passed; any other
                // non-empty code sets no text, so the view keeps what it showed before.
                if (getItem(position).feedbackRemediationStatus.equals("0")) {
                    reformStateView.setText("待审核");
                } else if (getItem(position).feedbackRemediationStatus.equals("1")) {
                    reformStateView.setText("整改通过");
                } else if (getItem(position).feedbackRemediationStatus.equals("2")) {
                    reformStateView.setText("整改不通过");
                }
            } else {
                reformStateView.setText("--");
            }

            //第几次
            reformTimesView.setText(new StringBuilder("第")
                    .append(getItem(position).feedbackNum)
                    .append("次")
                    .toString());
            //整改时间
            reformTimeView.setText(getItem(position).feedbackTime);
            //整改情况
            reformDescrView.setText(getItem(position).feedback);
            //整改上传的照片
            if (!TextUtils.isEmpty(getItem(position).feedbackPic)) {
                // Splitting "a.jpg,b.jpg" gives two entries, so the adapter is sized for 2;
                // trailing empty entries are dropped by String.split.
                String[] feedbackImages = getItem(position).feedbackPic.split(",");
                // A new read-only adapter is created on every bind, so photos from a previously
                // bound item are never mixed into this one.
                PhotoPickerAdapter imgAdapter = new PhotoPickerAdapter(getContext(), feedbackImages.length);
                imgAdapter.setReadOnly(true);
                reformImages.setLayoutManager(new GridLayoutManager(getContext(), 3));
                reformImages.setAdapter(imgAdapter);
                // With nested scrolling off, the photo grid moves with the outer list instead of
                // scrolling on its own.
                reformImages.setNestedScrollingEnabled(false);
                // 使用集合包装一层
                List<String> images = new ArrayList<>();
                for (String feedbackImage : feedbackImages) {
                    // Logs each raw path before it is handed to the adapter; unlike the inspection
                    // photos, these paths are used exactly as stored.
                    timber.log.Timber.d("ImgFile: %s", feedbackImage);
                    images.add(feedbackImage);
                }
                imgAdapter.addItems(images);
            } else {
                // Detaching the adapter clears a recycled row's old photos; the grid itself stays
                // visible, unlike the review-photo section, which is hidden.
                reformImages.setAdapter(null);
            }
            //复查人员
            if (!TextUtils.isEmpty(getItem(position).feedbackReviewer)) {
                // The reviewer row is shown only when a name exists; the text is set before the
                // layout becomes visible.
                verifierView.setText(getItem(position).feedbackReviewer);
                verifierLayout.setVisibility(View.VISIBLE);
            } else {
                verifierLayout.setVisibility(View.GONE);
            }
            //签名图片
            if (!TextUtils.isEmpty(getItem(position).signPicth)) {
                signNameLayout.setVisibility(View.VISIBLE);
                // Glide shows the placeholder while loading and the error drawable if loading
                // fails; the whole signature block is hidden when there is no signature URL.
                GlideApp.with(getContext())
                        .load(getItem(position).signPicth)
                        .placeholder(R.drawable.ic_img_placeholder)
                        .error(R.drawable.ic_img_error)
                        .into(signNameView);
                // The listener captures the bound position and reads the item again at click time,
                // so it previews whatever item sits at that index when tapped.
                signNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.start(getContext(), getItem(position).signPicth);
                    }
                });
            } else {
                signNameLayout.setVisibility(View.GONE);
            }
            //复查备注
            if (!TextUtils.isEmpty(getItem(position).review)) {
                // The review remark and the date below follow the same rule: each row is shown
                // only when its field is non-empty and is set to GONE otherwise.
                verifyRemarkView.setText(getItem(position).review);
                verifyRemarkLayout.setVisibility(View.VISIBLE);
            } else {
                verifyRemarkLayout.setVisibility(View.GONE);
            }
            //复查日期
            if (!TextUtils.isEmpty(getItem(position).auditTime)) {
                verifyDateView.setText(getItem(position).auditTime);
                verifyDateLayout.setVisibility(View.VISIBLE);
            } else {
                verifyDateLayout.setVisibility(View.GONE);
            }
            //复查照片
            if (!TextUtils.isEmpty(getItem(position).reviewPic)) {
                verifyImgLayout.setVisibility(View.VISIBLE);
                // Review photos follow the same split-and-grid steps as the rectification photos,
                // and their paths are also passed on unchanged.
                String[] verifyImgs = getItem(position).reviewPic.split(",");
                PhotoPickerAdapter imgAdapter = new PhotoPickerAdapter(getContext(), verifyImgs.length);
                imgAdapter.setReadOnly(true);
                verifyImages.setLayoutManager(new GridLayoutManager(getContext(), 3));
                verifyImages.setAdapter(imgAdapter);
                verifyImages.setNestedScrollingEnabled(false);
                // 使用集合包装一层
                List<String> images = new ArrayList<>();
                for (String verifyImg : verifyImgs) {
                    images.add(verifyImg);
                }
                imgAdapter.addItems(images);
            } else {
                // Only the layout is hidden here; the grid keeps its previous adapter, which is
                // harmless while the layout is GONE.
                verifyImgLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检查结果显示布局
     */
    public final class ResultHeaderHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Holds the views of the summary row that describes the inspection itself: the notice
         * paragraph, problem counts, handling result, other issues and inspection photos.
         */
        private final AppCompatTextView reviewContentView;     //复查内容
        private final SettingBar sbToList;
        private final TextView problemItemView;       //发现问题__问题项
        private final TextView inspectTypeView;       //检查内容
        private final TextView checkNoticeView;
        private final TextView importantProblemsView; //重点项_发现问题
        private final TextView importantProblemIndexView;  //重点项_发现问题_项目序号
        private final TextView commonProblemsView;         //一般项_发现问题
        private final TextView commonProblemIndexView;     //一般项_发现问题_项目序号
        private final LinearLayout handleResultLayout;
        private final TextView handleResultView;      //处理结果
        private final TextView otherIssueView;        //其他问题
        private final TextView reviewerView;          //复查人
        private final TextView reviewNumView;         //第几次复查
        private final TextView remediationStatusView; //整改状态
        private final LinearLayout inspectImgLayout;
        private final RecyclerView inspectImages;     //检查图片

        {
            //复查内容
            reviewContentView = findViewById(R.id.tv_review_content);

            sbToList = findViewById(R.id.sb_to_list);
            //发现问题__问题项
            problemItemView = findViewById(R.id.tv_problem_item);
            //检查内容
            inspectTypeView = findViewById(R.id.tv_inspect_type);

            checkNoticeView = findViewById(R.id.tvCheckNotice);
            importantProblemsView = findViewById(R.id.tvImportantProblems);
            //重点项_发现问题_项目序号
            importantProblemIndexView = findViewById(R.id.tvImportantProblemIndex);
            commonProblemsView = findViewById(R.id.tvCommonProblems);
            //一般项_发现问题_项目序号
            commonProblemIndexView = findViewById(R.id.tvCommonProblemIndex);

            handleResultLayout = findViewById(R.id.ll_handle_result);
            //处理结果
            handleResultView = findViewById(R.id.tv_handle_result);
            //其他问题
            otherIssueView = findViewById(R.id.tv_other_issue);
            //复查人
            reviewerView = findViewById(R.id.tv_reviewer);
            //第几次复查
            reviewNumView = findViewById(R.id.tv_review_num);
            //整改状态
            remediationStatusView = findViewById(R.id.tv_remediation_status);
            inspectImgLayout = findViewById(R.id.ll_inpsect_img);
            //检查图片
            inspectImages = findViewById(R.id.rv_inspect_img);
        }

        private ResultHeaderHolder() {
            // As in FeedbackItemHolder, the initializer block runs after this super call, so its
            // lookups target the header layout.
            super(R.layout.adapter_inspect_result_header);
        }

        @Override
        public void onBindView(int position) {
            //整改状态
            if (getItem(position).remediationStatus.equals("0")) {
                remediationStatusView.setText("待审核");
            } else if (getItem(position).remediationStatus.equals("1")) {
                remediationStatusView.setText("整改通过");
            } else if (getItem(position).remediationStatus.equals("2")) {
                remediationStatusView.setText("整改未通过");
            } else if (getItem(position).remediationStatus.equals("4")) {
                remediationStatusView.setText("待反馈");
            } else if (getItem(position).remediationStatus.equals("5")) {
                remediationStatusView.setText("无需反馈");
            }

            // Starts from the catering form name and an empty type; for example, listType
            // stateDefault with subType 2 gives the sales form and the daily-supervision type,
            // while subType 3 keeps the catering form.
            String inspectType = "";
            String inspectName = "餐饮服务监督检查要点表";
            if (listType == SolmeViaListActivity.stateDefault) {
                //日常监督检查
                if (subType == 1) {
                    inspectName = "食品生产监督检查要点表";
                } else if (subType == 2) {
                    inspectName = "食品销售监督检查要点表";
                } else if (subType != 3) {
                    inspectName = "";
                }
                inspectType = "日常监督检查";
            } else if (listType == SolmeViaListActivity.stateMax) {
                // In the stateMax branch subType 1 clears the form name, and subType 3 selects the
                // food-safety record form instead of catering.
                if (subType == 2) {
                    inspectName = "食品销售监督检查要点表";
                } else if (subType == 3) {
                    inspectName = "食品安全监督检查记录表";
                } else {
                    inspectName = "";
                }
                inspectType = "校园专项检查";
            } else if (listType == SolmeViaListActivity.stateLimit) {
                if (subType == 1) {
                    inspectName = "食品生产监督检查要点表";
                } else if (subType == 2) {
                    inspectName = "食品销售监督检查要点表";
                } else if (subType != 3) {
                    inspectName = "";
                }
                inspectType = "飞行检查";
            } else {
                // An unmatched listType yields an empty form name and an empty type, yet both
                // still appear as highlighted blank slots in the notice.
                inspectName = "";
            }

            // Builds one HTML paragraph with highlighted slots for organisation, reviewer, review
            // time, inspection type, form name and the total, key and general item counts; null
            // string fields appear as the word null, because highlightText appends them as is.
            checkNoticeView.setText(Html.fromHtml(highlightText(getItem(position).orgname) +
                    "检查人员" +
                    highlightText(getItem(position).reviewer) + "根据《中华人民共和国食品安全法》及其实施条例、《食品生产经营日常监督检查管理办法》的规定，于" +
                    highlightText(getItem(position).reviewTime) +
                    "对你单位进行了" + highlightText(inspectType) + "监督检查。" +
                    "本次监督检查依据" + highlightText(inspectName) + "，共检查了" +
                    highlightText(String.valueOf(getItem(position).reviewCount)) +
                    "项内容；其中：重点项" +
                    highlightText(String.valueOf(getItem(position).pointNum)) + "项，一般项" +
                    highlightText(String.valueOf(getItem(position).normalNum)) + "项。"));

            // Only the key-item problem count is highlighted here; the matching index list is set
            // as plain text in the view below.
            importantProblemsView.setText(Html.fromHtml("重点项发现问题：" +
                    highlightText(String.valueOf(getItem(position).pointWarNum)) + "项，项目序号分别是："));
            // pointWars is shown exactly as stored, and a dash stands in when it is empty so the
            // row never looks blank.
            if (!TextUtils.isEmpty(getItem(position).pointWars)) {
                importantProblemIndexView.setText(getItem(position).pointWars);
            } else {
                importantProblemIndexView.setText("-");
            }

            // This is the same pattern for general items: a highlighted normalWarNum count, with
            // normalWars listed below or a dash when empty.
            commonProblemsView.setText(Html.fromHtml("一般项发现问题：" +
                    highlightText(String.valueOf(getItem(position).normalWarNum)) +
                    "项，项目序号分别是："));
            if (!TextUtils.isEmpty(getItem(position).normalWars)) {
                commonProblemIndexView.setText(getItem(position).normalWars);
            } else {
                commonProblemIndexView.setText("-");
            }

            if (!TextUtils.isEmpty(getItem(position).handlingResult)) {
                handleResultLayout.setVisibility(View.VISIBLE);
                // Codes 1 to 4 map to fixed result sentences of increasing severity; another
                // non-empty code shows the layout without changing its text.
                if (getItem(position).handlingResult.equals("1")) {
                    handleResultView.setText("此次检查未发现违法违规行为和风险隐患问题");
                } else if (getItem(position).handlingResult.equals("2")) {
                    handleResultView.setText("此次检查发现不符合监督检查要点表一般项目，存在轻微风险隐患，不涉及违法行为，责令当场改正，且已整改到位");
                } else if (getItem(position).handlingResult.equals("3")) {
                    handleResultView.setText("此次检查发现不符合监督检查要点表相关项目，存在轻微违法违规行为，实施简易程序行政处罚， " +
                            "并做出责令限期整改决定");
                } else if (getItem(position).handlingResult.equals("4")) {
                    handleResultView.setText("此次检查发现不符合监督检查要点表相关项目，涉嫌违法违规，建议立案查处");
                }
            } else {
                handleResultLayout.setVisibility(View.GONE);
            }


            //其他问题
            if (!TextUtils.isEmpty(getItem(position).otherIssue)) {
                otherIssueView.setText(getItem(position).otherIssue);
            } else {
                otherIssueView.setText("-");
            }

            // The whole item is passed to the problem-list screen, so that screen gets all of this
            // inspection's fields and not just an id.
            problemItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InspectResultProblemListActivity.start(getContext(), getItem(position));
                }
            });

            //检查图片
            if (!TextUtils.isEmpty(getItem(position).checkPic)) {
                inspectImgLayout.setVisibility(View.VISIBLE);
                String[] inspectImgs = getItem(position).checkPic.split(",");
                PhotoPickerAdapter imgAdapter = new PhotoPickerAdapter(getContext(), inspectImgs.length);
                imgAdapter.setReadOnly(true);
                inspectImages.setLayoutManager(new GridLayoutManager(getContext(), 3));
                inspectImages.setAdapter(imgAdapter);
                inspectImages.setNestedScrollingEnabled(false);
                // 使用集合包装一层
                List<String> images = new ArrayList<>();
                for (String inspectImg : inspectImgs) {
                    // relative paths are resolved against the server root
                    if (!inspectImg.startsWith("http")) {
                        // Because startsWith("http") also matches https, only scheme-less paths
                        // get the server root from EasyConfig joined with StringUtils.formatPath.
                        images.add(EasyConfig.getInstance().getServer() + StringUtils.formatPath(inspectImg));
                    } else {
                        images.add(inspectImg);
                    }
                }
                // The photo list is built in full before addItems, so the adapter receives the
                // final URLs in their original comma order.
                imgAdapter.addItems(images);
            } else {
                inspectImgLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Wraps text in underline, bold and red, with two non-breaking spaces on each side so short
     * values stand out. For example, "5" becomes <u><strong><font
     * color="red">&nbsp;&nbsp;5&nbsp;&nbsp;</font></strong></u>. The result is only meaningful
     * after Html.fromHtml.
     */
    private String highlightText(String text) {
        StringBuffer highlightBuffer = new StringBuffer();
        highlightBuffer.append("<u><strong><font color=\"red\">&nbsp;&nbsp;");
        // The text is inserted without escaping, so any markup characters in it are read by
        // Html.fromHtml, and a null argument becomes the four letters null.
        highlightBuffer.append(text);
        highlightBuffer.append("&nbsp;&nbsp;</font></strong></u>");
        return highlightBuffer.toString();
    }
}
