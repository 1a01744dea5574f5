/*
 * Displays a list of BlankInfo entries as rows inflated from item_blank, each showing a drawable
 * and two text fields, and reports taps to one registered listener. The constructor keeps the
 * caller's list itself in mData, and every entry must be a BlankInfo, because onBindViewHolder
 * casts each one. All rows share a single view type and holder class.
 */
package com.mivadex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivadex.app.R;
import com.mivadex.app.bean.BlankInfo;

import java.util.List;

public class BlankAdapter extends RecyclerView.Adapter {

    /**
     *  数据源
     * */
    private final List<Object> mData;

    /**
     * 上下文环境
     * */
    private final Activity mActivity;
    /**
     * 事件监听器
     * */
    private OnItemClickListener mOnItemClickListener;

    public BlankAdapter(Activity activity , List<Object> data){
        mData = data;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no row is ever bound.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base implementation returns 0 for every position, so each row uses the same
        // NormalViewHolder.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot set to false so the row gets layout params for
        // the RecyclerView, which attaches the row itself.
        return new NormalViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_blank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A ClassCastException is thrown here if an entry is not a BlankInfo.
        BlankInfo info = (BlankInfo) mData.get(position);
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        // getLl_bg() holds a drawable resource id and feeds both the image and the click callback.
        viewHolder.iv_image.setImageDrawable(mActivity.getDrawable(info.getLl_bg()));
        viewHolder.tv_item_1.setText(info.getTv_item_1());
        viewHolder.tv_item_comtext_1.setText(info.getTv_item_comtext_1());
        viewHolder.itemView.setOnClickListener(view -> {
            // The listener gets the item's getLl_bg() value, not the adapter position.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClickListener(info.getLl_bg());
        });
    }

    /**
     * Replaces any earlier listener; with null, taps are ignored. The field is read at tap time,
     * so a listener set after binding still receives clicks.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Looks up the child views once per holder so that rebinding only sets values.
     */
    private static class NormalViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView iv_image;
        TextView tv_item_1;
        TextView tv_item_comtext_1;

        public NormalViewHolder(View rootView ) {
            super(rootView);
            iv_image = rootView.findViewById(R.id.iv_image);
            tv_item_1 = rootView.findViewById(R.id.tv_item_1);
            tv_item_comtext_1 = rootView.findViewById(R.id.tv_item_comtext_1);
        }
    }

    public interface OnItemClickListener{
        /**
         * Receives the drawable resource id of the tapped item.
         */
        void onItemClickListener( int iconRes);
    }
}
