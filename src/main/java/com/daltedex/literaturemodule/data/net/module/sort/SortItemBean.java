/*
 * One category tile from the sort endpoint, mapped by Gson, holding a cover image, a category name
 * and id, a list of preview cover URLs, gender and a like flag.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SortItemBean implements Serializable {
    /**
     * Prints only the cover, name, id and gender; the preview cover list and the like flag do not
     * appear in the log output.
     */
    @Override
    public String toString() {
        return "SortItemBean{" +
                "coverImage='" + coverImage + '\'' +
                ", Bclassification='" + Bclassification + '\'' +
                ", BclassificationId='" + BclassificationId + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }

    @SerializedName("cover_image")
    public String coverImage;

    @SerializedName("Bclassification")
    public String Bclassification;

    @SerializedName("BclassificationId")
    public int BclassificationId;

    @SerializedName("show_book_cover_image")
    public List<String> showBookCoverImageList;

    public String gender;

    @SerializedName("isLikeBclass")
    public boolean isLike;
}
