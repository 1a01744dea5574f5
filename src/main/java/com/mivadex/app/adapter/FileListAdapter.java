/*
 * Shows files in a grid grouped under date headers: the list mixes String entries, drawn as date
 * rows, with FileInfo entries, drawn as thumbnail cells. getItemViewType picks the type from each
 * entry's runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. The span lookup installed in onAttachedToRecyclerView uses the same type check to
 * stretch date rows across every column. setData must be called before the list is laid out,
 * because mList starts null and getItemCount reads it directly.
 */
package com.mivadex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivadex.app.R;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.util.GlideHelper;
import com.mivadex.app.view.WEqualsHImageView;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for String entries, which become date header rows.
     */
    private static final int DATE = 0;

    /**
     * View type for every entry that is not a String.
     */
    private static final int PHOTO = 1;

    private List<Object> mList;

    /**
     * Passed to GlideHelper on each load; it stays null when the no-argument constructor is used.
     */
    private Context mContext;

    public FileListAdapter() {
    }

    public FileListAdapter(Context context) {
        super();
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than DATE gets the photo layout.
        if (viewType == DATE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);
            return new DateHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
            return new PhotoHolder(view);
        }
    }

    // 绑定视图层上数据
    // 根据 position 参数可以获得视图层上数据集对应的位置数据
    // 在 holder 参数上调用相应的视图层中的控件，对其进行赋值
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which matches the view type because onCreateViewHolder
        // builds one holder class per type.
        if (holder instanceof DateHolder) {
            ((DateHolder) holder).textView.setText((String) mList.get(position));
        } else if (holder instanceof PhotoHolder) {
            FileInfo fileInfo = (FileInfo) mList.get(position);
            PhotoHolder viewHolder = (PhotoHolder) holder;
            // Types 2 and 3 load the file at filePath, while 0, 1 and 4 show fixed icons. Any
            // other value loads nothing, so the cell keeps whatever image it last showed.
            if ((fileInfo.fileType == 2) || (fileInfo.fileType == 3)) {//说明是图片的情况下去进行获取绑定图片
                GlideHelper.loadImage(viewHolder.imageView, fileInfo.filePath, mContext);
            } else if (fileInfo.fileType == 0) {
                GlideHelper.loadImage(viewHolder.imageView, R.mipmap.ic_record3, mContext);
            } else if (fileInfo.fileType == 1) {
                GlideHelper.loadImage(viewHolder.imageView, R.mipmap.ic_record4, mContext);
            } else if (fileInfo.fileType == 4) {
                GlideHelper.loadImage(viewHolder.imageView, R.mipmap.ic_record5, mContext);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, ["Monday", file, file] yields the types 0, 1, 1.
        if (mList.get(position) instanceof String) {
            return DATE;
        } else {
            return PHOTO;
        }
    }

    public void setData(List<Object> list) {
        // Stores the caller's list and rebinds every row.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only for a GridLayoutManager that is already set when the
        // adapter attaches. With a span count of 4, [date, f, f, f, f, f, date] lays out a
        // full-width date row, then four cells, then one cell, and the second date starts a new
        // row.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == DATE ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    class PhotoHolder extends RecyclerView.ViewHolder {

        WEqualsHImageView imageView;

        public PhotoHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    class DateHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public DateHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.date);
        }
    }
}
