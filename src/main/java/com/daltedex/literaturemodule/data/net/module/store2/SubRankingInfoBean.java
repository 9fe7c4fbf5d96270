/*
 * A titled group of StoreBook entries, held in BookCityBean.subRankingInfo.
 */
package com.daltedex.literaturemodule.data.net.module.store2;

import java.util.List;

public class SubRankingInfoBean {
    public String title;
    public List<StoreBook> detailInfo;
}
