/*
 * Drives a face-merge screen: it loads recognised faces from the launching intent into a
 * CameraDeleteOrMergeFaceModel, shows them in a four-column grid and lets the user merge the
 * selected ones. The model is built with this presenter's handler, and handleMessage turns its
 * codes into UI work: 1 redraws the grid, 3 arms the merge button and 2 disarms it. A click on the
 * armed button sends the selected ids to the server, and a successful merge shows a dialog and
 * reloads the faces of the same type. initModel and initRecyclerView must run before any message
 * or reload arrives, because those paths use the adapter.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.CameraDeleteOrMergeFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceMergeView;

import java.util.ArrayList;

import unnamed.HomeInfoHolder;

public class FaceMergePresenter extends BasePresenter {
    private IFaceMergeView mView;
    private CameraDeleteOrMergeFaceModel cameraDeleteOrMergeFaceModel;
    private FaceDetectAdapter faceDetectAdapter;
    /**
     * Face category read from the "cur_item" extra, defaulting to 0; updateList passes it to the
     * server so the reload fetches the same category that was shown.
     */
    private int faceType;
    private static final String TAG = "FaceMergePresenter";
    private Context context;

    public FaceMergePresenter(Context context, IFaceMergeView view) {
        super(context);
        this.context = context;
        mView = view;
        cameraDeleteOrMergeFaceModel = new CameraDeleteOrMergeFaceModel(context, mHandler);
    }

    public void initModel(Intent intent){
        Bundle bundle = intent.getExtras();
        if(null != bundle){
            // The "list" extra is cast unchecked to ArrayList<AquaintanceFaceBean>; with no extras
            // the model gets no list and faceType stays 0.
            cameraDeleteOrMergeFaceModel.initList((ArrayList<AquaintanceFaceBean>) bundle.getSerializable("list"));
            faceType = bundle.getInt("cur_item",0);
        }
    }

    private void mergeFace() {
        // Joins the ids of every item in MERGE_SELECTED status into the single string the merge
        // call takes; it is final so the failure callback can log it.
        final String faceIds = cameraDeleteOrMergeFaceModel.getSelectedIds(FaceDetectItem.STATUS.MERGE_SELECTED);
        AIBusiness business = new AIBusiness();
        business.mergeAquaintanceFace(HomeInfoHolder.getInstance().getCurrentHomeId(), faceIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String apiName) {
                L.i(TAG, "faceIds = " + faceIds);
                // A failed merge only logs, leaving the selection and the armed button as they
                // were so the user can retry.
                L.i(TAG, "merge fail");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                L.i(TAG, "merge success");
                mView.showSuccessDialog();//需要提示生成成功
                updateList();
            }
        });
    }

    private void updateList() {
        AIBusiness business = new AIBusiness();
        business.getAquaintanceFace(faceType, HomeInfoHolder.getInstance().getCurrentHomeId(),
                new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<AquaintanceFaceBean> faces, String apiName) {
                        L.i(TAG, "updateList failed");
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<AquaintanceFaceBean> faces, String apiName) {
                        L.i(TAG, "updateList success");
                        //更新列表，并执行notifyDataChanged
                        cameraDeleteOrMergeFaceModel.updateList(faces);
                        faceDetectAdapter.notifyDataSetChanged();
                        mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_button_unselected_bg));
                    }
                });
    }

    public void closePage() {
        mView.closeActivity();
    }

    public void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        faceDetectAdapter =
                new FaceDetectAdapter(context, cameraDeleteOrMergeFaceModel.getFaceList(), FaceDetectAdapter.STATUS.MERGE_SELECT);
        faceDetectAdapter.setClickDelegate(new FaceDetectAdapter.ClickDelegate() {
            @Override
            public void clickItem(FaceDetectItem item) {
                // The clicked item itself is not used here; checkAndUpdate(1) makes the model
                // recheck the selection, the same call selectAll makes after changing every
                // status.
                cameraDeleteOrMergeFaceModel.checkAndUpdate(1);
            }
        });
        recyclerView.setAdapter(faceDetectAdapter);
    }

    /**
     * Installed only by message 3 and dropped by message 2 or a reload, so merging is possible
     * only while the button is armed.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mergeFace();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //刷新界面
                faceDetectAdapter.notifyDataSetChanged();
                break;
            case 3:
                //可以进入合并界面执行合并操作
                mView.setButton(onClickListener, context.getResources().getDrawable(R.drawable.camera_face_recognition_merge_shape));
                //设置按钮可点击
                break;
            case 2:
                // Passing null removes onClickListener, so the button does nothing until message 3
                // arrives again.
                mView.setButton(null, context.getResources().getDrawable(R.drawable.camera_face_recognition_delete_unsel_shape));
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void selectAll(boolean select) {
        // Every item becomes either MERGE_SELECTED or UNDERMINED; the recheck that follows decides
        // the button state.
        cameraDeleteOrMergeFaceModel.setListStatusAll(select ? FaceDetectItem.STATUS.MERGE_SELECTED : FaceDetectItem.STATUS.UNDERMINED);
        cameraDeleteOrMergeFaceModel.checkAndUpdate(1);
    }
}
