// Stand-in for the maker's permission-guide library: the guide through the grants the caller-show
// feature needs. It lists each grant with its current state (from CallerShowUtils) and a button
// that opens the matching system settings screen; "Done" closes it and tells the app's
// PermissionAdapter that the guide is finished.
package com.daltedex.permission.accessibilitypermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.permission.adapter.PermissionAdapter;
import com.daltedex.permission.utils.callershow.CallerShowUtils;

public class AccessibilityPermissionProcessHaiLaiDianActivity extends Activity {

    private LinearLayout mList;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccessibilityPermissionProcessHaiLaiDianActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Permissions");
        title.setTextSize(20);
        root.addView(title);

        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        root.addView(mList);

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(done);

        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The states are read again each time the user comes back from a settings screen.
        mList.removeAllViews();
        String appUri = "package:" + getPackageName();
        addRow("Show over other apps", CallerShowUtils.checkFloatingWindowPermission(this),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(appUri))
                        : appDetails());
        addRow("Notification access", CallerShowUtils.checkNotificationSettingPermission(this),
                new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        addRow("Modify system settings", CallerShowUtils.checkSysModifyPermission(this),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(appUri))
                        : appDetails());
        addRow("Show on lock screen", CallerShowUtils.checkShowInLockScreenPermission(), appDetails());
        addRow("Start at boot", CallerShowUtils.checkAutoBootPermission(), appDetails());
        addRow("Show from background", CallerShowUtils.checkBackShowPermission(), appDetails());
    }

    @Override
    public void finish() {
        super.finish();
        PermissionAdapter.IPermissionAdapter adapter = PermissionAdapter.getAdapter();
        if (adapter != null) {
            adapter.onFinishOpenPermissions();
        }
    }

    private Intent appDetails() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
    }

    private void addRow(String name, boolean granted, final Intent settings) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);

        TextView label = new TextView(this);
        label.setText(name + (granted ? ": allowed" : ": not allowed"));
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        if (!granted) {
            Button open = new Button(this);
            open.setText("Allow");
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(settings);
                    } catch (RuntimeException e) {
                        startActivity(appDetails());
                    }
                }
            });
            row.addView(open);
        }
        mList.addView(row);
    }
}
