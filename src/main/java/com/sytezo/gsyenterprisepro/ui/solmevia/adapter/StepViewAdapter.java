/*
 * Drives a horizontal step indicator in which each item is a titled step laid out in a single grid
 * row, and one selected index decides how every step is coloured. Clicks go through onItemClick,
 * which may ask an optional listener for approval before moving the selection; setSelectedPosition
 * moves it directly without asking. Any change to the selection rebinds all items, because each
 * step's title colour, icon and connecting lines depend on where the step sits relative to the
 * selected one.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StepViewAdapter extends AppAdapter<StepViewAdapter.StepItem> implements BaseAdapter.OnItemClickListener {

    @Nullable
    private StepViewAdapter.OnStepSelectListener onStepSelectListener;
    /**
     * Index of the current step. It starts at the first step and is never checked against the item
     * count.
     */
    private int selectedPosition = 0;

    public StepViewAdapter(Context context) {
        super(context);
        // The adapter registers itself as its own click listener, so every step click reaches
        // onItemClick.
        setOnItemClickListener(this);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StepViewHolder();
    }

    public void setOnStepSelectListener(@Nullable OnStepSelectListener onStepSelectListener) {
        this.onStepSelectListener = onStepSelectListener;
    }

    /**
     * Sets the selection without consulting the listener and redraws every step.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The span count equals the item count at the moment this is called, giving one column per
        // step in a single row. Steps added later do not change the span count of a manager that
        // already exists.
        return new GridLayoutManager(context, getCount(), GridLayoutManager.VERTICAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the step that is already selected does nothing. With no listener the selection
        // always moves; with a listener it moves only when onStepSelect returns true, so returning
        // false vetoes the change and the old step stays highlighted.
        if(selectedPosition == position) {
            return;
        }

        if(onStepSelectListener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else if(onStepSelectListener.onStepSelect(position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }


    /**
     * Callback asked before a click changes the selected step; its boolean result decides whether
     * the change is applied.
     */
    public interface OnStepSelectListener {
        boolean onStepSelect(int position);
    }


    public final class StepViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private TextView titleView = findViewById(R.id.tv_step_title);
        private AppCompatImageView iconView = findViewById(R.id.iv_step_icon);
        private View leftLineView = findViewById(R.id.view_left_line);
        private View rightLineView = findViewById(R.id.view_right_line);

        private StepViewHolder() {
            super(R.layout.adapter_step_center);
        }

        @Override
        public void onBindView(int position) {
            StepItem item = getItem(position);
            titleView.setText(item.getTitle());

            // The first step is always drawn as finished and has no left line. Its right line is
            // blue once a later step is selected and grey while the first step itself is selected.
            // Branch order matters here: with a single item, position 0 is both first and last and
            // takes this branch.
            if(position == 0) {
                titleView.setTextColor(getContext().getResources().getColor(R.color.deepBlueText));
                iconView.setImageResource(R.drawable.ic_step_finish);
                leftLineView.setVisibility(View.GONE);
                if(selectedPosition == position) {
                    rightLineView.setBackgroundColor(getContext().getResources().getColor(R.color.textGrayLight));
                } else {
                    rightLineView.setBackgroundColor(getContext().getResources().getColor(R.color.deepBlueText));
                }
            } else if(position == getItemCount() - 1) {
                rightLineView.setVisibility(View.GONE);
                if(selectedPosition == position) {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.deepBlueText));
                    iconView.setImageResource(R.drawable.ic_step_finish);
                    leftLineView.setBackgroundColor(getContext().getResources().getColor(R.color.deepBlueText));
                } else {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.textGrayLight));
                    iconView.setImageResource(R.drawable.ic_step_not_finish);
                    leftLineView.setBackgroundColor(getContext().getResources().getColor(R.color.textGrayLight));
                }
            } else {
                // A middle step before the selection is fully blue, one after it is fully grey,
                // and the selected step is blue with a grey right line. With three steps and
                // selection 1, step 0 is blue with a blue right line, step 1 is blue with a grey
                // right line, and step 2 is grey.
                if(selectedPosition < position) {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.textGrayLight));
                    iconView.setImageResource(R.drawable.ic_step_not_finish);
                    leftLineView.setBackgroundColor(getContext().getResources().getColor(R.color.textGrayLight));
                    rightLineView.setBackgroundColor(getContext().getResources().getColor(R.color.textGrayLight));
                } else if(selectedPosition > position) {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.deepBlueText));
                    iconView.setImageResource(R.drawable.ic_step_finish);
                    leftLineView.setBackgroundColor(getContext().getResources().getColor(R.color.deepBlueText));
                    rightLineView.setBackgroundColor(getContext().getResources().getColor(R.color.deepBlueText));
                } else {
                    titleView.setTextColor(getContext().getResources().getColor(R.color.deepBlueText));
                    iconView.setImageResource(R.drawable.ic_step_finish);
                    leftLineView.setBackgroundColor(getContext().getResources().getColor(R.color.deepBlueText));
                    rightLineView.setBackgroundColor(getContext().getResources().getColor(R.color.textGrayLight));
                }
            }

        }
    }

    /**
     * Immutable step model carrying only the title shown for the step.
     */
    public static class StepItem {

        private final String title;

        public StepItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

}
