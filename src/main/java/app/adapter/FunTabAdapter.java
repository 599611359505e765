/*
 * Shows a list of function entries, each with its name and an icon looked up from its tab and
 * function id. A tap on a row is reported to an OnFunClickListener with the entry and its
 * position. The list given to the constructor is the one displayed, and clearItems and
 * replaceItems change it in place.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.bean.TabFunListBean;

import androidx.annotation.NonNull;

import java.util.List;

import app.icons.IconResolver;

import org.jetbrains.annotations.NotNull;

public class FunTabAdapter extends RecyclerView.Adapter<FunTabAdapter.FunViewHolder> {
    private OnFunClickListener listener;
    private List<TabFunListBean.TabFunBean> funs;
    private Context context;

    public FunTabAdapter(Context context, List<TabFunListBean.TabFunBean> funs) {
        this.context = context;
        this.funs = funs;
    }
    /**
     * Clears and then appends into the same list object, so the list the caller gave the
     * constructor now holds the new entries.
     */
    public void replaceItems(List<TabFunListBean.TabFunBean> list) {
        clearItems();
        funs.addAll(list);
        notifyDataSetChanged();
    }
    public void clearItems() {
        // Skips the refresh when there is nothing to remove.
        if (funs != null && funs.size() > 0) {
            funs.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return funs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull FunViewHolder viewHolder, int position) {
        TabFunListBean.TabFunBean item = funs.get(position);
        viewHolder.title.setText(item.getFunName());
        viewHolder.icon.setImageResource(IconResolver.getIcon(item.getTab(), item.getFunId()));

        // item and position are captured at bind time and refreshed when rows are rebound; the tap
        // is dropped while no listener is set.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFunClick(item, position);
                }
            }
        });
    }

    @NonNull
    @NotNull
    @Override
    public FunViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_fun_item, parent, false);
        return new FunViewHolder(view);
    }

    public static class FunViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView icon;
        public TextView title;
        public FunViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_item);
            icon = itemView.findViewById(R.id.iv_fun_icon);
            title = itemView.findViewById(R.id.tv_fun_title);
        }
    }
    public void setListener(OnFunClickListener listener) {
        this.listener = listener;
    }
    public interface OnFunClickListener {
        void onFunClick(TabFunListBean.TabFunBean fun, int position);
    }
}
