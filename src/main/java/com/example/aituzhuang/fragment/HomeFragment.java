/*
 * Fetches texture or pure-colour items from the server, shows them in a grid, and reports taps on
 * them to a HomeFrameListener. refreshData stores the query mode and starts a request behind a
 * loading dialog. The HTTP callbacks only save the body and post a message to mHandler, which
 * parses the JSON, filters the list, caches one element as JSON in spUtils, gives the list to the
 * adapter, closes the dialog and may ask MainActivity to open its pages. flag, typeid, filterList,
 * response and list are shared by these steps, so a later request replaces an earlier one's state.
 */
package com.example.aituzhuang.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.activity.MainActivity;
import com.example.aituzhuang.adapter.FrameHomeAdapter;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.entity.TextureListBean;
import com.example.aituzhuang.utils.ApiRequest;
import com.example.aituzhuang.utils.HttpClient;
import com.example.aituzhuang.utils.LoadingDialog;
import com.example.aituzhuang.utils.MyGridLayoutManager;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

public class HomeFragment extends Fragment implements FrameHomeAdapter.FrameHomeListener, HttpClient.MyCallback {
    private RecyclerView rv_list;
    private FrameHomeAdapter mAdapter;
    /**
     * Set by the constructor; after re-creation through the no-arg constructor it is taken from
     * the host activity, which must implement HomeFrameListener or the cast throws
     * ClassCastException.
     */
    private HomeFrameListener frameListener;
    /**
     * Null until the first response is handled; itemClick indexes into it by adapter position.
     */
    private List<MainListBean> list;
    private String typeid;
    private boolean filterList;
    private LoadingDialog loadingDialog;
    /**
     * Raw body saved by success for mHandler; an empty string when the HTTP status is not
     * successful.
     */
    private String response;
    private String apiRequestKey;
    /**
     * "zg" selects the texture endpoint and the textureBean cache key; any other value, including
     * null, selects the pure-colour endpoint and pureBean.
     */
    private String flag;

    public HomeFragment() {
    }

