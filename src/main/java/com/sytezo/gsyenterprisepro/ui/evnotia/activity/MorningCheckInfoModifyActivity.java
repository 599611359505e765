/*
 * Edits an existing morning-check record that start() passes in as the extra "MorningCheckInfo".
 * initData copies that record into the views and into working fields, and checkStates keeps the
 * original as the baseline. The date, name and state views and the submit button all go through
 * onClick, which opens a date dialog (DateSetListener writes back through the static accessors),
 * an employee picker activity, a multi-select dialog of check states fetched on demand from
 * DictApi, or the submission. On submit, checkInput must run before buildParams because it
 * captures the temperature and remark that buildParams compares. Only the changed field groups are
 * then posted to ModifyMorningCheckInfoApi, together with the record id.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.GetEntEmployeeApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.ModifyMorningCheckInfoApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MorningCheckInfoBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class MorningCheckInfoModifyActivity extends BaseActivity implements TextView.OnEditorActionListener {

	private TitleBar titleBar;
	private TextView nameView;
	private TextView checkDateView;
	private TextView checkStateView;
	private EditText temperatureEdit;
	private EditText remarkEdit;
	private AppCompatButton submitButton;

	public static void start(Context context, MorningCheckInfoBeanApi.DataBean checkInfo) {
		Intent intent = new Intent(context, MorningCheckInfoModifyActivity.class);
		intent.putExtra("MorningCheckInfo", checkInfo);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_morning_check_info_record;
	}

	private UserInfoApi.UserBean userBean;
	private UserInfoApi.UserBean.EntInfoVo entInfo;


	/**
	 * Working values that the user edits, compared against checkStates in buildParams to decide
	 * what to send.
	 */
	private String employeeName;
	private String employeeId;
	private String employeeIdNo;
	/**
	 * Comma-joined labels of the chosen check states; checkInfoValues holds the matching
	 * dictionary values in the same order.
	 */
	private String checkInfoNames;
	private String checkInfoValues;
	private String checkDate;
	private String temperature;
	private String remark;

	/**
	 * The record as received, used as the baseline for change detection and as the source of the
	 * id that is always sent.
	 */
	private MorningCheckInfoBeanApi.DataBean checkStates;

	@Override
	public void initView() {

		bindViews();
		setOnClickListener(checkDateView, nameView, checkStateView, submitButton);
		titleBar.setTitle("晨检修改");

	}

	private void bindViews() {
		titleBar = findViewById(R.id.tb_title);
		nameView = findViewById(R.id.tv_name);
		checkDateView = findViewById(R.id.tv_check_date);
		checkStateView = findViewById(R.id.tv_check_state);
		temperatureEdit = findViewById(R.id.et_temperature);
		remarkEdit = findViewById(R.id.et_remark);
		submitButton = findViewById(R.id.btn_submit);
	}

	@Override
	@NonNull
	public ImmersionBar createStatusBarConfig() {
		return super.createStatusBarConfig().statusBarColor(R.color.white)
				.statusBarDarkFont(true);
	}

	@SingleClick
	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.tv_check_date) {
			new DateDialog.Builder(this)
					.setTitle(getString(R.string.date_title))
					.setConfirm(getString(R.string.common_confirm))
					.setCancel(getString(R.string.common_cancel))
					.setListener(new DateSetListener(this))
					.show();
		}


		if (view.getId() == R.id.tv_check_state) {
			if (stateOptions != null && stateOptions.size() > 0) {
				if (stateLabels != null && stateLabels.size() > 0) {
					// With no stored values the dialog opens with nothing preselected.
					if (!TextUtils.isEmpty(checkInfoValues)) {
						String[] temp1 = checkInfoValues.split(",");
						if (temp1.length > 0) {
							int[] tempIndex1 = new int[temp1.length];
							int count = 0;
							for (int i = 0; i < temp1.length; i++) {
								// Each stored value is treated as a 1-based position in
								// stateLabels, so "1,3" preselects list indices 0 and 2; values
								// out of range are skipped.
								if (Integer.parseInt(temp1[i]) - 1 < stateLabels.size() && Integer.parseInt(temp1[i]) >= 1) {
									tempIndex1[count++] = Integer.parseInt(temp1[i]) - 1;
								}
							}
							// Only the count valid indices are passed, so skipped values leave no
							// trailing zeros that would preselect the first entry.
							createStateDialog(stateLabels)
									.setSelect(Arrays.copyOf(tempIndex1, count))
									.show();
						}
					} else {
						createStateDialog(stateLabels)
								.show();
					}

				} else {
					// The lists are not loaded yet; loadCheckStates fetches them and opens the
					// dialog itself once they arrive.
					loadCheckStates();
				}

			} else {
				loadCheckStates();
			}
		}

		if (view.getId() == R.id.tv_name) {
			Intent intent = new Intent(this, EntEmployeeListActivity.class);
			intent.putExtra("isSelecting", true);

			// The picker returns the chosen employee under "employeeInfo"; a null intent or a null
			// employee keeps the current selection.
			startActivityForResult(intent, (resultCode, data) -> {
				// 接收返回的结果---员工清单
				if (data != null) {
					GetEntEmployeeApi.EntEmployee employee = (GetEntEmployeeApi.EntEmployee) data.getSerializableExtra("employeeInfo");
					if (employee != null) {
						employeeName = employee.name;
						nameView.setText(employeeName);
						employeeId = employee.id;
						employeeIdNo = employee.idNo;
					}
				}
			});
		}

		if (view.getId() == R.id.btn_submit) {
			// checkInput also reads the temperature and remark boxes into fields, so it has to
			// come before buildParams.
			if (checkInput()) {
				JSONObject params = buildParams();
				// A null result means either no field differs or a JSONException occurred; both
				// cases show the no-changes toast.
				if (params != null) {
					timber.log.Timber.d("param %s", params.toString());
					new MessageDialog.Builder(getContext())
							.setTitle("提示")
							.setMessage
									("确定修改该人员晨检信息吗？")
							.setConfirm(getString(R.string.common_confirm))
							.setCancel(getString(R.string.common_cancel))
							.setListener(new MessageDialog.ButtonClickListener() {
								@Override
								public void onConfirm(BaseDialog dialog) {
									showDialog("正在提交数据...");
									EasyHttp.post(MorningCheckInfoModifyActivity.this)
											.api(new ModifyMorningCheckInfoApi())
											.json(params.toString())
											.request(new HttpCallback<HttpData<ModifyMorningCheckInfoApi.DataBean>>(MorningCheckInfoModifyActivity.this) {

												private void finishActivity() {
													finish();
												}

												@Override
												public void onSucceed(HttpData<ModifyMorningCheckInfoApi.DataBean> httpData) {
													timber.log.Timber.d("Hello %s", httpData.getMessage());
													// On code 0 the result RESULT_OK with "Success" true
													// is set at once, and finish runs 1000 ms after the
													// toast; code 500 shows the server message, and any
													// other code shows a generic failure.
													if (httpData.getCode() == 0) {
														hideDialog();
														ToastUtils.show("修改成功");
														setResult(RESULT_OK, new Intent().putExtra("Success", true));
														postDelayed(() -> {
															finishActivity();
														}, 1000);
													} else if (httpData.getCode() == 500) {
														hideDialog();
														ToastUtils.show(httpData.getMessage());
													} else {
														hideDialog();
														ToastUtils.show("修改失败");
													}
												}

												@Override
												public void onFail(Exception e) {
													super.onFail(e);
													// The progress dialog opened in onConfirm is hidden
													// on every branch of onSucceed and here.
													hideDialog();
													ToastUtils.show("修改失败");
												}
											});
								}

								@Override
								public void onCancel(BaseDialog dialog) {

								}
							})
							.show();
				} else {
					ToastUtils.show("您未做任何修改");
				}
			}
		}
	}

	/**
	 * The employee check fails only when name, id and id number are all empty, and the state check
	 * fails only when both names and values are empty.
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(employeeName) && TextUtils.isEmpty(employeeId) && TextUtils.isEmpty(employeeIdNo)) {
			ToastUtils.show("请选择晨检人员");
			return false;
		}
		if (TextUtils.isEmpty(checkDate)) {
			ToastUtils.show("请选择晨检日期");
			return false;
		}
		if (TextUtils.isEmpty(checkInfoNames) && TextUtils.isEmpty(checkInfoValues)) {
			ToastUtils.show("请选择晨检信息");
			return false;
		}
		temperature = temperatureEdit.getText().toString();
		if (TextUtils.isEmpty(temperature)) {
			ToastUtils.show("请输入体温");
			return false;
		}
		// An empty remark box leaves remark at its previous value, which is null until a non-empty
		// remark has been entered once.
		if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
			remark = remarkEdit.getText().toString();
		}
		return true;
	}


	@Override
	public void initData() {
		// Reads the record back from the key that start stores it under; if it is absent the views
		// stay empty.
		checkStates = (MorningCheckInfoBeanApi.DataBean) getSerializable("MorningCheckInfo");

		if (checkStates != null) {
			fillViews(checkStates);
		}
	}



	public void fillViews(MorningCheckInfoBeanApi.DataBean bean) {
		nameView.setText(bean.name);
		employeeName = bean.name;
		employeeId = bean.empId;
		employeeIdNo = bean.idNo;

		// Names and values are taken only when the record has a state name, so otherwise both
		// fields stay null.
		if (!TextUtils.isEmpty(bean.inspectionInfoName)) {
			checkStateView.setText(bean.inspectionInfoName);
			checkInfoNames = bean.inspectionInfoName;
			checkInfoValues = bean.inspectionInfo;

		}
		checkDateView.setText(bean.inspectionDate);
		checkDate = bean.inspectionDate;


		// Shown through String.valueOf, the same conversion buildParams compares against, so an
		// untouched box counts as unchanged.
		temperatureEdit.setText(String.valueOf(bean.temperature));

		if (!TextUtils.isEmpty(bean.remark))
			remarkEdit.setText(bean.remark);
	}


	/**
	 * Starts from the record id and adds each field group only when it differs from checkStates.
	 * It returns null when no group changed, so an id-only request is never sent.
	 */
	private JSONObject buildParams() {
		JSONObject object = new JSONObject();
		boolean objectModified = false;
		try {
			object.put("id", checkStates.id);

			// 晨检人员，三个字段一同测试，任一匹配即可
			if (
					!employeeName.equals(checkStates.name) &&
							!employeeId.equals(checkStates.empId) &&
							!employeeIdNo.equals(checkStates.idNo)
			) {
				object.put("empId", employeeId);
				object.put("idNo", employeeIdNo);
				object.put("name", employeeName);
				objectModified = true;
			}

			//check  date
			if (!checkDate.equals(checkStates.inspectionDate)) {
				object.put("inspectionDate", checkDate);
				objectModified = true;
			}

			//checkInfoNames    checkInfoValues
			if (!checkInfoNames.equals(checkStates.inspectionInfoName) && !checkInfoValues.equals(checkStates.inspectionInfo)) {
				object.put("inspectionInfo", checkInfoValues);
				object.put("inspectionInfoName", checkInfoNames);
				objectModified = true;
			}

			// 体温
			if (!temperature.equals(String.valueOf(checkStates.temperature))) {
				object.put("temperature", temperature);
				objectModified = true;
			}

			// remark
			if (!TextUtils.isEmpty(remark)) {
				if (!remark.equals(checkStates.remark)) {
					object.put("remark", remark);
					objectModified = true;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		if (!objectModified) {
			return null;
		}

		return object;
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}


	// 供日期选择监听器读写晨检日期
	static String getCheckDate(MorningCheckInfoModifyActivity activity) {
		return activity.checkDate;
	}

	/**
	 * Only the field is updated; the caller sets the date view, as DateSetListener does through
	 * getCheckDateView.
	 */
	static void setCheckDate(MorningCheckInfoModifyActivity activity, String checkDate) {
		activity.checkDate = checkDate;
	}

	static TextView getCheckDateView(MorningCheckInfoModifyActivity activity) {
		return activity.checkDateView;
	}

	/**
	 * Parallel lists in which stateLabels.get(i) is the label of stateOptions.get(i), so a dialog
	 * index addresses both.
	 */
	private List<DictApi.CheckState> stateOptions;
	private List<String> stateLabels;

	/**
	 * The parameter shadows the field, which is why the listener reaches the option values through
	 * MorningCheckInfoModifyActivity.this.stateOptions.
	 */
	private SelectDialog.Builder createStateDialog(List<String> stateOptions) {

		return new SelectDialog.Builder(MorningCheckInfoModifyActivity.this)
				.setTitle("请选择晨检信息")
				.setList(stateOptions)
				.setListener(new SelectDialog.SelectListener<String>() {
					@Override
					public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
						// Both strings are rebuilt from scratch, and the keys are sorted so names
						// and values follow list order. For example, picking index 2 then index 0
						// yields "label0,label2" with the matching values. An empty selection
						// leaves both empty without updating the view.
						checkInfoNames = "";
						checkInfoValues = "";
						int n = data.keySet().size();
						Object[] m = new Object[n];
						data.keySet().toArray(m);
						Arrays.sort(m);
						for (int i = 0; i < n; i++) {
							int tempK = (int) m[i];
							timber.log.Timber.d("%s->%s", tempK, data.get(tempK));
							if (TextUtils.isEmpty(checkInfoNames)) {
								checkInfoNames = data.get(tempK);
							} else {
								checkInfoNames = new StringBuffer()
										.append(checkInfoNames)
										.append(",")
										.append(data.get(tempK)).toString();
							}
							checkStateView.setText(checkInfoNames);

							if (TextUtils.isEmpty(checkInfoValues)) {
								checkInfoValues = MorningCheckInfoModifyActivity.this.stateOptions.get(tempK).value;
							} else {
								checkInfoValues = new StringBuffer()
										.append(checkInfoValues)
										.append(",")
										.append(MorningCheckInfoModifyActivity.this.stateOptions.get(tempK).value).toString();
							}
						}

					}

					@Override
					public void onCancel(BaseDialog dialog) {

					}
				});

	}

	/**
	 * Posts type MORNING_CHECK_INFO to DictApi with a progress dialog shown in onStart. A
	 * successful, non-empty reply fills the parallel lists and opens the selection dialog. An
	 * empty reply shows nothing, and a non-zero code shows a toast.
	 */
	private void loadCheckStates() {
		JSONObject object = new JSONObject();
		try {
			object.put("type", "MORNING_CHECK_INFO");
			EasyHttp.post(MorningCheckInfoModifyActivity.this)
					.api(new DictApi())
					.json(object.toString())
					.request(new HttpCallback<HttpData<List<DictApi.CheckState>>>(MorningCheckInfoModifyActivity.this) {
						@Override
						public void onSucceed(HttpData<List<DictApi.CheckState>> httpData) {
							hideDialog();
							if (httpData.getCode() == 0) {
								if (httpData.getData() != null && httpData.getData().size() > 0) {

									stateOptions = httpData.getData();
									stateLabels = new ArrayList<>();
									for (int i = 0; i < stateOptions.size(); i++) {
										stateLabels.add(stateOptions.get(i).label);
									}

									if (!TextUtils.isEmpty(checkInfoValues)) {
										String[] temp1 = checkInfoValues.split(",");
										if (temp1.length > 0) {
											int[] tempIndex1 = new int[temp1.length];
											int count = 0;
											for (int i = 0; i < temp1.length; i++) {
												// The same 1-based mapping as in onClick: stored
												// value k preselects index k-1, and values outside
												// 1..size are dropped.
												if (Integer.parseInt(temp1[i]) - 1 < stateLabels.size() && Integer.parseInt(temp1[i]) >= 1) {
													tempIndex1[count++] = Integer.parseInt(temp1[i]) - 1;
												}
											}
											createStateDialog(stateLabels)
													.setSelect(Arrays.copyOf(tempIndex1, count))
													.show();
										}
									} else {
										createStateDialog(stateLabels)
												.show();
									}

								}
							} else {
								ToastUtils.show("未获取到晨检信息方式");
							}
						}

						@Override
						public void onFail(Exception e) {
							super.onFail(e);
							hideDialog();
						}

						@Override
						public void onStart(Call call) {
							super.onStart(call);
							showDialog();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
