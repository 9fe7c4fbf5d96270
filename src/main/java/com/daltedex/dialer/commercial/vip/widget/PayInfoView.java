package com.daltedex.dialer.commercial.vip.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.vip.VIP;
import com.daltedex.dialer.commercial.vip.model.VipPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP products on sale (from VIP.getVIPPrice()), one row each; a tap selects a product, the
 * first is selected at the start. Without products, a note says none are on sale.
 */
public class PayInfoView extends LinearLayout {

    private final List<TextView> mRows = new ArrayList<>();
    private List<VipPriceBean.ResultBean.ProductBean> mProducts = new ArrayList<>();
    private int mSelected = -1;

    public PayInfoView(Context context) {
        this(context, null);
    }

    public PayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        VipPriceBean.ResultBean price = VIP.getVIPPrice();
        if (price != null && price.products != null) {
            mProducts = price.products;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        if (mProducts.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText(R.string.vip_no_products);
            empty.setPadding(padding, padding, padding, padding);
            addView(empty);
            return;
        }
        for (int i = 0; i < mProducts.size(); i++) {
            VipPriceBean.ResultBean.ProductBean product = mProducts.get(i);
            TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            row.setText(getResources().getString(R.string.vip_product_row, product.name, product.price / 100f));
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mRows.add(row);
            addView(row);
        }
        select(0);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mRows.size(); i++) {
            mRows.get(i).setBackgroundColor(i == index ? Color.parseColor("#FFE0B2") : Color.TRANSPARENT);
        }
    }

    /**
     * The selected product, or null when none is on sale.
     */
    public VipPriceBean.ResultBean.ProductBean getProductBean() {
        if (mSelected < 0 || mSelected >= mProducts.size()) {
            return null;
        }
        return mProducts.get(mSelected);
    }
}
