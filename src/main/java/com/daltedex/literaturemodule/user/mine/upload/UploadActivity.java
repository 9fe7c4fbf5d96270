/*
 * Screen that collects a book title and author, a cover image chosen through a system image picker
 * (request 821), and a book file chosen through SelectFileActivity (request 822, result 100). The
 * cover Uri is passed to the presenter, whose callbacks show a tip dialog and then mark the cover
 * step done. The file step is marked done from the returned result alone. Submit in the title bar
 * checks the fields and both flags in order, then asks the presenter to upload the book info. On
 * success it opens the completion screen with the trimmed title and closes itself.
 */
package com.daltedex.literaturemodule.user.mine.upload;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity;
import com.daltedex.library.utils.StatusBarUtil;
import com.daltedex.library.utils.StringUtils;
import com.daltedex.library.view.TitleBar;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.global.log.Log;
import com.daltedex.literaturemodule.user.mine.contract.UploadContract;
import com.daltedex.literaturemodule.user.mine.presenter.UploadPresenter;
import com.daltedex.literaturemodule.user.mine.upload.bookfile.SelectFileActivity;
import com.daltedex.literaturemodule.utils.PermissionUtil;
import com.daltedex.literaturemodule.utils.SnackbarUtil;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

/**
 * 作品上传页面
 */

public class UploadActivity extends BaseMvpFragmentActivity<UploadContract.IPresenter> implements UploadContract.IView {

    private TitleBar titleContainer = null;
    private AppCompatEditText mTitle;
    private AppCompatEditText author;
    private TextView mUploadImage;
    private TextView mUploadBook;

    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together by permissionCheck when write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Both flags start false and are only ever set to true in this class; submitBook refuses to
     * proceed until both are set.
     */
    private boolean mBookFileUploaded = false;
    private boolean mBookImageUploaded = false;

    /**
     * Holds the most recent dialog created by uploading; the success callbacks dismiss whatever
     * this points to.
     */
    private QMUITipDialog mLogingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_upload;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setLightMode(this);

