/*
 * Displays the inspected company's details from an InspectEntInfo passed in the arguments.
 * initView only looks up the views. initData reads the arguments and fills those views, so it
 * needs them looked up first. It shows the HACCP block or the school block depending on entType
 * and link. Inspector names come from the lawer field, a JSON array string, and each name is
 * inflated as one row into inspecterLayout.
 */
package app.inspect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import app.inspection.model.InspectEntInfo;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查单位信息
 */
public class InspectEntInfoFragment extends BaseFragment<BaseActivity> implements StatusAction {

    private StatusLayout statusLayout;

    private NestedScrollView scrollView;

    private TextView entNameText;

    private TextView entAddressText;

    private TextView inspectDateText;

    private TextView inspectTypeText;

    private TextView inspectAddressText;

    private LinearLayout haccpLayout;

    private TextView haccpText;

    private TextView isoText;

    private TextView microwaveLabel;

    private TextView microwaveText;

    private LinearLayout schoolLayout;

    private TextView schoolManagerText;

    private TextView contractNoText;

    private TextView schoolNumText;

    private TextView punishmentText;

    private LinearLayout inspecterLayout;

    private InspectEntInfo entInfo;

    private String entId;

    /**
     * The keys entInfo and id must match the ones read back in initData. Both values go into the
     * Bundle as Serializable.
     */
    public static InspectEntInfoFragment newInstance(InspectEntInfo entInfo, String id){
        InspectEntInfoFragment inspectFragment = new InspectEntInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entInfo",entInfo);
        bundle.putSerializable("id",id);
        inspectFragment.setArguments(bundle);
        return inspectFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspect_ent_info;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        entNameText = findViewById(R.id.tv_ent_name);
        entAddressText = findViewById(R.id.tv_ent_address);
        inspectDateText = findViewById(R.id.tv_inspect_date);
        inspectTypeText = findViewById(R.id.tv_inspect_type);
        inspectAddressText = findViewById(R.id.tv_inspect_address);
        haccpLayout = findViewById(R.id.ll_hsw);
        haccpText = findViewById(R.id.tv_haccp);
        isoText = findViewById(R.id.tv_iso);
        microwaveText = findViewById(R.id.tv_microwave);
        schoolLayout = findViewById(R.id.ll_school);
        schoolManagerText = findViewById(R.id.tv_school_manager);
        contractNoText = findViewById(R.id.tv_contract_no);
        schoolNumText = findViewById(R.id.tv_school_num);
        punishmentText = findViewById(R.id.tv_punishment);
        inspecterLayout = findViewById(R.id.ll_inspecter);
    }

    @Override
    public boolean isLazyLoadDisabled() {
        return !super.isLazyLoadDisabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        entInfo = (InspectEntInfo) getSerializable("entInfo");
        entId = getString("id");
        if (entInfo != null){
            entNameText.setText(entInfo.entName);
            entAddressText.setText(entInfo.entAddr);
            inspectDateText.setText(entInfo.inspectTimeStart);
            inspectTypeText.setText(entInfo.tableName);
            inspectAddressText.setText(entInfo.inspectAddr);
            // The HACCP block shows only when entType is 3 and link is 1. Each flag shows 否 for
            // the string 0 and 是 for any other value. For example, ccaa 1 shows 是 and iso22000 0
            // shows 否.
            if (entInfo.entType.equals("3")&&entInfo.link.equals("1")){
                haccpLayout.setVisibility(View.VISIBLE);
                haccpText.setText(entInfo.ccaa.equals("0") ? "否" : "是");
                isoText.setText(entInfo.iso22000.equals("0") ? "否" : "是");
                microwaveText.setText(entInfo.microwaveTunnel.equals("0") ? "否" : "是");
            }else{
                haccpLayout.setVisibility(View.GONE);
            }

            // There is no else branch here, so when the condition fails the school block keeps the
            // visibility given by the layout.
            if (entInfo.entType.equals("3")&&entInfo.link.equals("5")){
                schoolLayout.setVisibility(View.VISIBLE);
                schoolManagerText.setText(entInfo.schoolManageOrg);
                contractNoText.setText(entInfo.schoolBiddingNo);
                schoolNumText.setText(entInfo.schoolCanteenNum);
                punishmentText.setText(entInfo.schoolPunishInfo);
            }


            try {
                // lawer must hold a JSON array of objects, each with a reviewer key. For example,
                // [{"reviewer":"A"},{"reviewer":"B"}] adds two rows. A parse error, or an entry
                // without reviewer, ends the loop there and only prints the stack trace; rows
                // added before it remain.
                JSONArray lawerArray = new JSONArray(entInfo.lawer);
                if (lawerArray.length() > 0) {
                    for (int l = 0; l < lawerArray.length(); l++) {
                        JSONObject reservedJsonObject = lawerArray.getJSONObject(l);
                        // Inflating with attachToRoot false takes layout params from
                        // inspecterLayout without adding the row. addView below adds it after its
                        // text and background are set.
                        View inspecterView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.inspecter_name_item, inspecterLayout, false);
                        ((TextView) inspecterView.findViewById(R.id.tv_inspecter_name)).setText(reservedJsonObject.getString("reviewer"));
                        // the last inspector row has no background
                        if (l == lawerArray.length() - 1) {
                            inspecterView.setBackground(null);
                        }
                        inspecterLayout.addView(inspecterView);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

}
