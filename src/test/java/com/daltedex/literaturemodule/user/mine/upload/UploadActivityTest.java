package com.daltedex.literaturemodule.user.mine.upload;

import static com.daltedex.literaturemodule.reward.RewardTestSupport.nextStarted;
import static com.daltedex.test.StubApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.reward.ServerState;
import com.daltedex.literaturemodule.user.mine.upload.bookfile.SelectFileActivity;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(NovelTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UploadActivityTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Started from its manifest entry; an empty name is refused; with name, file and cover the server records the book. */
    @Test
    public void emptyNameRefusedThenTheBookIsRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File book = new File(Environment.getExternalStorageDirectory(), "my-novel.txt");
        Files.write(book.toPath(), "第一章 开始".getBytes(StandardCharsets.UTF_8));
        Intent launch = new Intent().setClassName(app, UploadActivity.class.getName());
        assertEquals(UploadActivity.class.getName(), app.getPackageManager().getActivityInfo(launch.getComponent(), 0).name);
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(upload);

        ((EditText) upload.findViewById(R.id.act_upload_author)).setText("无名氏");
        upload.findViewById(R.id.title_bar_title_right_TV).performClick();
        waitFor("refused", () -> shows(upload.getWindow().getDecorView(), "请输入书名"));
        assertTrue(((List<?>) ServerState.get("uploadedBooks")).isEmpty());

        ((EditText) upload.findViewById(R.id.act_upload_title)).setText("星河旅人");
        upload.findViewById(R.id.act_upload_book).performClick();
        ShadowActivity.IntentForResult pickFile = shadow.getNextStartedActivityForResult();
        assertEquals(new ComponentName(app, SelectFileActivity.class), pickFile.intent.getComponent());
        SelectFileActivity select = Robolectric.buildActivity(SelectFileActivity.class, pickFile.intent).setup().visible().get();
        waitFor("files", () -> ((RecyclerView) select.findViewById(R.id.act_select_file_list)).findViewHolderForAdapterPosition(0) != null);
        View row = ((RecyclerView) select.findViewById(R.id.act_select_file_list)).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shows(row, book.getName()));
        row.performClick();
        assertTrue(select.isFinishing());
        shadow.receiveResult(pickFile.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        upload.findViewById(R.id.act_upload_image).performClick();
        Intent pickCover = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pickCover.getAction());
        shadow.receiveResult(pickCover, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        upload.findViewById(R.id.title_bar_title_right_TV).performClick();
        waitFor("uploaded", upload::isFinishing);
        Intent complete = nextStarted(UploadCompleteActivity.class);
        assertEquals("[星河旅人]", ServerState.get("uploadedBooks").toString());
        UploadCompleteActivity done = Robolectric.buildActivity(UploadCompleteActivity.class, complete).setup().get();
        assertEquals("您的作品《星河旅人》已上传", ((TextView) done.findViewById(R.id.act_upload_complete_hint)).getText().toString());
    }

    /** A cover alone is not a book: submit asks for the content file and the server records nothing. */
    @Test
    public void coverWithoutContentFileAsksForTheFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        ((EditText) upload.findViewById(R.id.act_upload_title)).setText("星河旅人");
        ((EditText) upload.findViewById(R.id.act_upload_author)).setText("无名氏");
        upload.findViewById(R.id.act_upload_image).performClick();
        Intent pickCover = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pickCover, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        upload.findViewById(R.id.title_bar_title_right_TV).performClick();
        waitFor("the file asked for", () -> shows(upload.getWindow().getDecorView(), "请上传内容文件"));
        assertFalse(upload.isFinishing());
        assertTrue(((List<?>) ServerState.get("uploadedBooks")).isEmpty());
    }
}
