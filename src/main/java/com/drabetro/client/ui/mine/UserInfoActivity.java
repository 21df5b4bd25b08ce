/*
 * Shows the signed-in user's nickname, signature and avatar, and lets the user change them.
 * Nickname and signature are edited on a separate screen. A new avatar is taken with the camera or
 * picked from the gallery, uploaded, then saved through the presenter. The presenter is attached
 * in initData, loads the profile in afterInitView and onResume, and reports back through
 * onGetUserInfoResult and onResult. The avatar path runs onOption, hasPermission, the launcher,
 * uploadImage, updateUserInfo and then onResult, with intent, isTakePhoto and filePath carrying
 * the user's choice across the permission request and the launched screen.
 */
package com.drabetro.client.ui.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.drabetro.client.R;
import com.drabetro.client.base.BaseActivity;
import com.drabetro.client.data.model.UserInfo;
import com.drabetro.client.databinding.ActivityUserInfoBinding;
import com.drabetro.client.manager.UploadAvatarService;
import com.drabetro.client.ui.dialog.CameraAlbumDialog;
import com.drabetro.client.utils.AccountUtils;
import com.drabetro.client.utils.AnimationUtil;
import com.drabetro.client.utils.CustomToastUtils;
import com.drabetro.client.utils.DialogUtils;
import com.drabetro.client.utils.PermissionDescDialogUtils;
import com.drabetro.common.FileUtils;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends BaseActivity<ActivityUserInfoBinding> implements UserInfoContract.IUserInfoView,
        EasyPermissions.PermissionCallbacks, CameraAlbumDialog.OnOptionClick {

    private UserInfoPresent present;
    /**
     * Remote URL of the newly uploaded avatar, set in uploadFinished and read again in onResult to
     * display it and store it in the saved account record.
     */
    private String avatar;
    /**
     * Latest profile from the presenter; it stays null until the first load, so the click handlers
     * check it before reading the review flags.
     */
    private UserInfo userInfo;
    private Dialog dialog;
    /**
     * True when the pending image comes from the camera; it decides how the result URI is found
     * and which permission wording the denial dialog uses.
     */
    private boolean isTakePhoto;
    private String filePath;
    private CameraAlbumDialog cameraAlbumDialog;
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Intent built by the latest onOption call, kept in a field so onPermissionsGranted can launch
     * it once access is granted.
     */
    private Intent intent;

    @Override
    protected void initData() {
        present = new UserInfoPresent(activity);
        // The presenter observes the lifecycle and gets this view attached here, before
        // afterInitView asks it for the profile.
        getLifecycle().addObserver(present);
        present.attachView(this);
        dialog = DialogUtils.getInstance(activity).createProgressDialog("");
    }

    @Override
    protected void afterInitView() {
        viewBinding.titleView.setTitle(R.string.edit_info);
        viewBinding.rlNickname.setOnClickListener(view -> {
            // While a nickname change is still under review, another edit is blocked; if no
            // profile has loaded yet, the editor still opens.
            if (userInfo != null && userInfo.aliasReviewing) {
                CustomToastUtils.show(activity, R.string.nickname_reviewing);
                return;
            }
            startEditActivity(true);
        });
        viewBinding.rlAutograph.setOnClickListener(view -> {
            if (userInfo != null && userInfo.signReviewing) {
                CustomToastUtils.show(activity, R.string.sign_reviewing);
                return;
            }
            startEditActivity(false);
        });
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Results other than RESULT_OK, such as a cancelled pick or capture, are ignored, so
            // nothing is uploaded.
            if (result.getResultCode() == RESULT_OK) {
                Uri uri;
                // The camera writes its output to filePath, so the URI is rebuilt from that path;
                // a gallery pick returns the chosen image's URI in the result data.
                if (isTakePhoto) {
                    File file = new File(filePath);
                    // The authority must match the one used in getCameraIntent so both URIs point
                    // at the same file.
                    uri = FileUtils.getSupportFileUri(activity, "com.drabetro.beijihainews.fileprovider", file);
                } else {
                    uri = result.getData().getData();
                }
                uploadImage(uri);
            }
        });
        viewBinding.rlHeadPortrait.setOnClickListener(view -> {
            if (userInfo != null && userInfo.avatarReviewing) {
                CustomToastUtils.show(activity, R.string.avatar_reviewing);
                return;
            }
            cameraAlbumDialog = new CameraAlbumDialog(activity);
            cameraAlbumDialog.setOptionClick(this);
            cameraAlbumDialog.show();
        });

        present.getUserinfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismisses the explanation dialog that hasPermission showed, then hands the answer to
        // EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
        PermissionDescDialogUtils.getInstance().cancelPermissionDescDialog();
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Launches the intent stored by onOption, so the pick or capture goes on without a second
        // tap.
        launcher.launch(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when a permission is permanently denied; an ordinary
        // denial just drops the request.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(activity).setTitle(getString(isTakePhoto ? R.string.camera_permission : R.string.read_write_permission)).setRationale(getString(isTakePhoto ? R.string.txt_permission_camera : R.string.txt_permission_storage))
                    .build()
                    .show();
        }
    }

    private void uploadImage(Uri uri) {
        // beginUpload shows the progress dialog. On success, the URL is stored and sent to the
        // presenter. On failure, a toast is shown and the dialog is hidden.
        UploadAvatarService.getInstance(activity).resumeUpload(uri, new UploadAvatarService.UploadCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                Log.e("", "");
            }

            @Override
            public void uploadFinished(String avatarUrl) {
                avatar = avatarUrl;
                updateUserInfo();
            }

            @Override
            public void uploadFailed() {
                CustomToastUtils.show(activity, R.string.upload_fail);
                hideLoading();
            }

            @Override
            public void beginUpload() {
                showLoading();
            }
        });
    }

    private void updateUserInfo() {
        // Passes only the new avatar URL; the other two arguments are null.
        present.editUserinfo(null, avatar, null);
    }

    private void startEditActivity(boolean isAlias) {
        Intent intent = new Intent(activity, EditUserInfoActivity.class);
        // The boolean extra tells the editor which field to edit: true for the nickname, false for
        // the signature.
        intent.putExtra("isNickname", isAlias);
        AnimationUtil.setActivityAnimation(activity, intent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up changes saved on the edit screen opened by
        // startEditActivity.
        present.getUserinfo();
    }

    private void initView() {
        // When no one is logged in, the views are left as they are even though a profile arrived.
        if (!AccountUtils.isLogin(activity)) {
            return;
        }
        viewBinding.tvNickname.setText(userInfo.alias);
        viewBinding.tvAutograph.setText(userInfo.sign);
        Glide.with(activity)
                .load(userInfo.avatar)
                .placeholder(R.mipmap.default_user_icon).into(viewBinding.ivHeadPortrait);
    }

    @Override
    public void onResult(boolean isSuccess, boolean isGetUserInfo) {
        if (isSuccess) {
            // A true isGetUserInfo asks for a fresh profile load. Otherwise the avatar edit
            // succeeded, so the new image is shown and the saved account record gets the new URL
            // without a refetch.
            if (isGetUserInfo) {
                present.getUserinfo();
            } else {
                Glide.with(activity).load(avatar)
                        .placeholder(R.mipmap.default_user_icon).into(viewBinding.ivHeadPortrait);
                // This local variable reads the locally saved record, not the userInfo field.
                UserInfo userInfo = AccountUtils.getUserInfo(activity);
                userInfo.avatar = avatar;
                AccountUtils.saveUserInfo(activity, userInfo);
            }
        }
    }

    @Override
    public void onGetUserInfoResult(UserInfo result) {
        if (result == null) {
            return;
        }
        userInfo = result;

        initView();
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            return;
        }
        // The isShowing check keeps repeated beginUpload calls from showing the dialog again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (dialog == null) {
            return;
        }
        dialog.cancel();
    }

    @Override
    public boolean isNetworkConnected() {
        return true;
    }

    @Override
    public void onOption(int item) {
        // Item 1 opens the gallery and item 0 the camera; any other value leaves intent and
        // isTakePhoto as an earlier choice set them.
        if (item == 1) {
            intent = new Intent(Intent.ACTION_PICK, null);
            isTakePhoto = false;
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else if (item == 0) {
            intent = getCameraIntent();
            isTakePhoto = true;
        }

        if (intent != null) {
            // The launch happens here only when access is already held; otherwise hasPermission
            // starts a request, and the launch waits for onPermissionsGranted.
            if (launcher != null && hasPermission(item == 0)) {
                launcher.launch(intent);
            }
        }
    }

    private boolean hasPermission(boolean isCamera) {
        String permission = isCamera ? Manifest.permission.CAMERA : PermissionDescDialogUtils.getImageWritePermission();
        if (EasyPermissions.hasPermissions(activity, permission)) {
            return true;
        } else {
            String desc = activity.getString(isCamera ? R.string.txt_permission_camera : R.string.txt_permission_storage);
            PermissionDescDialogUtils.getInstance().showPermissionDescDialog(activity, desc);
            // The callbacks above do not check request code 1000, so any grant through them
            // launches the stored intent.
            EasyPermissions.requestPermissions(activity, activity.getString(isCamera ? R.string.camera_permission : R.string.read_write_permission), 1000, isCamera ? Manifest.permission.CAMERA : PermissionDescDialogUtils.getImageWritePermission());
            return false;
        }
    }

    private Intent getCameraIntent() {
        Intent openCamera = new Intent();
        openCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        openCamera.addCategory(Intent.CATEGORY_DEFAULT);
        // The millisecond timestamp gives each capture its own file; a capture at 1000 ms would
        // write to the cache directory as 1000.png.
        filePath = getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        File imgFile = new File(filePath);
        // The read grant and the content URI in EXTRA_OUTPUT let the camera app write the full
        // image into filePath instead of returning a thumbnail.
        openCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getSupportFileUri(activity, "com.drabetro.beijihainews.fileprovider", imgFile));
        return openCamera;
    }
}
