/*
 * Shows the AI face service state of one device, whose id arrives as the "devId" intent extra and
 * goes to FaceServiceStatuePresenter. The buy button and the first state request are both handed
 * to the presenter, which answers through updateServiceState.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.presenter.FaceServiceStatuePresenter;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

public class FaceServiceStatueActivity extends Activity implements IFaceAddedServiceStatueView {
    private FaceServiceStatuePresenter mPresenter;
    private TextView mStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_service);
        mStateView = findViewById(R.id.tv_face_service_state);
        mPresenter = new FaceServiceStatuePresenter(this, this, getIntent().getStringExtra("devId"));
        findViewById(R.id.btn_face_service_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoBuyAIService();
            }
        });
        // Requested only after mStateView is found, since updateServiceState writes into it.
        mPresenter.getServiceState();
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        if (bean == null) {
            mStateView.setText(R.string.camera_face_service_no_state);
        } else {
            // status indexes camera_face_service_states directly, so it must lie within that
            // array; status 0 shows its first entry.
            mStateView.setText(getResources().getStringArray(R.array.camera_face_service_states)[bean.status]);
        }
    }
}
