package com.daltedex.dialer.base.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.library.R;
import com.daltedex.library.net.service.SharedOkHttpConnectPool;
import com.daltedex.literaturemodule.user.account.login.LoginParam;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Login with a phone number and verification code: POST /auth/login on the login host (the
 * "login" domain of RetrofitUrlManager) with the current cookie; the auth token the reply sets
 * ("Set-Cookie: auth_token=...") becomes the account's cookie (PrefEssentialUtil
 * "seattle_tp_cookie") and the typed account is logged in (AccountUtil.onLoginSuccess). Leaving
 * with back counts as an exit by the user.
 */
public class LoginActivity extends AppCompatActivity {

    public static final String EXTRA_LOGIN_FROM = "login_from";

    /**
     * Exit type reported to the listeners when the user leaves with back.
     */
    public static final int EXIT_TYPE_BACK = 0;

    private static final String LOGIN_URL = "https://login.service.example/auth/login";
    private static final String AUTH_TOKEN_PREFIX = "auth_token=";

    private String mLoginFrom;
    private EditText mAccountEdit;
    private EditText mCodeEdit;
    private Button mLoginButton;
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginFrom = getIntent().getStringExtra(EXTRA_LOGIN_FROM);

        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(this);
        title.setText(R.string.libdialer_login_title);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mAccountEdit = new EditText(this);
        mAccountEdit.setHint(R.string.libdialer_login_account_hint);
        mAccountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mAccountEdit.setId(R.id.libdialer_login_account);
        root.addView(mAccountEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCodeEdit = new EditText(this);
        mCodeEdit.setHint(R.string.libdialer_login_code_hint);
        mCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeEdit.setId(R.id.libdialer_login_code);
        root.addView(mCodeEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button loginButton = mLoginButton = new Button(this);
        loginButton.setText(R.string.libdialer_login_button);
        loginButton.setId(R.id.libdialer_login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        root.addView(loginButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void login() {
        String account = mAccountEdit.getText().toString().trim();
        String code = mCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.libdialer_login_account_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.libdialer_login_code_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        mLoginButton.setEnabled(false);
        final String fAccount = account;
        final LoginParam param = new LoginParam(account, code);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String cookie = requestLogin(param);
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(fAccount, cookie);
                    }
                });
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    /**
     * The auth token cookie ("auth_token=...") the login host sets, or null when the login failed.
     */
    private static String requestLogin(LoginParam param) {
        OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectionPool(SharedOkHttpConnectPool.getInst())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(LOGIN_URL)
                .header(RetrofitUrlManager.DOMAIN_NAME, "login")
                .header("Cookie", PrefEssentialUtil.getKeyString(AccountUtil.KEY_COOKIE, ""))
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(param)))
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            List<String> cookies = response.headers("Set-Cookie");
            for (String cookie : cookies) {
                int start = cookie.indexOf(AUTH_TOKEN_PREFIX);
                if (start < 0) {
                    continue;
                }
                int end = cookie.indexOf(';', start);
                return end < 0 ? cookie.substring(start) : cookie.substring(start, end);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void onLoginResult(String account, String cookie) {
        if (mDestroyed) {
            return;
        }
        mLoginButton.setEnabled(true);
        if (cookie == null) {
            Toast.makeText(this, R.string.libdialer_login_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        PrefEssentialUtil.setKey(AccountUtil.KEY_COOKIE, cookie);
        AccountUtil.onLoginSuccess(account, mLoginFrom);
        finish();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AccountUtil.onLoginExitByUser(mLoginFrom, EXIT_TYPE_BACK);
        super.onBackPressed();
    }
}
