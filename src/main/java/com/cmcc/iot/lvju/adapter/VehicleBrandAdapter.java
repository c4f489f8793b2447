/*
 * Binds vehicle brand items in a multi-type list: view type 1 rows show a prefix and the brand,
 * view type 2 rows only the brand.
 */
package com.cmcc.iot.lvju.adapter;

import com.cmcc.iot.lvju.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cmcc.iot.lvju.entity.VehicleBrandItem;

public class VehicleBrandAdapter  extends BaseMultiItemQuickAdapter<VehicleBrandItem, BaseViewHolder> {
    protected VehicleBrandAdapter(){
        super(null);
    }

    @Override
    public void convert(BaseViewHolder helper, VehicleBrandItem item) {
        // Any other view type falls through the switch and its row is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tvPre,item.preName);
                helper.setText(R.id.tvBrand,item.vehicleBrand);
                break;
            case 2:
                helper.setText(R.id.tvBrand, item.vehicleBrand);
                break;
        }


    }
}
