package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.daltedex.presentation.service.toast.PresentToast;
import com.daltedex.smartdialer.inappmessage.PresentationClient;
import com.daltedex.smartdialer.widget.TDialog;

/**
 * The dialer side's ready-made dialogs.
 */
public class DialogUtil {

    /**
     * Tells that writing the call log was refused, with a way to the app's permission settings.
     */
    public static void showInsertSysCalllogPermissionDeny(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final TDialog dialog = TDialog.getDefaultDialog(activity, 2, "权限被拒绝",
                "写入通话记录的权限被拒绝，请在设置中打开。");
        dialog.setPositiveBtnText("去设置");
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                try {
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
        dialog.show();
    }

    /**
     * A startup notice as a dialog; it is recorded as shown, and as closed when dismissed.
     */
    public static void showStartUpToastDialog(Activity activity, final PresentToast toast) {
        if (activity == null || activity.isFinishing() || toast == null) {
            return;
        }
        TDialog dialog = TDialog.getDefaultDialog(activity, 1, toast.getDisplay(), toast.getDescription());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (PresentationClient.isInitialized()) {
                    PresentationClient.getInstance().closeToast(toast.getId());
                    PresentationClient.getInstance().saveData();
                }
            }
        });
        if (PresentationClient.isInitialized()) {
            PresentationClient.getInstance().showToast(toast.getId());
        }
        dialog.show();
    }

    /**
     * A plain message dialog of an in-app notice.
     */
    public static void showDialogOnInapp(Context context, final String id, String message) {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        TDialog dialog = TDialog.getDefaultDialog(context, 1, "", message);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (PresentationClient.isInitialized()) {
                    PresentationClient.getInstance().closeToast(id);
                    PresentationClient.getInstance().saveData();
                }
            }
        });
        dialog.show();
    }
}
