/*
 * Robolectric end-to-end tests that run the app against the ApiServer stub in a separate process.
 * Before each test the stub data is copied to target/data, the server is started, base_url is
 * pointed at it and a blank profile is saved; after each test the process is destroyed. waitFor
 * pumps the main looper until a condition holds, because network answers come back as main-looper
 * posts from worker threads.
 */
package com.drabetro.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.client.data.model.UserInfo;
import com.drabetro.client.ui.mine.*;
import com.drabetro.client.ui.news.NewsActivity;
import com.drabetro.client.utils.AccountUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.*;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Path data = Paths.get("target/data");
    private Process server;

    @Before
    public void startServer() throws Exception {
        // -rT copies the folder's contents into target/data itself, so each test starts from the
        // same stub files even though edits and uploads write there.
        new ProcessBuilder("cp", "-rT", "stubs/data", data.toString()).start().waitFor();
        // Port 0 lets the OS choose a free port; the server prints that port as its first line.
        server = new ProcessBuilder("java", "stubs/ApiServer.java", "0", data.toString()).start();
        // nextLine blocks until the server has printed its port, so requests are made only after
        // it is listening.
        String base = "http://localhost:" + new Scanner(server.getInputStream()).nextLine();
        // commit writes synchronously, so the setting is in place before any activity is built.
        app.getSharedPreferences("settings", 0).edit().putString("base_url", base).commit();
        // A non-null profile makes AccountUtils count the user as logged in.
        AccountUtils.saveUserInfo(app, new UserInfo());
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    @Test
    public void profileShowsAndEditsNicknameAndSignature() throws Exception {
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // Waits for the first profile fetch, whose signature comes from the copied stub data.
        waitFor(() -> text(profile.get(), R.id.tvAutograph).equals("Hello there"));
        edit(profile, R.id.rlNickname, R.id.tvNickname, "Neo");
        edit(profile, R.id.rlAutograph, R.id.tvAutograph, "Bye");
    }

    /**
     * Opens the editor from a profile row, saves a value, waits for the editor to finish, then
     * pauses and resumes the profile and waits for the value to appear.
     */
    private void edit(ActivityController<UserInfoActivity> profile, int row, int shown, String value) throws Exception {
        profile.get().findViewById(row).performClick();
        // Robolectric records started activities without launching them, so the editor is built by
        // hand from the recorded intent.
        Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class, shadowOf(profile.get()).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.etValue)).setText(value);
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        profile.pause().resume();
        waitFor(() -> text(profile.get(), shown).equals(value));
    }

    @Test
    public void avatarIsPickedOnceAllowedThenUploaded() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.rlHeadPortrait).performClick();
        // Clicks the second item, after which the permission description dialog must be the latest
        // dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(app.getString(R.string.txt_permission_storage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // The result is delivered by hand; new int[1] holds 0, which is PERMISSION_GRANTED.
        profile.onRequestPermissionsResult(1000, asked, new int[1]);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Answers the picker with a file Uri for the stub image.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/data/a.png"))));
        // Waits until an image of the expected size is loaded into the avatar view.
        waitFor(() -> ((ImageView) profile.findViewById(R.id.ivHeadPortrait)).getDrawable().getIntrinsicHeight() == 36);
        // The stub server names each upload with a new number, so finding that file name in
        // user.json shows that the uploaded URL was saved to the profile.
        String name = Paths.get(AccountUtils.getUserInfo(app).avatar).getFileName().toString();
        assertTrue(Files.readString(data.resolve("user.json")).contains(name));
    }

    @Test
    public void newsListShowsPictureItemsThatOpenTheirLinks() throws Exception {
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.rvNews);
        // Waits until the stub news.json has produced three rows.
        waitFor(() -> list.getChildCount() == 3);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinding one holder with another item and then its own checks that binding resets the
        // styling on a reused view.
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        waitFor(() -> list.getChildCount() == 3 && item(list, 1).getHeight() == 240 && item(list, 2).getHeight() == 80
                && shadowOf(item(list, 0).getDrawable()).getCreatedFromResId() == R.mipmap.icon_default_not_found_17_4);
        // 0 is LAYER_TYPE_NONE and 2 is LAYER_TYPE_HARDWARE, matching the two branches in
        // NewsItemStyle.
        assertEquals(0, item(list, 1).getLayerType());
        assertEquals(2, item(list, 2).getLayerType());
        // The click must start a view intent for the item's link.
        item(list, 1).performClick();
        assertEquals("https://example.com/a", shadowOf(news).getNextStartedActivity().getDataString());
        news.findViewById(R.id.btnMine).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ImageView item(RecyclerView list, int position) {
        return (ImageView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper on each turn so posted
     * answers run; the assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
