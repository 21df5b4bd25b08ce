/*
 * Screen that edits one profile field, either nickname or signature, as chosen by the isNickname
 * extra. Save sends the trimmed text through a UserInfoPresent that is tied to this activity's
 * lifecycle, and the screen closes only when the edit succeeds.
 */
package com.drabetro.client.ui.mine;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.drabetro.client.R;
import com.drabetro.client.data.model.UserInfo;
import com.drabetro.client.utils.CustomToastUtils;

public class EditUserInfoActivity extends AppCompatActivity implements UserInfoContract.IUserInfoView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        EditText etValue = findViewById(R.id.etValue);
        // Without the extra, the screen edits the nickname.
        boolean isNickname = getIntent().getBooleanExtra("isNickname", true);
        UserInfoPresent present = new UserInfoPresent(this);
        // Registering as an observer lets ON_DESTROY detach the view, so answers that arrive after
        // the screen closes are dropped.
        getLifecycle().addObserver(present);
        present.attachView(this);
        findViewById(R.id.btnSave).setOnClickListener(view -> {
            String value = etValue.getText().toString().trim();
            if (value.isEmpty()) {
                CustomToastUtils.show(this, R.string.empty_value);
                return;
            }
            // The field that is not edited goes in as null; Gson leaves out null map values by
            // default, so the request carries only the edited key.
            present.editUserinfo(isNickname ? value : null, null, isNickname ? null : value);
        });
    }

    @Override
    public void onResult(boolean isSuccess, boolean isGetUserInfo) {
        // On failure the screen stays open with no message, and the avatar flag is not used here.
        if (isSuccess) {
            finish();
        }
    }

    @Override
    public void onGetUserInfoResult(UserInfo userInfo) {
    }

    /**
     * The loading callbacks do nothing on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean isNetworkConnected() {
        return true;
    }
}
