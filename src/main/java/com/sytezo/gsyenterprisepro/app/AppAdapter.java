/*
 * Holds a RecyclerView adapter's list and keeps the view notified as items are set, appended,
 * inserted, removed or cleared, plus a last-page flag for paging callers. The list given to
 * setData is stored as given, so later add, remove and clear calls change the caller's list, and
 * it must accept those changes. A null list counts as empty for counting and lookup, but the
 * single-item removals expect a list to exist.
 */
package com.sytezo.gsyenterprisepro.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : RecyclerView 适配器业务基类
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet;
    /** 是否是最后一页 */
    private boolean mLastPage;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * 获取数据总数
     */
    public int getCount() {
        // Null data means zero rows, so the adapter can be attached before any data arrives.
        if (mDataSet == null) {
            return 0;
        }
        return mDataSet.size();
    }

    /**
     * 设置新的数据
     */
    public void setData(@Nullable List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * 获取当前数据
     */
    @Nullable
    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 追加一些数据
     */
    public void addData(List<T> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // An absent or empty list is replaced outright, which makes the appended list itself the
        // backing list.
        if (mDataSet == null || mDataSet.size() == 0) {
            setData(data);
        } else {
            mDataSet.addAll(data);
            // The inserted range starts at the old size: with 10 items and 5 appended, positions
            // 10 to 14 are notified.
            notifyItemRangeInserted(mDataSet.size() - data.size(), data.size());
        }
    }

    /**
     * 清空当前数据
     */
    public void clearData() {
        if (mDataSet == null || mDataSet.size() == 0) {
            return;
        }
        mDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * 是否包含了某个条目数据
     */
    public boolean containsItem(T item) {
        if (mDataSet == null || item == null) {
            return false;
        }
        // Uses equals, so both this and removeItem(T) depend on the item type's equals to find
        // items.
        return mDataSet.contains(item);
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        if (mDataSet == null) {
            return null;
        }
        // A position outside the list throws from List.get; only a null list returns null.
        return mDataSet.get(position);
    }

    /**
     * 添加单条数据
     */
    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        addItem(mDataSet.size(), item);
    }

    public void addItem(int position, T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        // Positions at or past the end append, and the notified position becomes the real index:
        // position 7 on a 3-item list inserts at 3.
        if (position < mDataSet.size()) {
            mDataSet.add(position, item);
        } else {
            mDataSet.add(item);
            position = mDataSet.size() - 1;
        }
        notifyItemInserted(position);
    }

    /**
     * 删除单条数据
     */
    public void removeItem(T item) {
        // Removes only the first equal item; an absent item changes nothing.
        int index = mDataSet.indexOf(item);
        if (index != -1) {
            removeItem(index);
        }
    }

    /**
     * The same position is used for removal and notification so the animation matches the data.
     */
    public void removeItem(int position) {
        // 如果是在for循环删除后要记得i--
        mDataSet.remove(position);
        // 告诉适配器删除数据的位置，会有动画效果
        notifyItemRemoved(position);
    }

    /**
     * 是否是最后一页
     */
    public boolean isLastPage() {
        return mLastPage;
    }

    /**
     * 设置是否是最后一页
     */
    public void setLastPage(boolean last) {
        // The adapter only stores this flag; callers set and read it for their paging.
        mLastPage = last;
    }
}
