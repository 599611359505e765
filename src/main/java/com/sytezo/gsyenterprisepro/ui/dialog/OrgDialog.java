/*
 * Lets the user walk down an organisation tree one level at a time. mPath is the stack of chosen
 * ancestors. refresh rebuilds the breadcrumb text from it and shows either the root list (empty
 * stack) or the children of its last entry. Tapping a node with children pushes it, tapping a leaf
 * clears the stack, dismisses and reports the leaf with its direct parent, and tapping the
 * breadcrumb pops one level. The constructor does not call refresh, so the list stays empty until
 * setOrgList.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.OrgApi;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 机构对话框：按组织树逐级往下选，选到没有下级的机构时回调
 */
public final class OrgDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final TextView mPathView;
        private final OrgAdapter mAdapter;
        /**
         * Top-level nodes from setOrgList, kept so returning to an empty path can show them again.
         */
        private List<OrgApi.OrgBean> mRoot;
        /** 已经选过的上级机构 */
        private final List<OrgApi.OrgBean> mPath = new ArrayList<>();
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.tree_dialog);
            // Selection is finished by tapping a leaf; onClick handles no confirm button.
            setConfirm(null);
            mPathView = findViewById(R.id.tv_tree_path);
            mAdapter = new OrgAdapter(context);
            mAdapter.setOnItemClickListener(this);
            RecyclerView recyclerView = findViewById(R.id.rv_tree_list);
            recyclerView.setAdapter(mAdapter);
            // 点路径回到上一级
            setOnClickListener(mPathView);
        }

        public Builder setOrgList(List<OrgApi.OrgBean> data) {
            mRoot = data;
            // A new tree always starts again from the root.
            mPath.clear();
            refresh();
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void refresh() {
            StringBuilder path = new StringBuilder();
            for (OrgApi.OrgBean bean : mPath) {
                // Joins labels with " / ", so the path [Head office, Sales] shows "Head office /
                // Sales".
                path.append(path.length() > 0 ? " / " : "").append(nameOf(bean));
            }
            mPathView.setText(path);
            // The breadcrumb is hidden at root level, so it cannot be tapped to pop an empty path.
            mPathView.setVisibility(mPath.isEmpty() ? View.GONE : View.VISIBLE);
            mAdapter.setData(mPath.isEmpty() ? mRoot : mPath.get(mPath.size() - 1).getChildren());
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            OrgApi.OrgBean bean = mAdapter.getItem(position);
            // A node counts as a branch only when its children list is non-null and non-empty;
            // anything else is a leaf and gets selected.
            if (bean.getChildren() != null && !bean.getChildren().isEmpty()) {
                mPath.add(bean);
                refresh();
                return;
            }
            // The parent has to be read here, before mPath is cleared below.
            OrgApi.OrgBean parent = mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
            autoDismiss();
            mPath.clear();
            // Resetting to the root means a reused dialog starts from the top level next time.
            refresh();
            if (mListener != null) {
                mListener.onSelected(getDialog(), bean.getOrgCode(), bean.getOrgName(),
                        parent == null ? "" : parent.getOrgCode(), parent == null ? "" : parent.getOrgName(), bean);
            }
        }

        @Override
        public void onClick(View view) {
            if (view == mPathView) {
                // Each tap on the breadcrumb pops exactly one level, then the list shows that
                // level's parent's children.
                mPath.remove(mPath.size() - 1);
                refresh();
            } else if (view == getCancelView()) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    private static String nameOf(OrgApi.OrgBean bean) {
        // Falls back to orgName when name is null or empty; the same label feeds both the rows and
        // the breadcrumb.
        return TextUtils.isEmpty(bean.getName()) ? bean.getOrgName() : bean.getName();
    }

    private static final class OrgAdapter extends AppAdapter<OrgApi.OrgBean> {

        private OrgAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(nameOf(getItem(position)));
            }
        }
    }

    public interface OnListener {

        /**
         * 选中了机构：它的编码和名称、上级的编码和名称（没有上级为空串），以及机构本身
         */
        void onSelected(BaseDialog dialog, String code, String name, String parentCode, String parentName, OrgApi.OrgBean bean);

        default void onCancel(BaseDialog dialog) {}
    }
}
