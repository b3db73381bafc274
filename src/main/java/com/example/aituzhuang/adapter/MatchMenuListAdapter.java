/*
 * Binds a list of matching colors followed by one footer row. The row at currentPosition is
 * expanded to show extra color info, and the other rows are indented toward the side named by the
 * flag. setData supplies the list along with the flag, a reference Lab color and a request key,
 * while changeView moves the expanded row; both rebind every row. Each content row takes its color
 * from an rgb string or, failing that, from L, C and H. It shows either an LRV value or a color
 * difference from the reference.
 */
package com.example.aituzhuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.entity.MatchBean;
import com.example.aituzhuang.utils.ColorConverterUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class MatchMenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<MatchBean.ListBean> mList;
    private MatchMenuListListener mListener;
    /**
     * 普通布局
     */
    public static final int ITEM_TYPE_CONTENT = 0;
    /**
     * 底部布局
     */
    public static final int ITEM_TYPE_BOTTOM = 1;
    /**
     * Index of the expanded row; it starts at 0, so the first row is expanded until changeView is
     * called.
     */
    private int currentPosition;
    private float distance;
    private int top;
    /**
     * Compared with "right": that value puts row indents on the right edge, and any other value,
     * null included, puts them on the left.
     */
    private String mFlag;
    private String apiRequestKey;
    /**
     * Reference color in Lab order. It is read only when apiRequestKey is not "keyCollectMatch",
     * and then it must hold at least three values.
     */
    private double[] labNormal;

    public interface MatchMenuListListener {
        void itemMatchAdd(View view, MatchBean.ListBean listBean,int position);
    }

    public MatchMenuListAdapter(Context context, List<MatchBean.ListBean> mList, MatchMenuListListener mListener) {
        this.mContext = context;
        this.mList = mList;
        this.mListener = mListener;
    }

    public void setData(List<MatchBean.ListBean> dataList,String flag,double[]labNormal,String apiRequestKey) {
        this.mList = dataList;
        this.mFlag=flag;
        this.labNormal=labNormal;
        this.apiRequestKey=apiRequestKey;
        notifyDataSetChanged();
    }

    /**
     * Stores the new expanded row and the two offsets, then rebinds every row, so the old and the
     * new expanded rows both redraw.
     */
    public void changeView(int position, float distance1,int top1) {
        currentPosition = position;
        distance = distance1;
        top=top1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index mList.size(), one past the last item, which matches the extra
        // slot in getItemCount. With 5 items, positions 0 to 4 are content and 5 is the footer.
        if (position < mList.size()) {
            return ITEM_TYPE_CONTENT;
        } else {
            return ITEM_TYPE_BOTTOM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_match, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_match_footer,parent,false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            //底部布局高度为屏幕高度减去160dp
            int layoutHeight = Utils.getScreenSize((Activity) mContext)[1] - Utils.Dp2Px(mContext,160);
            // The footer height is the screen height minus 160dp, which leaves blank space after
            // the last content row. The context must be an Activity for the cast above.
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            ViewGroup.LayoutParams footerParams = footerViewHolder.linearLayout.getLayoutParams();
            footerParams.height = layoutHeight;
            footerViewHolder.linearLayout.setLayoutParams(footerParams);

        } else {
            //内容布局
            MainViewHolder mainViewHolder = (MainViewHolder) holder;
            ViewGroup.LayoutParams paramBg = mainViewHolder.iv_match_bg.getLayoutParams();
            final int HEIGHT_CHOOSE = Utils.Dp2Px(mContext,90);
            final int HEIGHT_NORMAL = Utils.Dp2Px(mContext,40);
            // Example with currentPosition 3: row 3 is 90dp tall with no padding and shows the
            // extra info. Row 4 is 40dp and indented 10dp, and rows 0 to 2 and 5 onward are 40dp
            // and indented 20dp.
            if (position == currentPosition) {
                paramBg.height = HEIGHT_CHOOSE;
                // Padding is set on every branch, so a recycled holder never keeps the indent from
                // a previous row.
                mainViewHolder.rl_item.setPadding(0,0,0,0);
                mainViewHolder.iv_info_image2.setVisibility(View.VISIBLE);
                mainViewHolder.iv_info_image3.setVisibility(View.VISIBLE);
                mainViewHolder.tv_info_code.setVisibility(View.VISIBLE);
                mainViewHolder.tv_delta.setVisibility(View.VISIBLE);
            } else {
                mainViewHolder.iv_info_image2.setVisibility(View.GONE);
                mainViewHolder.iv_info_image3.setVisibility(View.GONE);
                mainViewHolder.tv_info_code.setVisibility(View.GONE);
                mainViewHolder.tv_delta.setVisibility(View.GONE);
                paramBg.height = HEIGHT_NORMAL;
                if (position == currentPosition+1) {
                    //+1  看见的第二个
                    if("right".equals(mFlag)){
                        //-10
                        mainViewHolder.rl_item.setPadding(0,0, Utils.Dp2Px(mContext,10),0);
                    }else{
                        mainViewHolder.rl_item.setPadding(Utils.Dp2Px(mContext,10),0,0,0);
                    }
                } else {
                    if("right".equals(mFlag)){
                        //-20
                        mainViewHolder.rl_item.setPadding(0,0,Utils.Dp2Px(mContext,20),0);
                    }else{
                        mainViewHolder.rl_item.setPadding(Utils.Dp2Px(mContext,20),0,0,0);
                    }
                }
            }
            // mutate keeps the color set below from reaching other views that share this
            // background; the background must be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) mainViewHolder.iv_match_bg.getBackground().mutate();
            final MatchBean.ListBean matchBean = mList.get(position);
            if (matchBean!=null){//展示有数据的界面
                mainViewHolder.ll_match_info.setVisibility(View.VISIBLE);
                mainViewHolder.iv_match_add.setVisibility(View.VISIBLE);
                int red;
                int green;
                int blue;
                // An rgb of "30,60,90" gives red 30, green 60 and blue 90. An empty rgb falls back
                // to converting L, C and H, which must then parse as numbers.
                if (!TextUtils.isEmpty(matchBean.getRgb())) {//rgb字段不为空
                    //转成数组
                    List<String> stringList = Arrays.asList(matchBean.getRgb().split(","));
                    red = Integer.parseInt(stringList.get(0));
                    green = Integer.parseInt(stringList.get(1));
                    blue = Integer.parseInt(stringList.get(2));
                }else{
                    //获取hcl值，转成rgb
                    double[] lchColorData=new double[]{Double.parseDouble(matchBean.getL()),
                            Double.parseDouble(matchBean.getC()),Double.parseDouble(matchBean.getH())};
                    double[] rgbData=ColorConverterUtils.LCH2RGB(lchColorData);
                    // The converted channels are truncated, not rounded, so 127.9 becomes 127.
                    red = (int) rgbData[0];
                    green = (int) rgbData[1];
                    blue = (int) rgbData[2];
                }
                //设置颜色
                drawable.setColor(Color.rgb(red,green,blue));
                //设置文字颜色
                Utils.setTextViewColor(red, green, blue, mainViewHolder.tv_delta);
                // "keyCollectMatch" shows an LRV computed from the channels, with a tab between
                // label and value. Any other key shows the color difference from labNormal.
                if ("keyCollectMatch".equals(apiRequestKey)){
                    //关键色的话 用LRV
                   int LRV= Utils.getLRVFromR(red, green, blue);
                    mainViewHolder.tv_delta.setText("Lrv\t"+LRV);
                }else{
                    // This branch always parses L, C and H, even when rgb is present, so they must
                    // be numeric here.
                    double[]labValueMatch = ColorConverterUtils.LCH2LAB(new double[]{Double.parseDouble(matchBean.getL()), Double.parseDouble(matchBean.getC()), Double.parseDouble(matchBean.getH())});
                    double delta = Utils.getDeltaE(labNormal[0],labNormal[1],labNormal[2],labValueMatch[0], labValueMatch[1], labValueMatch[2]);
                    String deltaString;
                    // Differences under 10 keep one decimal, so 3.46 gives "3.5"; larger values
                    // are truncated, so 12.8 gives "12". String.format uses the default locale, so
                    // the decimal separator may be a comma.
                    if (delta < 10) {
                        deltaString = String.format("%.1f", delta);
                    } else {
                        deltaString = (int) delta + "";
                    }
                    mainViewHolder.tv_delta.setText("△" + deltaString);
                }
                //设置U-Hcl-色号
                Utils.setUImage(mContext,matchBean.getU(), mainViewHolder.iv_info_image1);
                // Integer.parseInt rejects decimals, so L, C and H must be whole-number strings
                // here, even where the double parsing above would accept decimals.
                Utils.setLCHImage(mContext,Integer.parseInt(matchBean.getL()), Integer.parseInt(matchBean.getC()), Integer.parseInt(matchBean.getH()), mainViewHolder.iv_info_image2);
                Utils.setColorBoard(mContext,Integer.parseInt(matchBean.getH()), mainViewHolder.iv_info_image3);
                mainViewHolder.tv_info_code.setText(matchBean.getProductName());
            }else{
                // Placeholder row: white fill with info and add button hidden, and the delta text
                // color is derived from white the same way colored rows derive it from their
                // channels.
                drawable.setColor(Color.WHITE);
                mainViewHolder.ll_match_info.setVisibility(View.GONE);
                mainViewHolder.iv_match_add.setVisibility(View.GONE);
                Utils.setTextViewColor(255, 255, 255, mainViewHolder.tv_delta);
            }

            //添加按钮点击事件
            mainViewHolder.iv_match_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener!=null){
                        // matchBean can be null only when the add button is hidden. The position
                        // passed is the one captured at bind time.
                        mListener.itemMatchAdd(view,matchBean,position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the footer, and it exists only once a list is set; a null list
        // gives no rows at all, not even the footer.
        return mList == null ? 0 : mList.size() + 1;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        public FooterViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.item_match_footer_layout);
        }
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private TextView iv_match_bg;
        private LinearLayout ll_match_info;
        private ImageView iv_info_image1, iv_info_image2, iv_info_image3;
        private TextView tv_info_code;
        private ImageView iv_match_add;
        private TextView tv_delta;
        public MainViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.item_match_layout);
            iv_match_bg = itemView.findViewById(R.id.item_match_bg);
            ll_match_info = itemView.findViewById(R.id.item_match_info);
            iv_info_image1 = itemView.findViewById(R.id.item_match_info_image1);
            iv_info_image2 = itemView.findViewById(R.id.item_match_info_image2);
            iv_info_image3 = itemView.findViewById(R.id.item_match_info_image3);
            tv_info_code = itemView.findViewById(R.id.item_match_info_code);
            iv_match_add = itemView.findViewById(R.id.item_match_add);
            tv_delta = itemView.findViewById(R.id.item_match_delta);
        }
    }
}
