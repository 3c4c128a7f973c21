/*
 * Screen for merging detected faces that only inflates the layout and forwards everything to
 * FaceMergePresenter, which gets this activity as both context and view. The presenter reads its
 * data from the launching intent and sets up the face list. It then drives the screen back through
 * showSuccessDialog, setButton and closeActivity. The select-all box and the close icon only pass
 * their events on.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.app.*;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.presenter.FaceMergePresenter;
import com.tuya.smart.ipc.recognition.view.IFaceMergeView;

public class FaceMergeActivity extends Activity implements IFaceMergeView {
    private FaceMergePresenter mPresenter;
    private View mMergeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_merge);
        // Kept as a field because setButton later replaces both its click listener and its
        // background.
        mMergeButton = findViewById(R.id.tv_face_merge);
        mPresenter = new FaceMergePresenter(this, this);
        mPresenter.initModel(getIntent());
        mPresenter.initRecyclerView((RecyclerView) findViewById(R.id.rv_face_merge));
        ((CheckBox) findViewById(R.id.cb_face_select_all)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.selectAll(isChecked);
            }
        });
        findViewById(R.id.iv_face_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.closePage();
            }
        });
    }

    @Override
    public void showSuccessDialog() {
        // The OK button has a null listener, so tapping it only dismisses the dialog and the
        // activity stays open.
        new AlertDialog.Builder(this).setMessage(R.string.camera_face_merge_success)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void setButton(View.OnClickListener listener, Drawable drawable) {
        mMergeButton.setOnClickListener(listener);
        mMergeButton.setBackground(drawable);
    }

    @Override
    public void closeActivity() {
        finish();
    }
}
