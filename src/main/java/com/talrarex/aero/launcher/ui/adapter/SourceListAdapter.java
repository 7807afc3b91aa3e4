/*
 * Lists SourceBean rows in a RecyclerView and keeps one selected id, matched against each bean's
 * index. A row tap and changeToFirstItem both go through select, which stores the index, redraws
 * every row and then calls the listener. setCurrentSelectedItem, updateSelectedItem and
 * updateSelectedStatus only redraw the mark. onBindViewHolder compares each bean's index with the
 * stored id to set the row's selected state.
 */
package com.talrarex.aero.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.bean.SourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The source page's list: one icon and name per available source, the selected one marked.
 * Ids are the SourceBean indexes (platform source ids).
 */
public class SourceListAdapter extends RecyclerView.Adapter<SourceListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so getItemCount and changeToFirstItem work before setDatas; setDatas keeps the
     * caller's list itself.
     */
    private List<SourceBean> mDatas = new ArrayList<>();
    /**
     * Id of the selected source, -1 when none is.
     */
    private int mSelectedId = -1;
    /**
     * Must be set before a row tap or changeToFirstItem, since select calls it without a null
     * check.
     */
    private OnSourceChannelSelectedListener mListener;

    public interface OnSourceChannelSelectedListener {
        void onSourceChannelSelected(SourceBean sourceBean);
    }

    public SourceListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<SourceBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnSourceChannelSelectedListener(OnSourceChannelSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Selects the first source and reports it to the listener, which switches the preview to it.
     * An empty list selects nothing.
     */
    public void changeToFirstItem() {
        if (!mDatas.isEmpty()) {
            select(mDatas.get(0));
        }
    }

    /**
     * Marks the source with this id as selected without reporting it; the caller switches itself.
     */
    public void setCurrentSelectedItem(int id) {
        // Any id is accepted; if no loaded bean has that index, no row shows as selected.
        mSelectedId = id;
        notifyDataSetChanged();
    }

    /**
     * Marks the source a plug-in jumped to. Same as setCurrentSelectedItem.
     */
    public void updateSelectedItem(int id) {
        setCurrentSelectedItem(id);
    }

    /**
     * Redraws the marks after the list was reloaded, keeping the selected id.
     */
    public void updateSelectedStatus() {
        notifyDataSetChanged();
    }

    /**
     * No source is available: drops the list and the selection, so a later changeToFirstItem
     * selects nothing until setDatas brings sources again.
     */
    public void restoreEmptyStatus() {
        mDatas = new ArrayList<>();
        mSelectedId = -1;
        notifyDataSetChanged();
    }

    private void select(SourceBean sourceBean) {
        // The mark is stored and redrawn before the listener hears of the choice.
        mSelectedId = sourceBean.getIndex();
        notifyDataSetChanged();
        mListener.onSourceChannelSelected(sourceBean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_source_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Matching goes by bean index, not by position, so two beans with the same index would
        // both show as selected.
        SourceBean sourceBean = mDatas.get(position);
        holder.icon.setImageResource(sourceBean.getResId());
        holder.name.setText(sourceBean.getChannelName());
        // The icons are selectors, so the selected state of the item reaches them as well.
        holder.itemView.setSelected(sourceBean.getIndex() == mSelectedId);
        // The click lambda captures this row's bean and every bind sets a new one, so a recycled
        // row reports the bean it shows now.
        holder.itemView.setOnClickListener(v -> select(sourceBean));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row and reused on every bind.
            icon = itemView.findViewById(R.id.item_source_icon);
            name = itemView.findViewById(R.id.item_source_name);
        }
    }
}