    public HomeFragment(HomeFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the no-arg constructor: the host activity is the
        // listener the other constructor is handed.
        if (frameListener == null) {
            frameListener = (HomeFrameListener) requireActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rv_list = view.findViewById(R.id.frame_main_list);
        initData();
        return view;
    }

    private void initData() {
        MyGridLayoutManager mLayoutManager = new MyGridLayoutManager(getContext(), 10);
        rv_list.setLayoutManager(mLayoutManager);
        // A new adapter holds no items until setData is called, either by the handler or by
        // onResume.
        mAdapter = new FrameHomeAdapter(getContext(), this);
        rv_list.setAdapter(mAdapter);
    }

    @Override
    public void itemClick(View itemView, int position) {
        // position indexes list, which is the list last given to the adapter by setData.
        frameListener.itemHomeFrameClick(itemView, list.get(position));
    }

    /**
     * Only flag, typeid and filterList are kept; the other arguments go straight into the request,
     * and filterList later decides how the handler filters and caches the result.
     */
    public void refreshData(String flag, String typeid, String pageSize, String curPage, String textureName, String textureId, String pureId, String minW, String maxW, String minH, String maxH, String skirtW, String skirtH, String series, String colors, boolean filterList, String pureColor) {
        this.flag = flag;
        this.typeid = typeid;
        this.filterList = filterList;
        queryTextureList(flag, typeid, pageSize, curPage, textureName, textureId, pureId, minW, maxW, minH, maxH, skirtW, skirtH, series, colors, pureColor);
    }

    /**
     * 查询纹理/纯色列表
     *
     * @param flag: zg查询纹理列表，否则查询纯色列表
     */
    private void queryTextureList(String flag, String typeid, String pageSize, String curPage, String textureName, String textureId, String pureId, String minW, String maxW, String minH, String maxH, String skirtW, String skirtH, String series, String colors, String pureColor) {
        // dismissDialog sets this back to null, so each request gets its dialog from getInstance
        // again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Only the texture query sends typeid.
        if ("zg".equals(flag)) {
            ApiRequest.getTextureList(getContext(), typeid, pageSize, curPage, textureName, textureId, pureId, minW, maxW, minH, maxH, skirtW, skirtH, series, colors, pureColor, this);
        } else {
            ApiRequest.getPureList(getContext(), pageSize, curPage, textureName, textureId, pureId, minW, maxW, minH, maxH, skirtW, skirtH, series, colors, pureColor, this);
        }
    }

    @Override
    public void success(String apiRequestKey, Response response) throws IOException {
        this.apiRequestKey = apiRequestKey;
        if (response.isSuccessful()) {
            this.response = Objects.requireNonNull(response.body()).string();
        } else {
            this.response = "";
        }
        // what 2 means a response arrived; 1 means the request failed.
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void failed(String apiRequestKey, IOException e) {
        // On failure only the dialog closes and pages may open; list and the adapter keep their
        // previous contents.
        mHandler.sendEmptyMessage(1);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissDialog();
                    changeFrame();
                    break;
                case 2:
                    Gson gson = new Gson();
                    // An empty body or a non-zero errcode gives an empty list, and a non-empty
                    // errmsg is shown as a toast.
                    if (!TextUtils.isEmpty(response)) {
                        TextureListBean textureListBean = gson.fromJson(response, TextureListBean.class);
                        if ("0".equals(textureListBean.getErrcode())) {
                            // For textures with a non-empty typeid, items whose textureId is 0 are
                            // dropped.
                            if ("zg".equals(flag) && !TextUtils.isEmpty(typeid)) {
                                List<MainListBean> textureList = new ArrayList<>();
                                if (textureListBean.getList() != null && textureListBean.getList().size() > 0) {
                                    for (int i = 0; i < textureListBean.getList().size(); i++) {
                                        MainListBean bean = textureListBean.getList().get(i);
                                        //纹理
                                        if (bean.getTextureId() != 0) {
                                            textureList.add(bean);
                                        }
                                    }
                                }
                                list = textureList;
                            } else {
                                list = textureListBean.getList() != null ? textureListBean.getList() : new ArrayList<>();
                            }
                        } else {
                            if (!TextUtils.isEmpty(textureListBean.getErrmsg())) {
                                ToastUtils.showLong(textureListBean.getErrmsg());
                            }
                            list = new ArrayList<>();
                        }
                    } else {
                        list = new ArrayList<>();
                    }
                    // Keeps an item if its textureId is above 0, or otherwise if its pureId is
                    // above 0; for example, items with (textureId, pureId) of (5,0), (0,0) and
                    // (0,3) leave the first and third. clear and addAll change list in place.
                    if (filterList) {
                        //只保留有纹理id或纯色id的项
                        List<MainListBean> finalList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            MainListBean bean = list.get(i);
                            if (bean.getTextureId() > 0) {
                                //纹理
                                finalList.add(bean);

                            } else if (bean.getPureId() > 0) {
                                //纯色材质
                                finalList.add(bean);
                            }
                        }

                        list.clear();
                        list.addAll(finalList);

                        //缓存一下
                        String json = "";
                        // Caches element 0 of the filtered list as JSON; an empty list stores an
                        // empty string.
                        if (list.size() > 0) {
                            json = gson.toJson(list.get(0));
                        }
                        if ("zg".equals(flag)) {
                            BaseApplication.spUtils.put("textureBean", json);
                        } else {
                            BaseApplication.spUtils.put("pureBean", json);
                        }
                        mAdapter.setData(list, flag);
                    } else {
                        // Without filtering, a different element is cached: index 1 for textures,
                        // index 2 for pure colours, or an empty string if the list is shorter. For
                        // example, a three-item pure list caches its third item.
                        if ("zg".equals(flag)) {
                            if (list.size() > 1) {
                                String json = gson.toJson(list.get(1));
                                BaseApplication.spUtils.put("textureBean", json);
                            } else {
                                BaseApplication.spUtils.put("textureBean", "");
                            }
                        } else {
                            if (list.size() > 2) {
                                String json = gson.toJson(list.get(2));
                                BaseApplication.spUtils.put("pureBean", json);
                            } else {
                                BaseApplication.spUtils.put("pureBean", "");
                            }
                        }
                        mAdapter.setData(list, flag);
                    }
                    dismissDialog();
                    changeFrame();
                    break;
            }
        }
    };

    //切换页面
    private void changeFrame() {
        // Opens pages only when BaseApplication.openPages is set and an activity is attached, then
        // clears the flag so this happens once until the flag is set again.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && BaseApplication.openPages) {
            mainActivity.openPages();
            BaseApplication.openPages = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new adapter and gives it the last list and flag, which are null
        // before any response.
        StatServiceUtils.onPageStart(getContext(), "HomePage");
        initData();
        mAdapter.setData(list, flag);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page span opened in onResume under the same name.
        StatServiceUtils.onPageEnd(getContext(), "HomePage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing if the fragment is destroyed during a request.
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public interface HomeFrameListener {
        void itemHomeFrameClick(View itemView, MainListBean bean);
    }

}
