/*
 * Builder for a list dialog whose items come from the camera_album array; a tap hands the item's
 * index to OnOptionClick.
 */
package com.drabetro.client.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.drabetro.client.R;

public class CameraAlbumDialog extends AlertDialog.Builder {
    public CameraAlbumDialog(Context context) {
        super(context);
    }

    public void setOptionClick(OnOptionClick optionClick) {
        // Replaces any earlier items, so call it before create or show.
        setItems(R.array.camera_album, (dialog, which) -> optionClick.onOption(which));
    }

    public interface OnOptionClick {
        void onOption(int item);
    }
}
