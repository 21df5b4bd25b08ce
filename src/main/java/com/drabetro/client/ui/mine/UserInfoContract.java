/*
 * Screen callbacks that UserInfoPresent runs on the main thread: onGetUserInfoResult after a
 * fetch, and hideLoading followed by onResult after an edit.
 */
package com.drabetro.client.ui.mine;

import com.drabetro.client.data.model.UserInfo;

public interface UserInfoContract {
    interface IUserInfoView {
        void onResult(boolean isSuccess, boolean isGetUserInfo);

        void onGetUserInfoResult(UserInfo userInfo);

        void showLoading();

        void hideLoading();

        boolean isNetworkConnected();
    }
}
