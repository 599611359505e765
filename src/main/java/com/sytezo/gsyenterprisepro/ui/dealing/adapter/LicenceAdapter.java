/*
 * Renders each licence entry as labelled type, number and date lines, plus a 3-column grid of its
 * pictures. The comma-separated picPath is split, and each part is turned into an image URL by
 * ImageLoader.buildImageUrl. The URLs are handed to a new PhotoPickerAdapter on every bind.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.icons.StringUtils;
import app.adapter.PhotoPickerAdapter;
import app.util.ImageLoader;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.GoodsLicenceApi;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LicenceAdapter extends BaseQuickAdapter<GoodsLicenceApi.RowBean.VosBean, BaseRecyclerHolder> {

    public LicenceAdapter() {
        super(R.layout.adapter_licence_item);
    }

    @Override
    public void convert(BaseRecyclerHolder helper, GoodsLicenceApi.RowBean.VosBean item) {
        // %s formats a null value as the text "null", so a missing label shows as "证照类型：null".
        helper.setText(R.id.tv_type, String.format("证照类型：%s", item.label));
        helper.setText(R.id.tv_no, String.format("编号：%s", item.licNo));
        helper.setText(R.id.tv_date, String.format("日期：%s", item.licDate));

        //图片展示
        RecyclerView recyclerView = helper.getView(R.id.rv_pic);
        // A picPath of "a.jpg,b.jpg" yields two entries, each passed through buildImageUrl; the
        // resulting count is also passed as the picker adapter's size.
        List<String> picList = StringUtils.split(item.picPath, ",");
        ArrayList<String> cleanPicList = new ArrayList<>();
        for (String s : picList) {
            cleanPicList.add(ImageLoader.buildImageUrl(s));
        }
        // A new adapter and layout manager are built on each bind, so a recycled row is given only
        // the current item's pictures.
        PhotoPickerAdapter adapter = new PhotoPickerAdapter(mContext, cleanPicList.size());
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        adapter.setPaths(cleanPicList);
        adapter.setReadOnly(true);
    }

}
