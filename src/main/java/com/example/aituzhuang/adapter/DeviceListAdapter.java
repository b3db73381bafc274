/*
 * Lists Bluetooth device entries by name in one of two looks, chosen by a style string given at
 * construction. "white" shows a single name view; any other value shows the dark name view and a
 * divider line under every row except the last. setData swaps the list and redraws every row. A
 * tap on a row passes the item to the listener if one was given.
 */
package com.example.aituzhuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.utils.BluetoothUtils.bean.BluetoothBean;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.MyViewHolder> {

    private List<BluetoothBean> mList;
    private Context mContext;
    private DeviceListListener mListener;
    /**
     * Only an exact "white" picks the light look; null or any other value picks the dark one.
     */
    private String mStyleType;
    public DeviceListAdapter(Context mContext, List<BluetoothBean> list, DeviceListListener listener,String styletype) {
        this.mContext = mContext;
        this.mList = list;
        this.mListener = listener;
        this.mStyleType = styletype;
    }

    public void setData(List<BluetoothBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceListAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every branch sets each view's visibility, so reused holders cannot carry over the other
        // look.
        if("white".equals(mStyleType)){
            holder.item_device_name.setVisibility(View.VISIBLE);
            holder.item_device_name_black.setVisibility(View.GONE);
            holder.item_device_line_black.setVisibility(View.GONE);
        }else {
            holder.item_device_name.setVisibility(View.GONE);
            holder.item_device_name_black.setVisibility(View.VISIBLE);
            // The last row has no divider: with 3 devices, rows 0 and 1 show it and row 2 (size -
            // 1) does not.
            if(position >= mList.size() - 1){
                holder.item_device_line_black.setVisibility(View.GONE);
            }else {
                holder.item_device_line_black.setVisibility(View.VISIBLE);
            }
        }
        final BluetoothBean item = mList.get(position);
        holder.item_device_name.setText(item.getName());
        holder.item_device_name_black.setText(item.getName());
        holder.item_device_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if(mListener != null){
                    mListener.itemClick(v,item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_device_layout;
        TextView item_device_name;
        TextView item_device_name_black;
        TextView item_device_line_black;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            item_device_layout = itemView.findViewById(R.id.item_device_layout);
            item_device_name = itemView.findViewById(R.id.item_device_name);
            item_device_name_black = itemView.findViewById(R.id.item_device_name_black);
            item_device_line_black = itemView.findViewById(R.id.item_device_line_black);
        }
    }

    public interface DeviceListListener {
        void itemClick(View v, BluetoothBean item);
    }
}
