/*
 * RecyclerView adapter that shows each FaceDetectItem as its face image, plus a check mark when
 * the item is MERGE_SELECTED. The list is held by reference, so status changes made elsewhere, for
 * example by the model, appear on the next bind. In MERGE_SELECT mode a tap flips the item's
 * status before ClickDelegate is told. The adapter never rebinds by itself, so the check mark only
 * changes when whoever holds the adapter refreshes it.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.*;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.util.List;

public class FaceDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum STATUS {
        MERGE_SELECT
    }

    public interface ClickDelegate {
        void clickItem(FaceDetectItem item);
    }

    private Context mContext;
    private List<FaceDetectItem> mList;
    private STATUS mStatus;
    private ClickDelegate mClickDelegate;

    public FaceDetectAdapter(Context context, List<FaceDetectItem> list, STATUS status) {
        mContext = context;
        mList = list;
        mStatus = status;
    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        mClickDelegate = clickDelegate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_face_detect_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FaceDetectItem item = mList.get(position);
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.iv_face)).setImageURI(item.bean.imageUrl);
        // Set on every bind, so a recycled row never keeps the check mark of a previous item; GONE
        // also frees the icon's space.
        holder.itemView.findViewById(R.id.iv_face_check).setVisibility(item.status == FaceDetectItem.STATUS.MERGE_SELECTED ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between MERGE_SELECTED and UNDERMINED; the delegate, if set, is called
                // after the flip, so it sees the new status.
                if (mStatus == STATUS.MERGE_SELECT) {
                    item.status = item.status == FaceDetectItem.STATUS.MERGE_SELECTED
                            ? FaceDetectItem.STATUS.UNDERMINED : FaceDetectItem.STATUS.MERGE_SELECTED;
                }
                if (mClickDelegate != null) {
                    mClickDelegate.clickItem(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
