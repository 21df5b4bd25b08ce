/*
 * Hand-written view binding for the user info layout: inflate inflates activity_user_info without
 * a parent, and the constructor looks up each child once by id so callers reach the views through
 * public fields. BaseActivity finds inflate and getRoot by reflection, so their names and
 * signatures must stay unchanged.
 */
package com.drabetro.client.databinding;

import android.view.*;
import android.widget.*;

import com.drabetro.client.R;

public final class ActivityUserInfoBinding {
    private final View rootView;
    public final Toolbar titleView;
    public final View rlNickname;
    public final View rlAutograph;
    public final View rlHeadPortrait;
    public final TextView tvNickname;
    public final TextView tvAutograph;
    public final ImageView ivHeadPortrait;

    private ActivityUserInfoBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id that is not in the layout, so any field can be null
        // if the layout changes.
        titleView = rootView.findViewById(R.id.titleView);
        rlNickname = rootView.findViewById(R.id.rlNickname);
        rlAutograph = rootView.findViewById(R.id.rlAutograph);
        rlHeadPortrait = rootView.findViewById(R.id.rlHeadPortrait);
        tvNickname = rootView.findViewById(R.id.tvNickname);
        tvAutograph = rootView.findViewById(R.id.tvAutograph);
        ivHeadPortrait = rootView.findViewById(R.id.ivHeadPortrait);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityUserInfoBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root detached until setContentView
        // attaches it.
        return new ActivityUserInfoBinding(inflater.inflate(R.layout.activity_user_info, null, false));
    }
}
