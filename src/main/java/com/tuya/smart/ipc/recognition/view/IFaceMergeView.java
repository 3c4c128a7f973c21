/*
 * View side of face merging: shows a success dialog, configures one button's click listener and
 * icon, and closes.
 */
package com.tuya.smart.ipc.recognition.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface IFaceMergeView {
    void showSuccessDialog();

    void setButton(View.OnClickListener listener, Drawable drawable);

    void closeActivity();
}
