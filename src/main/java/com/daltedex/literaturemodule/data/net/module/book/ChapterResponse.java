/*
 * Wraps a chapter reply in the shared envelope of request id, result code, error message,
 * timestamp and is_ios flag, with the payload read into a ChapterResult. Each line pairs one JSON
 * key with its field, so adding a key means adding one line.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChapterResponse implements Serializable {

  @SerializedName("is_ios"      ) public boolean isIos      ;
  @SerializedName("timestamp"   ) public String  timestamp   ;
  @SerializedName("err_msg"     ) public String  errMsg      ;
  @SerializedName("req_id"      ) public int     reqId       ;
  @SerializedName("result_code" ) public int     resultCode  ;
  /**
   * Stays null when the reply has no result key, so reading result.content needs a null check
   * first.
   */
  @SerializedName("result"      ) public ChapterResult result  ;



    @Override
    public String toString() {
        return "ChapterResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                ", result=" + result +
                '}';
    }
}
