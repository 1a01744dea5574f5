/*
 * Renders HomeInfo entries from item_home as tappable cards whose height, margins and visible
 * texts depend on whether the entry has send text. Entries with non-empty send text become taller
 * cards showing the send title and subtitle. Other entries become shorter cards showing the
 * receive texts and the send_view area. A tap reports the card's position to the registered
 * listener. The constructor keeps the caller's list itself, and every entry must be a HomeInfo.
 */
package com.mivadex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.bean.HomeInfo;
import com.mivadex.mylibrary.util.UIUtils;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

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

    public HomeAdapter(Activity activity , List<Object> data){
        mData = data;
        mActivity = activity;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeInfo info = (HomeInfo) mData.get(position);
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        // getLl_bg() is used as the card's background resource id.
        viewHolder.send.setBackgroundResource(info.getLl_bg());
        // The card's current params are changed in place, then assigned back further down so that
        // the view lays out again with the new size. The cast requires the card's parent to supply
        // margin layout params.
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams)viewHolder.send.getLayoutParams();
        // StringUtils.isEmpty treats both null and "" as empty, and either case takes the else
        // branch.
        if(!StringUtils.isEmpty(info.getSt_send())){
            // Send cards use 30dp side margins, a 20dp top margin and a 110dp height.
            layoutParams.setMargins(UIUtils.dp2px(mActivity,30), UIUtils.dp2px(mActivity,20), UIUtils.dp2px(mActivity,30), 0);
            layoutParams.height = UIUtils.dp2px(mActivity,110);// 修改高度
            viewHolder.tv_send.setText(info.getSt_send());
            viewHolder.tv_send_context.setText(info.getSt_send_context());
            viewHolder.tv_send.setVisibility(View.VISIBLE);
            viewHolder.tv_send_context.setVisibility(View.VISIBLE);
            //没有广告不启用
            if (!MyApp.getmInstance().isAdvertisement()){
                viewHolder.tv_send.setCompoundDrawables(null,null,null,null);
            }
        }else {
            // Cards without send text are 90dp tall with 15dp side margins; this branch hides the
            // send texts and shows the receive texts and send_view.
            layoutParams.height = UIUtils.dp2px(mActivity,90);// 修改高度
            layoutParams.setMargins(UIUtils.dp2px(mActivity,15), UIUtils.dp2px(mActivity,20), UIUtils.dp2px(mActivity,15), 0);
            viewHolder.tv_send.setVisibility(View.GONE);
            viewHolder.tv_send_context.setVisibility(View.GONE);
            viewHolder.tv_receive.setVisibility(View.VISIBLE);
            viewHolder.tv_receive_context.setVisibility(View.VISIBLE);
            viewHolder.send_view.setVisibility(View.VISIBLE);
        }
        // The listener captures the position from this bind and replaces the one from the previous
        // bind on this view.
        viewHolder.send.setOnClickListener(view -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClickListener(position);
        });

        // Reassigning the params makes the card lay out again with the height and margins set
        // above.
        viewHolder.send.setLayoutParams(layoutParams);

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    private static class NormalViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout send;
        TextView tv_send;
        TextView tv_send_context;
        TextView tv_receive;
        TextView tv_receive_context;
        RelativeLayout send_view;

        public NormalViewHolder(View rootView) {
            super(rootView);
            send = rootView.findViewById(R.id.send);
            tv_send = rootView.findViewById(R.id.tv_send);
            tv_send_context = rootView.findViewById(R.id.tv_send_context);
            tv_receive = rootView.findViewById(R.id.tv_receive);
            tv_receive_context = rootView.findViewById(R.id.tv_receive_context);
            send_view = rootView.findViewById(R.id.send_view);
        }
    }

    public interface OnItemClickListener{
        /**
         * Receives the adapter position of the tapped card at the time it was bound.
         */
        void onItemClickListener( int position);
    }
}
