/*
 * Shows inspection checklist results as a list with two row kinds: title rows for items whose type
 * is "1", and answer rows for all other items. getItemViewType picks the kind from each item, and
 * onCreateViewHolder builds the matching holder. An answer row shows a parent-name header, a
 * serial number and content, up to four answer options, and an optional remark. Each option gets a
 * selected or unselected icon by comparing the item's result with that option's answer. The
 * inspect mode is fixed at construction; insertItems and removeItems change the backing list and
 * then redraw every row.
 */
package app.solmevia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;

import app.inspection.model.EntInspectionResultRequest;
import androidx.annotation.NonNull;

import java.util.List;

public class InspectProItemAdapter extends AppAdapter<EntInspectionResultRequest.ChecklistItemResult> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder, so the two
     * values must stay different.
     */
    public static int TYPE_TITLE = 1001;
    public static int TYPE_ITEM = 1002;
    /**
     * Set once in the constructor; ItemHolder compares it with "2" to decide whether parent-name
     * headers appear at all.
     */
    private String inspectMode;

    public InspectProItemAdapter(Context context, String inspectMode) {
        super(context);
        this.inspectMode = inspectMode;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TITLE gets an ItemHolder.
        if (viewType == TYPE_TITLE) {
            return new TitleHolder();
        } else {
            return new ItemHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only a type of exactly "1" makes a title row; any other value makes an answer row. type
        // is dereferenced here, so every item needs a non-null type.
        if (getItem(position).type.equals("1")) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Title row layout showing an index and the item's checkPoint text.
     */
    public final class TitleHolder extends BaseAdapter<?>.ViewHolder {
        private TextView titleView;
        private TextView indexView;
        private RelativeLayout headerLayout;

        private TitleHolder() {
            super(R.layout.adapter_inspect_pro_title);
            titleView = findViewById(R.id.tv_title);
            indexView = findViewById(R.id.tv_index);
            headerLayout = findViewById(R.id.rl_header);
        }

        @Override
        public void onBindView(int position) {
            // pos is followed by a dot, so a pos of 3 shows as "3.".
            indexView.setText(String.valueOf(getItem(position).pos) + ".");
            titleView.setText(getItem(position).checkPoint);
        }
    }

    /**
     * Answer row layout holding the optional parent header, the serial number, the content, four
     * option views and the remark.
     */
    public final class ItemHolder extends BaseAdapter<?>.ViewHolder {
        private TextView titleView;
        private TextView inspectItemView;
        private TextView indexView;
        private TextView checkContentView;
        private LinearLayout answerLayout;
        private TextView yesView;
        private TextView noView;
        private TextView othView;
        private TextView lossView;
        private TextView remarkView;

        private ItemHolder() {
            super(R.layout.adapter_system_inspect_pro_item);
            titleView = findViewById(R.id.tv_title);
            inspectItemView = findViewById(R.id.tv_inspect_item);
            indexView = findViewById(R.id.tv_index);
            checkContentView = findViewById(R.id.tv_check_content);
            answerLayout = findViewById(R.id.ll_answer);
            yesView = findViewById(R.id.tv_yes);
            noView = findViewById(R.id.tv_no);
            othView = findViewById(R.id.tv_oth);
            lossView = findViewById(R.id.tv_loss);
            remarkView = findViewById(R.id.tv_remark);
        }

        @Override
        public void onBindView(int position) {
            // In mode "2" the parent-name header is hidden on every answer row.
            if (getInspectMode(InspectProItemAdapter.this).equals("2")) {
                inspectItemView.setVisibility(View.GONE);
            } else {
                //一级标题判断
                if (position == 0) {
                    // The first row has no row above it to compare with, so its parent name always
                    // shows.
                    inspectItemView.setText(getItem(position).parentName);
                    inspectItemView.setVisibility(View.VISIBLE);
                } else if (getItem(position).parentName.equals(getItem(position - 1).parentName)) {
                    inspectItemView.setVisibility(View.GONE);
                } else {
                    inspectItemView.setVisibility(View.VISIBLE);
                    inspectItemView.setText(getItem(position).parentName);
                }
            }
            // The serial number is followed by one space before the content view.
            indexView.setText(new StringBuffer().append(getItem(position).serialNumber).append(" ").toString());
            checkContentView.setText(getItem(position).itemContent);
            // Only itemType "0" with at least three options shows the answer row; anything else
            // hides it, so a recycled row never keeps another item's options.
            if (getItem(position).itemType.equals("0")) {
                answerLayout.setVisibility(getItem(position).itemOptionList != null && getItem(position).itemOptionList.size() >= 3 ? View.VISIBLE : View.GONE);
                // Lists of one or two options hide the answer row and bind nothing here.
                if (getItem(position).itemOptionList != null && getItem(position).itemOptionList.size() > 0) {
                    if (getItem(position).itemOptionList.size() >= 3) {
                        // Option 0 goes to yesView. Its icon is ic_selected only when result
                        // equals that option's answer, so result must be non-null on option items.
                        yesView.setText(getItem(position).itemOptionList.get(0).value);
                        if (getItem(position).result.equals(getItem(position).itemOptionList.get(0).answer)) {
                            Drawable yesDrawable = getDrawable(R.drawable.ic_selected);
                            // setCompoundDrawables uses the drawable's own bounds, so the bounds
                            // are set to its minimum size first. Otherwise the icon would have
                            // zero size.
                            yesDrawable.setBounds(0, 0, yesDrawable.getMinimumWidth(), yesDrawable.getMinimumHeight());
                            yesView.setCompoundDrawables(yesDrawable, null, null, null);
                        } else {
                            Drawable yesDrawable = getDrawable(R.drawable.ic_not_select);
                            yesDrawable.setBounds(0, 0, yesDrawable.getMinimumWidth(), yesDrawable.getMinimumHeight());
                            yesView.setCompoundDrawables(yesDrawable, null, null, null);
                        }
                        // Options 1 and 2 go to noView and lossView, so the third option appears
                        // in lossView, not in othView.
                        noView.setText(getItem(position).itemOptionList.get(1).value);
                        if (getItem(position).result.equals(getItem(position).itemOptionList.get(1).answer)) {
                            Drawable yesDrawable = getDrawable(R.drawable.ic_selected);
                            yesDrawable.setBounds(0, 0, yesDrawable.getMinimumWidth(), yesDrawable.getMinimumHeight());
                            noView.setCompoundDrawables(yesDrawable, null, null, null);
                        } else {
                            Drawable yesDrawable = getDrawable(R.drawable.ic_not_select);
                            yesDrawable.setBounds(0, 0, yesDrawable.getMinimumWidth(), yesDrawable.getMinimumHeight());
                            noView.setCompoundDrawables(yesDrawable, null, null, null);
                        }
                        lossView.setText(getItem(position).itemOptionList.get(2).value);
                        if (getItem(position).result.equals(getItem(position).itemOptionList.get(2).answer)) {
                            Drawable yesDrawable = getDrawable(R.drawable.ic_selected);
                            yesDrawable.setBounds(0, 0, yesDrawable.getMinimumWidth(), yesDrawable.getMinimumHeight());
                            lossView.setCompoundDrawables(yesDrawable, null, null, null);
                        } else {
                            Drawable yesDrawable = getDrawable(R.drawable.ic_not_select);
                            yesDrawable.setBounds(0, 0, yesDrawable.getMinimumWidth(), yesDrawable.getMinimumHeight());
                            lossView.setCompoundDrawables(yesDrawable, null, null, null);
                        }
                        // othView is hidden for every row with three or more options. It is shown
                        // again below only when there are exactly four.
                        othView.setVisibility(View.GONE);
                    }
                    // With exactly four options the fourth goes to othView. Lists of five or more
                    // keep othView hidden and show nothing past the third.
                    if (getItem(position).itemOptionList.size() == 4) {
                        othView.setText(getItem(position).itemOptionList.get(3).value);
                        if (getItem(position).result.equals(getItem(position).itemOptionList.get(3).answer)) {
                            Drawable yesDrawable = getDrawable(R.drawable.ic_selected);
                            yesDrawable.setBounds(0, 0, yesDrawable.getMinimumWidth(), yesDrawable.getMinimumHeight());
                            othView.setCompoundDrawables(yesDrawable, null, null, null);
                        } else {
                            Drawable yesDrawable = getDrawable(R.drawable.ic_not_select);
                            yesDrawable.setBounds(0, 0, yesDrawable.getMinimumWidth(), yesDrawable.getMinimumHeight());
                            othView.setCompoundDrawables(yesDrawable, null, null, null);
                        }
                        othView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                answerLayout.setVisibility(View.GONE);
            }

            // The remark is hidden when null or empty. Setting visibility in both branches stops a
            // recycled row from showing another item's remark.
            if (!TextUtils.isEmpty(getItem(position).remark)) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(getItem(position).remark);
            } else {
                remarkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty input does nothing. An empty adapter takes the given list through setData.
     * Otherwise the items go in at index, which List.addAll requires to be between 0 and the
     * current size. The full refresh also redraws parent headers, which depend on the row above.
     */
    public void insertItems(int index, List<EntInspectionResultRequest.ChecklistItemResult> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (getData() == null || getData().size() == 0) {
            setData(items);
        } else {
            getData().addAll(index, items);
            notifyDataSetChanged();
        }
    }

    /**
     * Nothing happens when either list is null or empty. removeAll drops every stored item that
     * equals any item in the given list, and then all rows are redrawn.
     */
    public void removeItems(int index, List<EntInspectionResultRequest.ChecklistItemResult> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (getData() == null || getData().size() == 0) {
            return;
        } else {
            getData().removeAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Static accessor through which ItemHolder reads the outer adapter's mode.
     */
    public static String getInspectMode(InspectProItemAdapter adapter) {
        return adapter.inspectMode;
    }
}
