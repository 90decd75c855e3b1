/*
 * Robolectric tests of BaseModel requests against a MockWebServer. Results go to RequestActivity,
 * a framework screen that records each callback as a string. Before each test, storage is mounted,
 * leftover requests held by RxAPIManager are cancelled, the server starts and a token is stored,
 * and only then is the activity built. The call and send helpers each enqueue one response, fire
 * one request and wait on the main looper until the activity records a result. The tests then
 * inspect the recorded request's method, path, headers and body, the request count per owner, and
 * where the token and app folders are kept.
 */
package com.ralvatix.frame.mvp;

import static com.ralvatix.frame.FrameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.FrameOptions;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.R;
import com.blankj.utilcode.util.FileIOUtils;
import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.frame.config.BaseConfig;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.mvp.bean.FileInfoBean;
import com.ralvatix.frame.request.RxAPIManager;
import com.ralvatix.frame.util.SPInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class BaseModelTest {

    /**
     * A screen of the framework that records what BaseModel reports to it.
     */
    public static class RequestActivity extends FrameActivity implements BaseRequestView<BaseBean> {
        /**
         * Filled on the main looper by the callbacks; the helpers clear it before each request and
         * read its first entry.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.frame_view_page_empty;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
        }

        @Override
        protected void initData() {
        }

        @Override
        public void requestSuccess(BaseBean bean, BaseModel.LoadMode loadMode, Object tag, int pageCount) {
            // Records msg and the request tag, so the tests can tell which tag a success carried.
            calls.add("success:" + bean.getMsg() + ":" + tag);
        }

        @Override
        public void requestFail(BaseBean bean, Object tag) {
            calls.add("fail:" + bean.getMsg());
        }

        @Override
        public void requestError(Throwable exception, Object tag) {
            calls.add("error");
        }

        @Override
        public void needResertLogin(int code, Object tag) {
            calls.add("login:" + code);
        }

        @Override
        public void refreshView() {
        }

        @Override
        public void showNetErrorView(Object tag) {
        }

        @Override
        public void showEmptyView(boolean isRoot) {
        }

        @Override
        public void showLoadingView(boolean isRoot) {
        }
    }

    private final MockWebServer server = new MockWebServer();
    private RequestActivity activity;

    @Before
    public void setUp() throws Exception {
        FrameTestSupport.mountStorage();
        // Requests left in the shared RxAPIManager by earlier tests would throw off
        // getRequestCount.
        RxAPIManager.getManager().cancelAll();
        server.start();
        // Stored before the activity is built; the POST must then carry it as the uToken header.
        SPInfoUtil.setToken("token-1");
        activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String call(boolean post, String body) throws Exception {
        // A fixed Date header lets the test check the time saved from the response, 784887151000
        // ms since the epoch.
        server.enqueue(new MockResponse().setBody(body).setHeader("Date", "Tue, 15 Nov 1994 08:12:31 GMT"));
        activity.calls.clear();
        BaseModel model = new BaseModel.Builder(activity).setLoadStyle(BaseModel.LoadStyle.DIALOG)
                .putParam("name", "a").putGetParam("page", 2).setRequestTag("tag").create();
        if (post) {
            model.postForm(server.url("/form").toString(), BaseBean.class);
        } else {
            model.get(server.url("/list").toString(), BaseBean.class);
        }
        // With the DIALOG load style, a loading dialog shows while the request runs and is gone
        // once a callback has arrived.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> !activity.calls.isEmpty());
        assertFalse(dialog.isShowing());
        return activity.calls.get(0);
    }

    @Test
    public void requestsReachTheServerAndReportByCode() throws Exception {
        // Code 200 calls requestSuccess with msg and the tag given to the builder.
        assertEquals("success:ok:tag", call(true, "{\"code\":200,\"msg\":\"ok\"}"));
        RecordedRequest form = server.takeRequest();
        assertEquals("POST", form.getMethod());
        assertEquals("token-1", form.getHeader("uToken"));
        assertTrue(form.getBody().readUtf8().contains("name=\"name\""));
        assertEquals(784887151000L, SPInfoUtil.getCurrentTimeMill());

        // Code 401 goes to needResertLogin, other failing codes go to requestFail, and a body that
        // cannot be parsed goes to requestError.
        assertEquals("login:401", call(false, "{\"code\":401,\"msg\":\"token\"}"));
        assertEquals("/list?page=2", server.takeRequest().getPath());
        assertEquals("fail:busy", call(false, "{\"code\":500,\"msg\":\"busy\"}"));
        assertEquals("error", call(false, "not json"));
    }

    @Test
    public void cancelDisposesTheRequestsOfItsTag() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        new BaseModel.Builder(activity).setLoadStyle(BaseModel.LoadStyle.DIALOG).create()
                .get(server.url("/slow").toString(), BaseBean.class);
        // The request is held under its activity until it ends or is cancelled.
        assertEquals(1, RxAPIManager.getManager().getRequestCount());

        RxAPIManager.getManager().cancel(activity);
        assertEquals(0, RxAPIManager.getManager().getRequestCount());
        long end = System.currentTimeMillis() + 1000;
        // Waits past the 300 ms header delay, so a response that was still delivered would have
        // been recorded.
        await(() -> System.currentTimeMillis() > end);
        assertTrue(activity.calls.isEmpty());
    }

    private RecordedRequest send(Consumer<BaseModel> verb, File file) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\"}"));
        activity.calls.clear();
        verb.accept(new BaseModel.Builder(activity).putParam("name", "a")
                .setFileInfoBeans(List.of(new FileInfoBean("photo", file))).create());
        await(() -> !activity.calls.isEmpty());
        // Without setRequestTag, the success carries the url as its tag.
        assertEquals("success:ok:" + server.url("/item"), activity.calls.get(0));
        return server.takeRequest();
    }

    @Test
    public void jsonDeletePatchAndUploadSendTheirMethodAndBody() throws Exception {
        String url = server.url("/item").toString();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg");
        FileIOUtils.writeFileFromString(file, "jpeg-bytes");

        // postJson sends the params as a JSON object and leaves the file out.
        RecordedRequest json = send(m -> m.postJson(url, BaseBean.class), file);
        assertEquals("POST", json.getMethod());
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"name\":\"a\"}", json.getBody().readUtf8());
        RecordedRequest delete = send(m -> m.delete(url, BaseBean.class), file);
        // delete and patch send the params as a url-encoded form body.
        assertEquals("DELETE name=a", delete.getMethod() + " " + delete.getBody().readUtf8());
        RecordedRequest patch = send(m -> m.patch(url, BaseBean.class), file);
        assertEquals("PATCH name=a", patch.getMethod() + " " + patch.getBody().readUtf8());
        // uploadFile sends a multipart body with the file under its given part name and file name,
        // next to the params.
        String upload = send(m -> m.uploadFile(url, BaseBean.class), file).getBody().readUtf8();
        assertTrue(upload, upload.contains("name=\"photo\"; filename=\"p.jpg\"") && upload.contains("jpeg-bytes")
                && upload.contains("name=\"name\""));
    }

    @Test
    public void theTokenIsKeptInTheAppsPrefsAndItsFoldersSitOnTheStorageVolume() {
        String folder = FrameOptions.getInstance().appFolderName;
        // The token sits under key TOKEN in the SharedPreferences file named SP_ plus the app
        // folder name.
        assertEquals("token-1", activity.getSharedPreferences("SP_" + folder, 0).getString("TOKEN", null));
        // The app folder is that name under the mounted volume, target/sdcard, with a trailing
        // separator; child folders add their own name and another separator.
        String app = new File("target/sdcard/" + folder).getAbsolutePath() + File.separator;
        assertEquals(app, BaseConfig.getAppFolderPath());
        assertEquals(app + "photo" + File.separator, BaseConfig.getAppChildFolderPath(BaseConfig.PHOTO_FOLDER_NAME));
    }
}