        titleContainer = (TitleBar) findViewById(R.id.titlebarWhite);
        titleContainer.setTitle("作品上传");
        titleContainer.setLineVisibility(View.VISIBLE);
        titleContainer.setLeftImageVisiable(false);
        titleContainer.setRightText("提交");
        titleContainer.setRightTextColor(Color.parseColor("#e45757"));
        titleContainer.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBook();
            }
        });

        mTitle = findViewById(R.id.act_upload_title);
        author = findViewById(R.id.act_upload_author);
        mUploadImage = findViewById(R.id.act_upload_image);
        mUploadBook = findViewById(R.id.act_upload_book);

        // The activity is the listener for both views; onViewClick dispatches on their ids.
        mUploadImage.setOnClickListener(this);
        mUploadBook.setOnClickListener(this);

        QMUISpanTouchFixTextView tv = findViewById(R.id.act_upload_declare);
        tv.setMovementMethodDefault();
        tv.setNeedForceEventToParent(true);
        String statement = "提交代表您已阅读并同意 《用户协议》 及《隐私政策》";
        // generateSp turns the two bracketed titles in the statement into clickable links.
        tv.setText(generateSp(statement));

        // Asks for storage access as soon as the screen opens; uploadImage and uploadBookFile
        // still re-check READ_EXTERNAL_STORAGE at click time.
        permissionCheck();
    }

    /**
     * Each loop finds every occurrence of one bracketed title with indexOf, moving start past the
     * match so the search ends. For the shown statement, 《用户协议》 is found at 12 and spans [12, 18),
     * and 《隐私政策》 spans [20, 26), the end of the 26-character text.
     */
    private SpannableString generateSp(final String text) {
        final SpannableString sp = new SpannableString(text);
        int start = 0;
        int tag = 0;
        //用户协议
        String clickablePart = "《用户协议》";
        while ((tag = text.indexOf(clickablePart, start)) > -1) {
            start = tag + clickablePart.length();

            QMUITouchableSpan touchableSpan = new QMUITouchableSpan(Color.parseColor("#45a8ff"), Color.parseColor("#45a8ff"), -1, -1) {
                @Override
                public void onSpanClick(View widget) {
                    toWeb("http://www.reader-app.example/gather_novel/privacy_policy/android/user_agreement.html");
                }
            };

            // SPAN_INCLUSIVE_EXCLUSIVE covers the whole bracketed title, from its opening 《 up to
            // the end of the closing 》.
            sp.setSpan(touchableSpan, tag, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Resets the cursor so the second search scans the text from the beginning again, not from
        // where the first loop stopped.
        start = 0;
        tag = 0;
        //隐私政策
        clickablePart = "《隐私政策》";
        while ((tag = text.indexOf(clickablePart, start)) > -1) {
            start = tag + clickablePart.length();

            QMUITouchableSpan touchableSpan = new QMUITouchableSpan(Color.parseColor("#45a8ff"), Color.parseColor("#45a8ff"), -1, -1) {
                @Override
                public void onSpanClick(View widget) {
                    toWeb("http://www.reader-app.example/gather_novel/privacy_policy/android/privacy_policy.html");
                }
            };

            sp.setSpan(touchableSpan, tag, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        return sp;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.act_upload_image) {
            uploadImage();
        } else if (id == R.id.act_upload_book) {
            uploadBookFile();
        }
    }

    /**
     * Sends an implicit VIEW intent for the URL, leaving the choice of app that opens it to the
     * system.
     */
    private void toWeb(String url) {
        final Intent intent2 = new Intent();
        intent2.setAction("android.intent.action.VIEW");
        final Uri content_url2 = Uri.parse(url);
        intent2.setData(content_url2);
        startActivity(intent2);
    }

    private void uploadBookFile() {
        if (!PermissionUtil.INSTANCE.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showSnack("请授于SD卡权限");
            return;
        }
        Intent f = new Intent(UploadActivity.this, SelectFileActivity.class);
        // Request code 822 must match the branch in onActivityResult that marks the file step as
        // done.
        UploadActivity.this.startActivityForResult(f, 822);
    }

    private void uploadImage() {
        if (!PermissionUtil.INSTANCE.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showSnack("请授于SD卡权限");
            return;
        }
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        UploadActivity.this.startActivityForResult(i, 821);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.INSTANCE.d(getStatTAG(),"onActivityResult : requestCode=" + requestCode);
        Log.INSTANCE.d(getStatTAG(),"onActivityResult : resultCode=" + resultCode);
        // SelectFileActivity signals a finished file upload by returning 100. This screen only
        // updates the button and the flag; it sends no file itself. The button is disabled so the
        // step cannot be repeated.
        if (requestCode == 822 && resultCode == 100) {
            showSnack("文件内容上传成功");
            mUploadBook.setTextColor(Color.parseColor("#45a8ff"));
            mUploadBook.setText("已上传");
            mUploadBook.setClickable(false);
            setBookFileUploaded();
        } else if (requestCode == 821 && resultCode == RESULT_OK) {
            // The chosen image's Uri goes straight to the presenter, which later reports back
            // through uploading and onUploadImageSuccess.
            getPresenter().uploadImage(data.getData());
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but both permissions are requested when it is
     * missing; any exception is logged rather than thrown.
     */
    public void permissionCheck() {
        try {
            //Check if WRITE_EXTERNAL_STORAGE is already granted
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have write permission, so we need to ask for it.
                ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            Log.INSTANCE.e(e, "requestPermissions :");
        }
    }

    @Override
    public Class<? extends UploadContract.IPresenter> registerPresenter() {
        return UploadPresenter.class;
    }

    @Override
    public void showSnack(String msg) {
        // The snackbar is anchored to the cover button's view and shown for the short duration.
        SnackbarUtil.INSTANCE.show(mUploadImage, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onUploadImageSuccess() {
        //上传图片成功。
        if (mLogingDialog != null) {
            mLogingDialog.dismiss();
        }
        // Recolouring, relabelling and disabling the button stops a second cover upload, and the
        // flag lets submitBook pass its cover check.
        mUploadImage.setTextColor(Color.parseColor("#45a8ff"));
        mUploadImage.setText("已上传");
        mUploadImage.setClickable(false);
        setBookImageUploaded();
    }

    @Override
    public void setBookImageUploaded() {
        mBookImageUploaded = true;
    }

    @Override
    public void onUploadBookInfoSuccess() {
        if (mLogingDialog != null) {
            mLogingDialog.dismiss();
        }
        // The completion screen gets the trimmed title. finish then removes this screen, so going
        // back does not return to the filled-in form.
        IntentHelper.INSTANCE.toUploadComplete(this, new UploadCompleteEntrance(mTitle.getText().toString().trim()));

        finish();
    }

    @Override
    public void setBookFileUploaded() {
        mBookFileUploaded = true;
    }

    /**
     * The checks run in a fixed order and stop at the first one that fails. For example, with a
     * title entered but an empty author, only "请输入作者" is shown, even if neither upload is done.
     * The title is sent untrimmed here.
     */
    public void submitBook() {
        //这里提交是要调用 uploadBookInfo 上传书籍信息
        if (StringUtils.isEmpty(mTitle.getText().toString())) {
            showSnack("请输入书名");
            return;
        }

        if (StringUtils.isEmpty(author.getText().toString())) {
            showSnack("请输入作者");
            return;
        }

        if (!mBookImageUploaded) {
            showSnack("请上传封面图");
            return;
        }

        if (!mBookFileUploaded) {
            showSnack("请上传内容文件");
            return;
        }

        getPresenter().uploadBookInfo(mTitle.getText().toString());
    }

    /**
     * Each call builds and shows a new dialog and overwrites mLogingDialog, so the success
     * callbacks dismiss only the latest one.
     */
    @Override
    public void uploading(String msg) {
        // loading-style tip dialog
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(msg);
        mLogingDialog = builder.create();
        mLogingDialog.show();
    }
}
