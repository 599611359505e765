/*
 * Feeds a RecyclerView with one flat list of beans, where "title" rows become module headings and
 * "fun" rows become clickable entries with a name and an icon. getItemViewType maps each bean's
 * item type to a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the same list. Clicks on entry rows go to the listener
 * given through setClickListener. The adapter keeps the list passed to its constructor, and
 * setItems and clearItems change that list in place, so the caller's list changes with it.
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

import app.icons.IconResolver;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TabFunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TabFunListBean.TabFunBean> items;
    private TabFunClickListener clickListener;

    public void setItems(List<TabFunListBean.TabFunBean> items){
        // Empties the held list before copying the new items in, so the rows are replaced rather
        // than appended.
        clearItems();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        // Skips the notify call when there is nothing to clear.
        if(items != null && items.size() > 0){
            items.clear();
            notifyDataSetChanged();
        }
    }

    public TabFunAdapter(Context context, List<TabFunListBean.TabFunBean> items) {
        this.context = context;
        this.items = items;
    }

    // "title" rows use view type 0, "fun" rows view type 1
    @Override
    public int getItemViewType(int position) {
        String itemType = items.get(position).getItemType();
        if(itemType.equals("title")){
            return 0;
        }else if(itemType.equals("fun")){
            return 1;
        }
        // Any other item type falls back to the title layout.
        return 0;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Only 0 selects the title layout; every other view type, including 1, gets the entry
        // layout.
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tab_module_title_item, parent, false);
            return new TitleViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tab_fun_item, parent, false);
            return new FunViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on getItemViewType having chosen the holder class from this same
        // item type.
        TabFunListBean.TabFunBean item = items.get(position);
        if(item.getItemType().equals("title")){
            ((TitleViewHolder)holder).titleView.setText(item.getModuleName());
        }else if(item.getItemType().equals("fun")){
            ((FunViewHolder)holder).titleView.setText(item.getFunName());
            ((FunViewHolder)holder).iconView.setImageResource(IconResolver.getIcon(item.getTab(),
                    item.getFunId()));
            ((FunViewHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still gets the
                    // click; the position reported is the one captured when the row was bound.
                    if(clickListener != null){
                        clickListener.onItemClick(item, position);
                    }

                }
            });
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_module_title);
        }
    }

    public static class FunViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout itemLayout;
        public ImageView iconView;
        public TextView titleView;
        public FunViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item);
            iconView = itemView.findViewById(R.id.iv_fun_icon);
            titleView = itemView.findViewById(R.id.tv_fun_title);
        }
    }

    public void setClickListener(TabFunClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Receives the clicked entry bean and its adapter position; title rows never report clicks.
     */
    public interface TabFunClickListener{
        void onItemClick(TabFunListBean.TabFunBean funListBean, int position);
    }
}
