/*
 * Fetches one recovery-enterprise record by id and fills either a business section (licence
 * number, name, director, contact, address, licence image) or a natural-person section (ID number,
 * name, contact, address, ID card front and back images), chosen by the record's main type.
 * start() stores the id in the "id" extra, initData reads it and calls loadDetail, and the
 * request's success callback passes the payload to bindDetail while the status layout moves
 * between loading, empty, error and complete. bindDetail resolves image URLs into fields that one
 * shared click listener reads later to open a full-screen preview. The title bar's right button
 * opens an edit screen with the loaded payload and reloads the record when that screen returns.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.RetrieveEntInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

public final class RetrieveEntInfoActivity extends BaseActivity implements StatusAction ,TextView.OnEditorActionListener {
     /**
      * Id read from the launch intent; kept so the refresh after editing can request the same
      * record again.
      */
     private String entId;
     private UserInfoApi.UserBean userBean;
     private UserInfoApi.UserBean.EntInfoVo entInfoVo;

     private TitleBar titleBar;
     private StatusLayout statusLayout;
     private TextView entTypeText;
     private LinearLayout entInfoLayout;
     private TextView entLicenseText,entNameText,entDirectorText,entContactText,entAddressText;
     private LinearLayout personInfoLayout;
     private TextView idCardText,personNameText,personContactText,processAddressText;
     private LinearLayout entLicenseLayout;
     private TextView entLicenseDateText;
     private AppCompatImageView entLicenseImage;
     /**
      * Resolved licence image URL written by bindDetail and read at click time by the preview
      * listener, so a click before binding passes null.
      */
     private String licenseImageUrl;
     private LinearLayout idCardInfoLayout;
     private TextView idCardDateText;
     private AppCompatImageView idCardFrontImage,idCardBackImage;
     private String frontImageUrl,backImageUrl;
     /**
      * Last payload that bound successfully; handed unchanged to the edit screen by onRightClick.
      */
     private RetrieveEntInfoBeanApi.DataBean detailBean;
     private String recordId;



     /**
      * The id goes into the "id" extra, the same key initData reads, so the two must stay in step.
      */
     public static void start(Context context, String id) {
          Intent intent = new Intent(context, RetrieveEntInfoActivity.class);
          intent.putExtra("id", id);
          context.startActivity(intent);
     }

     /**
      * Every field set here is used by loadDetail's status calls and by bindDetail, so these
      * lookups must run before initData starts a load.
      */
     private void initViews(){
          titleBar = findViewById(R.id.tb_title);
          statusLayout = findViewById(R.id.hl_status_hint);
          entTypeText = findViewById(R.id.tv_ent_type);
          entInfoLayout = findViewById(R.id.ll_ent_info);
          entLicenseText = findViewById(R.id.tv_ent_lic);
          entNameText = findViewById(R.id.tv_ent_name);
          entDirectorText = findViewById(R.id.tv_ent_fzr);
          entContactText = findViewById(R.id.tv_ent_contact);
          entAddressText = findViewById(R.id.tv_ent_address);
          personInfoLayout = findViewById(R.id.ll_person_info);
          idCardText = findViewById(R.id.tv_id_card);
          personNameText = findViewById(R.id.tv_person_name);
          personContactText = findViewById(R.id.tv_perosn_contact);
          processAddressText = findViewById(R.id.tv_process_address);
          entLicenseLayout = findViewById(R.id.ll_ent_licence);
          entLicenseDateText = findViewById(R.id.tv_ent_licence_date);
          entLicenseImage = findViewById(R.id.iv_ent_licence_img);
          idCardInfoLayout = findViewById(R.id.ll_id_card_info);
          idCardDateText = findViewById(R.id.tv_id_card_date);
          idCardFrontImage = findViewById(R.id.iv_id_card_front);
          idCardBackImage = findViewById(R.id.iv_id_card_back);
     }

     @Override
     public int getLayoutId() {
          return R.layout.activity_disinfect_ent_info;
     }

     @Override
     public StatusLayout getStatusLayout() {
          return statusLayout;
     }

     @Override
     public void initData() {
          // An absent or empty extra is not rejected here; loadDetail turns it into the empty
          // state without a network call.
          entId = getString("id");
          loadDetail(entId);
     }

     @Override
     public void initView() {
          initViews();
          titleBar.setTitle("回收企业详情");
     }


     /**
      * Resolves to one of three end states: bound data for code 0, a toast plus the empty state
      * for any other code, or an error state whose retry reloads the same id.
      */
     public void loadDetail(String id){
          if (TextUtils.isEmpty(id)) {
               showEmpty();
               return;
          }
          // Loading is shown before the request so the status layout covers stale content until a
          // callback replaces it.
          showLoading();
          ((GetRequest) EasyHttp.get(this)
                  .api(new RetrieveEntInfoBeanApi()
                          .setId(id)))
                  .request(new HttpCallback<HttpData<RetrieveEntInfoBeanApi.DataBean>>(this){

                       @Override
                       public void onSucceed(HttpData<RetrieveEntInfoBeanApi.DataBean> data) {
                            timber.log.Timber.d("Hello %s",data.getMessage());
                            // Only code 0 counts as success; for any other code getData is never
                            // read, because the message is shown instead.
                            if (data.getCode() == 0){
                                 bindDetail(data.getData());
                                 showComplete();
                            }else {
                                 com.hjq.toast.ToastUtils.show(data.getMessage());
                                 // The loading state is cleared first so the empty state replaces
                                 // it rather than stacking on it.
                                 showComplete();
                                 showEmpty();
                            }
                       }

                       @Override
                       public void onFail(Exception e) {
                            super.onFail(e);
                            showComplete();
                            // The retry lambda captures this call's id, so each retry repeats the
                            // original request and does not read the current entId field.
                            showError(layout -> {
                                 showLoading();
                                 loadDetail(id);
                            });
                            com.hjq.toast.ToastUtils.show("发生错误");
                       }
                  });
     }

     public void bindDetail(RetrieveEntInfoBeanApi.DataBean detailBean){
          // One listener serves all three image views; it matches the clicked view's id against
          // each view's id and previews the URL field bound for that view.
          View.OnClickListener imageClickListener = new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    if (view.getId() == getIdCardFrontView(RetrieveEntInfoActivity.this).getId()){
                         ImagePreviewActivity.start(getContext(),frontImageUrl);
                    }
                    else if (view.getId() == getIdCardBackView(RetrieveEntInfoActivity.this).getId()){
                         ImagePreviewActivity.start(getContext(),getBackImageUrl(RetrieveEntInfoActivity.this));
                    }
                    else if (view.getId() == getLicenseView(RetrieveEntInfoActivity.this).getId()){
                         ImagePreviewActivity.start(getContext(),getLicenseImageUrl(RetrieveEntInfoActivity.this));
                    }
               }
          };

         // A null payload leaves the screen as it was; the listener above is created but never
         // attached.
         if (detailBean == null){return;}
         this.detailBean = detailBean;
          // Branch "1" fills the business fields and the licence image, and branch "2" fills the
          // person fields and ID card images; any other value binds nothing.
          if (detailBean.coopInfoVo.mainType.equals("1")) {
               entTypeText.setText("企业经营者");
               entLicenseText.setText(detailBean.coopInfoVo.uniscid);
               entNameText.setText(detailBean.coopInfoVo.entName);
               entDirectorText.setText(detailBean.coopInfoVo.director);
               // An empty telephone shows "--" so the row is never blank, while an empty address
               // leaves whatever text the view already holds.
               if (!TextUtils.isEmpty(detailBean.coopInfoVo.contactTel)) {
                    entContactText.setText(detailBean.coopInfoVo.contactTel);
               }else {
                    entContactText.setText("--");
               }
               if (!TextUtils.isEmpty(detailBean.coopInfoVo.businessAddr)) {
                    entAddressText.setText(detailBean.coopInfoVo.businessAddr);
               }
               // Each entry of type "1" overwrites the licence date, URL and image, so with
               // several such entries the last one in the list is what stays shown.
               for (int i = 0; i < detailBean.list.size(); i++) {
                    if (detailBean.list.get(i).type.equals("1")) {
                         entLicenseDateText.setText(detailBean.list.get(i).expireTime);
                         licenseImageUrl = detailBean.list.get(i).picPath1;
                         // Example: "a.jpg" fails the pattern and becomes server +
                         // "file/info/a.jpg"; no slash is added, so the server string must end
                         // with one. A name of "20", four digits of month and day, "_", word
                         // characters and .png or .jpg takes picPath1Url instead.
                         if (!TextUtils.isEmpty(licenseImageUrl)) {
                              // Dated file names come with a ready URL; others are relative to the file server
                              licenseImageUrl = licenseImageUrl.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")
                                      ? detailBean.list.get(i).picPath1Url
                                      : (EasyConfig.getInstance().getServer() + "file/info/" + licenseImageUrl);
                              timber.log.Timber.d("ImgUrl %s", licenseImageUrl);
                         }
                         // Runs even when the URL is empty, so the error drawable appears in place
                         // of a missing image.
                         GlideApp.with(this)
                                 .load(licenseImageUrl)
                                 .placeholder(R.drawable.ic_img_placeholder)
                                 .error(R.drawable.ic_img_error)
                                 .into(entLicenseImage);
                         // The listener is attached only when a type "1" entry exists, so without
                         // one the licence image does not respond to taps.
                         entLicenseImage.setOnClickListener(imageClickListener);
                    }
               }
          } else if (detailBean.coopInfoVo.mainType.equals("2")) {
               // Person and ID card sections are made visible and the business sections hidden
               // explicitly, because this branch reuses a layout that also holds the business
               // views.
               personInfoLayout.setVisibility(View.VISIBLE);
               idCardInfoLayout.setVisibility(View.VISIBLE);
               entInfoLayout.setVisibility(View.GONE);
               entLicenseLayout.setVisibility(View.GONE);
               entTypeText.setText("自然人");
               idCardText.setText(detailBean.coopInfoVo.uniscid);
               personNameText.setText(detailBean.coopInfoVo.entName);
               personContactText.setText(detailBean.coopInfoVo.contactTel);
               processAddressText.setText(detailBean.coopInfoVo.businessAddr);
               for (int i = 0; i < detailBean.list.size(); i++) {
                    // Type "15" entries carry both ID card sides in picPath1 and picPath2; as with
                    // licences, the last match in the list wins.
                    if (detailBean.list.get(i).type.equals("15")) {
                         idCardDateText.setText(detailBean.list.get(i).expireTime);
                         frontImageUrl = detailBean.list.get(i).picPath1;
                         backImageUrl = detailBean.list.get(i).picPath2;
                         // Unlike the licence path, these names are always prefixed with the
                         // server and "file/info/", and empty names stay empty.
                         if (!TextUtils.isEmpty(frontImageUrl)) {frontImageUrl = EasyConfig.getInstance().getServer() + "file/info/" + frontImageUrl;}
                         if (!TextUtils.isEmpty(backImageUrl)) {backImageUrl = EasyConfig.getInstance().getServer() + "file/info/" + backImageUrl;}
                         GlideApp.with(this)
                                 .load(frontImageUrl)
                                 .placeholder(R.drawable.ic_id_card_front)
                                 .error(R.drawable.ic_img_error)
                                 .into(idCardFrontImage);
                         idCardFrontImage.setOnClickListener(imageClickListener);
                         GlideApp.with(this)
                                 .load(backImageUrl)
                                 .placeholder(R.drawable.ic_id_card_back)
                                 .error(R.drawable.ic_img_error)
                                 .into(idCardBackImage);
                         idCardBackImage.setOnClickListener(imageClickListener);
                    }
               }
          }
     }

     /**
      * Static accessors used by the shared click listener; they return the current field values,
      * so the answers change after each bind.
      */
     public static AppCompatImageView getIdCardFrontView(RetrieveEntInfoActivity activity){
          return activity.idCardFrontImage;
     }

     public static AppCompatImageView getIdCardBackView(RetrieveEntInfoActivity activity){
          return activity.idCardBackImage;
     }

     public static AppCompatImageView getLicenseView(RetrieveEntInfoActivity activity){
          return activity.entLicenseImage;
     }

     public static String getBackImageUrl(RetrieveEntInfoActivity activity){
          return activity.backImageUrl;
     }

     public static String getLicenseImageUrl(RetrieveEntInfoActivity activity){
          return activity.licenseImageUrl;
     }

     @Override
     public void onRightClick(View view) {
          // putExtra needs the payload to be Parcelable or Serializable; it may be null if no load
          // has succeeded yet.
          Intent intent = new Intent(getContext() , RetrieveEntModifyActivity.class);
          intent.putExtra("RetrieveEntInfo",detailBean);
          // The callback ignores the result code and data, so any return from the edit screen
          // triggers a full reload by entId.
          startActivityForResult(intent, (requestCode, data) -> {
               showLoading();
               loadDetail(entId);
          });
     }

     // Repeated fast clicks are filtered by @SingleClick
     @Override
     @SingleClick
     public void onClick(View view) {
     }

     /**
      * Returning false leaves the editor action unconsumed, so the default handling for the key
      * still runs.
      */
     @Override
     public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
          return false;
     }

}
