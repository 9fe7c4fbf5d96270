package com.daltedex.dialer.commercial.vip.model;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP products on sale, as kept in preference "VIPPrice".
 */
public class VipPriceBean implements Serializable {

    public ResultBean result;

    public static class ResultBean implements Serializable {

        public List<ProductBean> products;

        public static class ProductBean implements Serializable {

            public String id;

            public String name;

            /**
             * The price in fen (1/100 yuan).
             */
            public int price;

            @Override
            public String toString() {
                return "ProductBean{id=" + id + ", name=" + name + ", price=" + price + '}';
            }
        }
    }
}
