/*
 * Lists texture-type menu entries as text rows, showing each ListBean's name and selected flag.
 * Any list passed in is first de-duplicated by getRemoveList. A tap only reports the row position
 * to MenuListListener, so selection changes are left to the caller.
 */
package com.example.aituzhuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.TextureTypeBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 诗卡库下拉右侧 Adapter
 */
public class MenuDropDownAdapter extends RecyclerView.Adapter<MenuDropDownAdapter.MenuViewHolder> {

    private Context mContext;
    private List<TextureTypeBean.ListBean> mList;
    private MenuListListener mListener;

    public MenuDropDownAdapter(Context mContext, List<TextureTypeBean.ListBean> mList, MenuListListener mListener) {
        this.mContext = mContext;
        // Stores a new de-duplicated copy, so later edits to the caller's list are not seen until
        // refreshData; a null list throws NullPointerException.
        this.mList = getRemoveList(mList);
        this.mListener = mListener;
    }

    public void refreshData(List<TextureTypeBean.ListBean> mList) {
        this.mList = getRemoveList(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_menu_drop_down, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {
        TextureTypeBean.ListBean bean = mList.get(position);
        holder.tv_title.setText(bean.getName());
        // The adapter never toggles this itself; the selected look changes only after the bean is
        // updated and rows are rebound.
        holder.tv_title.setSelected(bean.isSelected());

        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be non-null, since the tap calls it directly; position is the one captured
                // at bind time.
                mListener.itemClickMenu(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.item_menu_drop_down_title);
        }
    }

    public interface MenuListListener {
        void itemClickMenu(int position);
    }

    /**
     * Keeps the first occurrence of each element in input order, e.g. [A, B, A] yields [A, B].
     * Equality comes from ListBean's equals and hashCode, so with Object's defaults only a
     * repeated instance is dropped.
     */
    private static List<TextureTypeBean.ListBean> getRemoveList(List<TextureTypeBean.ListBean> list) {
        // Using Set to remove duplicates
        Set<TextureTypeBean.ListBean> set = new HashSet<>();
        List<TextureTypeBean.ListBean> removedDuplicates = new ArrayList<>();
        for (TextureTypeBean.ListBean element : list) {
            if (set.add(element)) {
                removedDuplicates.add(element);
            }
        }
        return removedDuplicates;
    }
}
