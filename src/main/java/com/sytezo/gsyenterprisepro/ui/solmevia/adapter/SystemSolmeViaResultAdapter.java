/*
 * Binds the rectification review records of one inspection. Each row shows the feedback time, the
 * feedback description and its photos, the review outcome and, once a record has been reviewed,
 * the auditor, the audit date, a signature image, remarks and review photos. The inspection id and
 * number passed at construction are used only to open SystemSolmeViaActivity from the feedback
 * button. That button appears only on the first row, and only when that row's review failed.
 * Feedback photo and signature references are turned into URLs against the server address from
 * EasyConfig and shown in read-only photo grids or loaded through Glide.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemSolmeViaActivity;
import com.hjq.http.EasyConfig;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.adapter.PhotoPickerAdapter;
import app.inspection.model.EntInspectionResultRequest;

public final class SystemSolmeViaResultAdapter extends AppAdapter<EntInspectionResultRequest.RectificationReview> {

    /**
     * Sent as the "id" and "inspectionNo" extras when the feedback button starts the activity;
     * with the one-argument constructor both stay null.
     */
    private String inspectionId;
    private String inspectionNo;

    public SystemSolmeViaResultAdapter(Context context) {
        super(context);
    }

    public SystemSolmeViaResultAdapter(Context context, String inspectionId, String inspectionNo) {
        super(context);
        this.inspectionId = inspectionId;
        this.inspectionNo = inspectionNo;
    }

    private String highlightText(String text) {
        return new StringBuffer().append("<u><strong><font color=\"red\">&nbsp;&nbsp;")
                .append(text).append("&nbsp;&nbsp;</font></strong></u>").toString();
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultViewHolder();
    }

    /**
     * One holder covers both halves of a row: the submitted feedback part and the review block
     * below it.
     */
    public final class ResultViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AppCompatTextView reviewNoView = findViewById(R.id.tv_review_no);
        private TextView reformTimesView = findViewById(R.id.tv_reform_times);
        private TextView reformTimeView = findViewById(R.id.tv_reform_time);
        private TextView descrTitleView = findViewById(R.id.tv_descr_title);
        private TextView reformDescrView = findViewById(R.id.tv_reform_descr);
        private TextView reformImgTitleView = findViewById(R.id.tv_reform_img_title);
        private RecyclerView reformImgList = findViewById(R.id.rv_reform_img);

        private LinearLayout verifyLayout = findViewById(R.id.ll_verify);
        private TextView reformStateView = findViewById(R.id.tv_reform_state);

        private TextView verifierView = findViewById(R.id.tv_verifier);
        private TextView verifyDateView = findViewById(R.id.tv_verify_date);
        private ImageView signImageView = findViewById(R.id.iv_sign_name);
        private TextView verifyRemarkView = findViewById(R.id.tv_verify_remark);
        private RelativeLayout verifyImgLayout = findViewById(R.id.rl_verify_img);
        private TextView verifyImgTitleView = findViewById(R.id.tv_verify_img_title);
        private RecyclerView verifyImgList = findViewById(R.id.rv_verify_img);

        private TextView feedbackButton = findViewById(R.id.tv_feedback);

        private ResultViewHolder() {
            super(R.layout.adapter_system_inspect_feedback_item);
        }

        @Override
        public void onBindView(int position) {
            reformTimeView.setText(getItem(position).feedbackTime);
            reformDescrView.setText(getItem(position).feedback);

            // 整改图片处理
            if(!TextUtils.isEmpty(getItem(position).feedbackPic)) {
                // feedbackPic holds comma-separated file references, and each reference becomes
                // the server address plus "file/info/" plus the reference, so "a,b" yields two
                // URLs. Every bind creates a fresh read-only PhotoPickerAdapter sized to the
                // number of images.
                String[] rectficatImgs = getItem(position).feedbackPic.split(",");

                PhotoPickerAdapter photoAdapter = new PhotoPickerAdapter(getContext(), rectficatImgs.length);
                photoAdapter.setReadOnly(true);

                // Three-column grid; nested scrolling is turned off so the inner grid does not
                // scroll by itself inside the outer list.
                reformImgList.setLayoutManager(new GridLayoutManager(SystemSolmeViaResultAdapter.this.getContext(), 3));
                reformImgList.setAdapter(photoAdapter);
                reformImgList.setNestedScrollingEnabled(false);

                ArrayList<String> urlsArr = new ArrayList<>();
                for(String str : rectficatImgs) {
                    timber.log.Timber.d("ImgFile: %s", str);
                    urlsArr.add(new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/").append(str).toString());
                }
                // The full URL list is handed over only after the photo adapter is attached to the
                // grid.
                photoAdapter.addItems(urlsArr);
            } else {
                // Removing the adapter clears images that a recycled row may still show from an
                // earlier record.
                reformImgList.setAdapter(null);
            }

            // Status "0" means awaiting review, so the review block, the feedback button and the
            // attempt count are hidden. Status "1" means passed and "2" means failed; both show
            // the review block and set isShow, so the shared review details below are filled in.
            // Any other non-empty status leaves these views unchanged.
            if(!TextUtils.isEmpty(getItem(position).auditStatus)) {
                boolean isShow = false;
                if(getItem(position).auditStatus.equals("0")) {
                    reformStateView.setText("待审核");
                    verifyLayout.setVisibility(View.GONE);
                    feedbackButton.setVisibility(View.GONE);
                    reformTimesView.setVisibility(View.GONE);
                } else if(getItem(position).auditStatus.equals("1")) {
                    reformStateView.setText("整改通过");
                    verifyLayout.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.GONE);
                    isShow = true;
                } else if(getItem(position).auditStatus.equals("2")) {
                    reformStateView.setText("整改不通过");
                    verifyLayout.setVisibility(View.VISIBLE);
                    // Position 0 is the first record in the list, and only that row offers the
                    // feedback button on a failed review. The button opens SystemSolmeViaActivity
                    // with type "2" for this inspection.
                    if(position==0) {
                        feedbackButton.setVisibility(View.VISIBLE);
                        feedbackButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timber.log.Timber.d("Feedback");
                                Intent intent = new Intent(SystemSolmeViaResultAdapter.this.getContext(), SystemSolmeViaActivity.class);
                                // These extra keys must match what SystemSolmeViaActivity
                                // reads.
                                intent.putExtra("id", inspectionId);
                                intent.putExtra("inspectionNo", inspectionNo);
                                intent.putExtra("type", "2");
                                SystemSolmeViaResultAdapter.this.getContext().startActivity(intent);
                            }
                        });
                    } else {
                        feedbackButton.setVisibility(View.GONE);
                    }
                    isShow = true;
                }
                if(isShow) {
                    reformTimesView.setVisibility(View.VISIBLE);

                    // The attempt count wraps feedbackNum as "第N次", so a feedbackNum of 3 shows
                    // "第3次".
                    reformTimesView.setText(new StringBuilder().append("第")
                            .append(getItem(position).feedbackNum)
                            .append("次")
                            .toString());
                    // Auditor, audit time and audit description are written only when non-empty,
                    // so an empty value leaves whatever text the view already held.
                    if(!TextUtils.isEmpty(getItem(position).auditor)) {
                        verifierView.setText(getItem(position).auditor);
                    }
                    if(!TextUtils.isEmpty(getItem(position).auditTime)) {
                        verifyDateView.setText(getItem(position).auditTime);
                    }
                    if(!TextUtils.isEmpty(getItem(position).auditorSign)) {
                        // The signature URL is built the same way as the feedback photo URLs.
                        // Glide's target returns the same ImageView from getView, so the click
                        // listener attaches to the signature image, and tapping it opens the full
                        // image in ImagePreviewActivity.
                        String imageUrl = new StringBuilder().append(EasyConfig.getInstance().getServer() + "file/info/").append(getItem(position).auditorSign).toString();
                        GlideApp.with(getContext())
                                .load(imageUrl)
                                .placeholder(R.drawable.ic_img_placeholder)
                                .error(R.drawable.ic_img_error)
                                .centerCrop()
                                .into(signImageView)
                                .getView()
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ImagePreviewActivity.start(getContext(), imageUrl);
                                    }
                                });
                    } else {
                        // Without a signature, the pending Glide load, the image and the click
                        // listener are all cleared, so a recycled row neither shows an earlier
                        // signature nor opens a stale preview.
                        GlideApp.with(getContext()).clear(signImageView);
                        signImageView.setImageDrawable(null);
                        signImageView.setOnClickListener(null);
                    }
                    if(!TextUtils.isEmpty(getItem(position).auditDescription)) {
                        verifyRemarkView.setText(getItem(position).auditDescription);
                    }
                    if(!TextUtils.isEmpty(getItem(position).auditPicUrl)) {

                        // Unlike the feedback photos, audit picture entries go to the grid
                        // unchanged, without the server address and "file/info/" prefix.
                        String[] auditPicUrl = getItem(position).auditPicUrl.split(",");

                        PhotoPickerAdapter photoAdapter = new PhotoPickerAdapter(getContext(), auditPicUrl.length);
                        photoAdapter.setReadOnly(true);

                        verifyImgList.setLayoutManager(new GridLayoutManager(SystemSolmeViaResultAdapter.this.getContext(), 3));
                        verifyImgList.setAdapter(photoAdapter);
                        verifyImgList.setNestedScrollingEnabled(false);

                        ArrayList<String> urlsArr = new ArrayList<>();
                        for(String str : auditPicUrl) {
                            urlsArr.add(str);
                        }
                        photoAdapter.addItems(urlsArr);
                    } else {
                        // Clears review images that a recycled row may still show from an earlier
                        // record.
                        verifyImgList.setAdapter(null);
                    }
                }
            } else {
                // An empty status hides only the review block; the attempt count and feedback
                // button keep whatever visibility they had before.
                verifyLayout.setVisibility(View.GONE);
            }

        }
    }
}
