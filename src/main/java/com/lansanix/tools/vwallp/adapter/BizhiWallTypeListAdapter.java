/*
 * Shows wallpaper categories as title-plus-thumbnail cells. A tapped category's type and name are
 * reported to a TypeOpreats callback supplied by the caller. BaseQuickAdapter calls convert for
 * each visible row and handles holder reuse.
 */
package com.lansanix.tools.vwallp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.bean.WallTypeBean;
import com.lansanix.tools.vwallp.data.MyData;
import com.lansanix.tools.vwallp.fragment.TypeOpreats;

import java.util.List;

public class BizhiWallTypeListAdapter extends BaseQuickAdapter<WallTypeBean, BaseViewHolder> {

    public void setKeystr(String keystr) {
        this.keystr = keystr;
    }

    private String keystr;

    public void setTypeOpreats(TypeOpreats typeOpreats) {
        this.typeOpreats = typeOpreats;
    }

    private TypeOpreats typeOpreats;

    public BizhiWallTypeListAdapter(int layoutResId, List<WallTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WallTypeBean item) {

        TextView tv_title = helper.getView(R.id.bizhi_tv_title);
        tv_title.setText(item.getName());
        tv_title.setTypeface(MyData.get().getTypeFace(tv_title.getContext()));

        // The setbz icon is shown as a placeholder while the category thumbnail loads.
        Glide.with(helper.getView(R.id.bizhi_tv_title).getContext()).load(item.getThumb()).placeholder(R.mipmap.icon_setbz).into((ImageView) helper.getView(R.id.bizhi_iv_thumb));

        try {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read at tap time, so setTypeOpreats may be called after rows
                    // are bound. With no callback set, taps do nothing.
                    if (typeOpreats != null) {
                        typeOpreats.onClickType(item.getType(), item.getName());
                    }
                }
            });
        } catch (Exception ex) {
        }
    }
}
