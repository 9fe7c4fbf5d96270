package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.daltedex.presentation.service.toast.PresentToast;
import com.daltedex.smartdialer.inappmessage.PresentationClient;
import com.daltedex.smartdialer.model.ModelManager;

/**
 * An update notice that goes through the app market: opens the market page of this app, and
 * records the notice as shown and closed.
 */
public class ParseMarketDownload extends AsyncTask<PresentToast, Void, PresentToast> {

    @Override
    protected PresentToast doInBackground(PresentToast... toasts) {
        return toasts == null || toasts.length == 0 ? null : toasts[0];
    }

    @Override
    protected void onPostExecute(PresentToast toast) {
        if (toast == null) {
            return;
        }
        Context context = ModelManager.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no market installed
        }
        if (PresentationClient.isInitialized()) {
            PresentationClient.getInstance().showToast(toast.getId());
            PresentationClient.getInstance().closeToast(toast.getId());
            PresentationClient.getInstance().saveData();
        }
    }
}
