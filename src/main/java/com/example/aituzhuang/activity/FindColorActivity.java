/*
 * Lets the user enter a product code, start and end bounds for four numeric ranges (L, C, H and
 * LRV) and a warm or cool tone choice, then returns them to the calling activity as result extras.
 * initData fills the views from strings saved under "fc_" keys in BaseApplication.spUtils.
 * dataAvailable writes the same keys back before finishing, so the panel reopens showing the last
 * accepted search. The bound fields are TextViews that this code fills only through an on-screen
 * keypad: tapping one makes it the keypad's target, and each digit goes through setData, which
 * clamps the value to a per-field maximum. The fields warm and cool hold the tone choice as
 * comma-separated codes, and the six tone images both show and change those codes.
 */
package com.example.aituzhuang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class FindColorActivity extends Activity {

    private EditText et_find_color_code;
    private TextView tv_find_color_l_start, tv_find_color_l_end, tv_find_color_c_start, tv_find_color_c_end;
    private TextView tv_find_color_h_start, tv_find_color_h_end, tv_find_color_lrv_start, tv_find_color_lrv_end;
    private TextView tv_find_color_btn_pt, tv_find_color_btn_zg, tv_find_color_btn_clear;
    /**
     * t1 and t4 are group toggles for the warm and cool sets, t2 and t3 stand for warm codes "1"
     * and "2", and t5 and t6 stand for cool codes "3" and "4". A white image means selected and a
     * gray image means not selected.
     */
    private ImageView iv_find_color_t1, iv_find_color_t2, iv_find_color_t3, iv_find_color_t4, iv_find_color_t5, iv_find_color_t6;

    private LinearLayout ll_find_color_layout, ll_find_color_content, ll_find_color_keybord;
    private ImageView iv_find_color_keybord_quit;
    private TextView tv_find_color_keybord0, tv_find_color_keybord1, tv_find_color_keybord2, tv_find_color_keybord3, tv_find_color_keybord4;
    private TextView tv_find_color_keybord5, tv_find_color_keybord6, tv_find_color_keybord7, tv_find_color_keybord8, tv_find_color_keybord9;
    private ImageView iv_find_color_keybord_delete;

    /**
     * After any tap, warm holds "", "1", "2" or "1,2" and cool holds "", "3", "4" or "3,4". Values
     * read back from preferences are shown by initData, which lights every image in a set for any
     * non-empty value other than the single codes.
     */
    private String warm, cool;
    /**
     * The bound field the keypad writes to. Only resetBackground sets it, so setData and delete
     * depend on a bound field having been tapped before any keypad key.
     */
    private TextView currentTv;
    /**
     * The digit of the last keypad press, which setData appends to the target field. setData
     * blanks it when the value is clamped to max.
     */
    private String currentNum;
    /**
     * Upper limit for the selected field. resetBackground sets it to 99, or to 360 for the two H
     * fields, each time a field is selected.
     */
    private int max = 99;//设置最大值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_color);
        // END gravity pins the window to the trailing edge of the screen, and a dim amount of 0
        // leaves the content behind it undimmed.
        getWindow().getAttributes().gravity = Gravity.END;
        getWindow().setDimAmount(0);
        initView();
        initData();
    }

    private void initView() {

        ll_find_color_layout = findViewById(R.id.find_color_layout);
        // Uses the second element of the array returned by Utils.getScreenSize as the panel's
        // minimum height.
        ll_find_color_layout.setMinimumHeight(Utils.getScreenSize(this)[1]);

        ll_find_color_content = findViewById(R.id.find_color_content);
        et_find_color_code = findViewById(R.id.find_color_code);
        tv_find_color_l_start = findViewById(R.id.find_color_l_start);
        tv_find_color_l_end = findViewById(R.id.find_color_l_end);
        tv_find_color_c_start = findViewById(R.id.find_color_c_start);
        tv_find_color_c_end = findViewById(R.id.find_color_c_end);
        tv_find_color_h_start = findViewById(R.id.find_color_h_start);
        tv_find_color_h_end = findViewById(R.id.find_color_h_end);
        tv_find_color_lrv_start = findViewById(R.id.find_color_lrv_start);
        tv_find_color_lrv_end = findViewById(R.id.find_color_lrv_end);
        tv_find_color_btn_pt = findViewById(R.id.find_color_btn_pt);
        tv_find_color_btn_zg = findViewById(R.id.find_color_btn_zg);
        tv_find_color_btn_clear = findViewById(R.id.find_color_btn_clear);
        iv_find_color_t1 = findViewById(R.id.find_color_t1);
        iv_find_color_t2 = findViewById(R.id.find_color_t2);
        iv_find_color_t3 = findViewById(R.id.find_color_t3);
        iv_find_color_t4 = findViewById(R.id.find_color_t4);
        iv_find_color_t5 = findViewById(R.id.find_color_t5);
        iv_find_color_t6 = findViewById(R.id.find_color_t6);

        ll_find_color_keybord = findViewById(R.id.find_color_keybord);
        iv_find_color_keybord_quit = findViewById(R.id.find_color_btn_quit);
        tv_find_color_keybord1 = findViewById(R.id.find_color_keybord1);
        tv_find_color_keybord2 = findViewById(R.id.find_color_keybord2);
        tv_find_color_keybord3 = findViewById(R.id.find_color_keybord3);
        tv_find_color_keybord4 = findViewById(R.id.find_color_keybord4);
        tv_find_color_keybord5 = findViewById(R.id.find_color_keybord5);
        tv_find_color_keybord6 = findViewById(R.id.find_color_keybord6);
        tv_find_color_keybord7 = findViewById(R.id.find_color_keybord7);
        tv_find_color_keybord8 = findViewById(R.id.find_color_keybord8);
        tv_find_color_keybord9 = findViewById(R.id.find_color_keybord9);
        tv_find_color_keybord0 = findViewById(R.id.find_color_keybord0);
        iv_find_color_keybord_delete = findViewById(R.id.find_color_keybord_delete);

        // One listener instance serves every clickable view and chooses its action by view id in
        // onClick.
        ClickListener listener = new ClickListener();
        tv_find_color_l_start.setOnClickListener(listener);
        tv_find_color_l_end.setOnClickListener(listener);
        tv_find_color_c_start.setOnClickListener(listener);
        tv_find_color_c_end.setOnClickListener(listener);
        tv_find_color_h_start.setOnClickListener(listener);
        tv_find_color_h_end.setOnClickListener(listener);
        iv_find_color_t1.setOnClickListener(listener);
        iv_find_color_t2.setOnClickListener(listener);
        iv_find_color_t3.setOnClickListener(listener);
        iv_find_color_t4.setOnClickListener(listener);
        iv_find_color_t5.setOnClickListener(listener);
        iv_find_color_t6.setOnClickListener(listener);
        tv_find_color_lrv_start.setOnClickListener(listener);
        tv_find_color_lrv_end.setOnClickListener(listener);
        tv_find_color_btn_pt.setOnClickListener(listener);
        tv_find_color_btn_zg.setOnClickListener(listener);
        tv_find_color_btn_clear.setOnClickListener(listener);

        iv_find_color_keybord_quit.setOnClickListener(listener);
        tv_find_color_keybord0.setOnClickListener(listener);
        tv_find_color_keybord1.setOnClickListener(listener);
        tv_find_color_keybord2.setOnClickListener(listener);
        tv_find_color_keybord3.setOnClickListener(listener);
        tv_find_color_keybord4.setOnClickListener(listener);
        tv_find_color_keybord5.setOnClickListener(listener);
        tv_find_color_keybord6.setOnClickListener(listener);
        tv_find_color_keybord7.setOnClickListener(listener);
        tv_find_color_keybord8.setOnClickListener(listener);
        tv_find_color_keybord9.setOnClickListener(listener);
        iv_find_color_keybord_delete.setOnClickListener(listener);
    }

    private void initData() {
        // The strings come back exactly as the views showed them when dataAvailable last saved
        // them, and they are put straight back into the same views below.
        String productname = BaseApplication.spUtils.getString("fc_productname");
        String lStart = BaseApplication.spUtils.getString("fc_lStart");
        String lEnd = BaseApplication.spUtils.getString("fc_lEnd");
        String cStart = BaseApplication.spUtils.getString("fc_cStart");
        String cEnd = BaseApplication.spUtils.getString("fc_cEnd");
        String hStart = BaseApplication.spUtils.getString("fc_hStart");
        String hEnd = BaseApplication.spUtils.getString("fc_hEnd");
        String vStart = BaseApplication.spUtils.getString("fc_vStart");
        String vEnd = BaseApplication.spUtils.getString("fc_vEnd");

        warm = BaseApplication.spUtils.getString("fc_warm");
        cool = BaseApplication.spUtils.getString("fc_cool");
        et_find_color_code.setText(productname);
        tv_find_color_l_start.setText(lStart);
        tv_find_color_l_end.setText(lEnd);
        tv_find_color_c_start.setText(cStart);
        tv_find_color_c_end.setText(cEnd);
        tv_find_color_h_start.setText(hStart);
        tv_find_color_h_end.setText(hEnd);
        tv_find_color_lrv_start.setText(vStart);
        tv_find_color_lrv_end.setText(vEnd);

        // Maps the saved warm codes to images. Empty grays all three, "1" lights t1 and t2, and
        // "2" lights t1 and t3. Any other non-empty value, such as "1,2", lights all three, so t1
        // is lit whenever any warm code is chosen.
        if (TextUtils.isEmpty(warm)) {
            iv_find_color_t1.setImageResource(R.mipmap.warm1_gray);
            iv_find_color_t2.setImageResource(R.mipmap.warm2_gray);
            iv_find_color_t3.setImageResource(R.mipmap.warm3_gray);
        } else if ("1".equals(warm)) {
            iv_find_color_t1.setImageResource(R.mipmap.warm1_white);
            iv_find_color_t2.setImageResource(R.mipmap.warm2_white);
            iv_find_color_t3.setImageResource(R.mipmap.warm3_gray);
        } else if ("2".equals(warm)) {
            iv_find_color_t1.setImageResource(R.mipmap.warm1_white);
            iv_find_color_t2.setImageResource(R.mipmap.warm2_gray);
            iv_find_color_t3.setImageResource(R.mipmap.warm3_white);
        } else {
            iv_find_color_t1.setImageResource(R.mipmap.warm1_white);
            iv_find_color_t2.setImageResource(R.mipmap.warm2_white);
            iv_find_color_t3.setImageResource(R.mipmap.warm3_white);
        }
        // The same mapping for cool: "3" lights t4 and t5, "4" lights t4 and t6, and empty grays
        // all three.
        if (TextUtils.isEmpty(cool)) {
            iv_find_color_t4.setImageResource(R.mipmap.cool1_gray);
            iv_find_color_t5.setImageResource(R.mipmap.cool2_gray);
            iv_find_color_t6.setImageResource(R.mipmap.cool3_gray);
        } else if ("3".equals(cool)) {
            iv_find_color_t4.setImageResource(R.mipmap.cool1_white);
            iv_find_color_t5.setImageResource(R.mipmap.cool2_white);
            iv_find_color_t6.setImageResource(R.mipmap.cool3_gray);
        } else if ("4".equals(cool)) {
            iv_find_color_t4.setImageResource(R.mipmap.cool1_white);
            iv_find_color_t5.setImageResource(R.mipmap.cool2_gray);
            iv_find_color_t6.setImageResource(R.mipmap.cool3_white);
        } else {
            iv_find_color_t4.setImageResource(R.mipmap.cool1_white);
            iv_find_color_t5.setImageResource(R.mipmap.cool2_white);
            iv_find_color_t6.setImageResource(R.mipmap.cool3_white);
        }

    }

    //保存数据，展示产品信息
    private void dataAvailable(String zgOrPt) {
        // Reads every input as text, so an empty bound stays an empty string rather than a number.
        String productname = et_find_color_code.getText().toString();
        String lStart = tv_find_color_l_start.getText().toString();
        String lEnd = tv_find_color_l_end.getText().toString();
        String cStart = tv_find_color_c_start.getText().toString();
        String cEnd = tv_find_color_c_end.getText().toString();
        String hStart = tv_find_color_h_start.getText().toString();
        String hEnd = tv_find_color_h_end.getText().toString();
        String vStart = tv_find_color_lrv_start.getText().toString();
        String vEnd = tv_find_color_lrv_end.getText().toString();

        // Joins the tone codes for the "u" extra. For example, warm "1,2" with cool "3" gives
        // "1,2,3", empty warm with cool "4" gives "4", and both empty leave "".
        String u = "";
        if (!TextUtils.isEmpty(warm) && !TextUtils.isEmpty(cool)) {
            u = warm + "," + cool;
        } else if (TextUtils.isEmpty(warm) && !TextUtils.isEmpty(cool)) {
            u = cool;
        } else if (!TextUtils.isEmpty(warm) && TextUtils.isEmpty(cool)) {
            u = warm;
        }

        // When every input and both tone sets are empty, nothing is saved and no result is set, so
        // the panel stays open and the preferences keep their earlier values.
        if (TextUtils.isEmpty(productname)
                && TextUtils.isEmpty(lStart)
                && TextUtils.isEmpty(lEnd)
                && TextUtils.isEmpty(cStart)
                && TextUtils.isEmpty(cEnd)
                && TextUtils.isEmpty(hStart)
                && TextUtils.isEmpty(hEnd)
                && TextUtils.isEmpty(vStart)
                && TextUtils.isEmpty(vEnd)
                && TextUtils.isEmpty(u)) {
            return;
        }

        // Saving happens before the result is built so that the next launch of this panel shows
        // the same inputs.
        BaseApplication.spUtils.put("fc_productname", productname);
        BaseApplication.spUtils.put("fc_lStart", lStart);
        BaseApplication.spUtils.put("fc_lEnd", lEnd);
        BaseApplication.spUtils.put("fc_cStart", cStart);
        BaseApplication.spUtils.put("fc_cEnd", cEnd);
        BaseApplication.spUtils.put("fc_hStart", hStart);
        BaseApplication.spUtils.put("fc_hEnd", hEnd);
        BaseApplication.spUtils.put("fc_vStart", vStart);
        BaseApplication.spUtils.put("fc_vEnd", vEnd);
        BaseApplication.spUtils.put("fc_warm", warm);
        BaseApplication.spUtils.put("fc_cool", cool);

        // Every range is sent as the raw string of its field. Parsing, ordering of start and end,
        // and empty bounds are left to the receiver.
        Intent intent = new Intent();
        intent.putExtra("productname", productname);
        intent.putExtra("lStart", lStart);
        intent.putExtra("lEnd", lEnd);
        intent.putExtra("cStart", cStart);
        intent.putExtra("cEnd", cEnd);
        intent.putExtra("hStart", hStart);
        intent.putExtra("hEnd", hEnd);
        intent.putExtra("vStart", vStart);
        intent.putExtra("vEnd", vEnd);
        intent.putExtra("u", u);
        intent.putExtra("zgOrPt", zgOrPt);
        // "filterList" is always true here. "zgOrPt" tells the receiver which of the two search
        // buttons was pressed, "pt" or "zg".
        intent.putExtra("filterList", true);
        // setResult has to come before finish so that the caller receives these extras with
        // RESULT_OK.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Each of the eight bound fields calls resetBackground first, which makes the field
            // the keypad target and clears its text, then makes sure the keypad is showing.
            switch (view.getId()) {
                case R.id.find_color_l_end:
                    resetBackground(tv_find_color_l_end);
                    showKeyBord();
                    break;
                case R.id.find_color_l_start:
                    resetBackground(tv_find_color_l_start);
                    showKeyBord();
                    break;
                case R.id.find_color_c_end:
                    resetBackground(tv_find_color_c_end);
                    showKeyBord();
                    break;
                case R.id.find_color_c_start:
                    resetBackground(tv_find_color_c_start);
                    showKeyBord();
                    break;
                case R.id.find_color_h_end:
                    resetBackground(tv_find_color_h_end);
                    showKeyBord();
                    break;
                case R.id.find_color_h_start:
                    resetBackground(tv_find_color_h_start);
                    showKeyBord();
                    break;
                case R.id.find_color_lrv_end:
                    resetBackground(tv_find_color_lrv_end);
                    showKeyBord();
                    break;
                case R.id.find_color_lrv_start:
                    resetBackground(tv_find_color_lrv_start);
                    showKeyBord();
                    break;

                // Clear resets only the on-screen inputs and tone codes. It does not save anything
                // and does not close the panel.
                case R.id.find_color_btn_clear:
                    clear();
                    break;
                case R.id.find_color_btn_pt:
                    // The analytics event is logged before dataAvailable, so it is recorded even
                    // when an all-empty search returns early and the panel stays open.
                    StatServiceUtils.onEvent(FindColorActivity.this, StatServiceUtils.SSPT);
                    dataAvailable("pt");
                    break;
                case R.id.find_color_btn_zg:
                    StatServiceUtils.onEvent(FindColorActivity.this, StatServiceUtils.SSZG);
                    dataAvailable("zg");
                    break;

                // Each digit key stores its digit in currentNum and lets setData merge it into the
                // selected field.
                case R.id.find_color_keybord0:
                    currentNum = "0";
                    setData();
                    break;
                case R.id.find_color_keybord1:
                    currentNum = "1";
                    setData();
                    break;
                case R.id.find_color_keybord2:
                    currentNum = "2";
                    setData();
                    break;
                case R.id.find_color_keybord3:
                    currentNum = "3";
                    setData();
                    break;
                case R.id.find_color_keybord4:
                    currentNum = "4";
                    setData();
                    break;
                case R.id.find_color_keybord5:
                    currentNum = "5";
                    setData();
                    break;
                case R.id.find_color_keybord6:
                    currentNum = "6";
                    setData();
                    break;
                case R.id.find_color_keybord7:
                    currentNum = "7";
                    setData();
                    break;
                case R.id.find_color_keybord8:
                    currentNum = "8";
                    setData();
                    break;
                case R.id.find_color_keybord9:
                    currentNum = "9";
                    setData();
                    break;
                // Delete and quit work on the current target and the keypad only. Quitting hides
                // the keypad but keeps currentTv, so the field stays highlighted.
                case R.id.find_color_keybord_delete:
                    delete();
                    break;
                case R.id.find_color_btn_quit:
                    hideKeyBord();
                    break;
                // t1 acts on the whole warm set. If any warm code is selected, it clears them all.
                // If none is selected, it selects both codes and lights all three images.
                case R.id.find_color_t1:
                    //首次点击，吸引3个
                    if (TextUtils.isEmpty(warm)) {
                        iv_find_color_t1.setImageResource(R.mipmap.warm1_white);
                        iv_find_color_t2.setImageResource(R.mipmap.warm2_white);
                        iv_find_color_t3.setImageResource(R.mipmap.warm3_white);
                        warm = "1,2";
                    } else {
                        iv_find_color_t1.setImageResource(R.mipmap.warm1_gray);
                        iv_find_color_t2.setImageResource(R.mipmap.warm2_gray);
                        iv_find_color_t3.setImageResource(R.mipmap.warm3_gray);
                        warm = "";
                    }
                    break;
                // t2 toggles code "1". Traced: "2" becomes "1,2", "1" becomes "" (t1 grays too),
                // "1,2" becomes "2", and "" becomes "1" (lighting t1). A non-empty warm without
                // "1" can only be "2" here, which is why that branch sets "1,2".
                case R.id.find_color_t2:
                    if (!TextUtils.isEmpty(warm)) {
                        List<String> warmList = Arrays.asList(warm.split(","));
                        if (!warmList.contains("1")) {
                            iv_find_color_t2.setImageResource(R.mipmap.warm2_white);
                            warm = "1,2";
                        } else {
                            if (warmList.size() == 1) {
                                iv_find_color_t2.setImageResource(R.mipmap.warm2_gray);
                                iv_find_color_t1.setImageResource(R.mipmap.warm1_gray);
                                warm = "";
                            } else {
                                iv_find_color_t2.setImageResource(R.mipmap.warm2_gray);
                                warm = "2";
                            }
                        }
                    } else {
                        iv_find_color_t1.setImageResource(R.mipmap.warm1_white);
                        iv_find_color_t2.setImageResource(R.mipmap.warm2_white);
                        warm = "1";
                    }
                    break;
                // t3 toggles code "2". Traced: "1" becomes "1,2", "2" becomes "" (t1 grays too),
                // "1,2" becomes "1", and "" becomes "2" (lighting t1).
                case R.id.find_color_t3:
                    if (!TextUtils.isEmpty(warm)) {
                        List<String> warmList = Arrays.asList(warm.split(","));
                        if (!warmList.contains("2")) {
                            iv_find_color_t3.setImageResource(R.mipmap.warm3_white);
                            warm = "1,2";
                        } else {
                            if (warmList.size() == 1) {
                                iv_find_color_t1.setImageResource(R.mipmap.warm1_gray);
                                iv_find_color_t3.setImageResource(R.mipmap.warm3_gray);
                                warm = "";
                            } else {
                                iv_find_color_t3.setImageResource(R.mipmap.warm3_gray);
                                warm = "1";
                            }
                        }
                    } else {
                        iv_find_color_t1.setImageResource(R.mipmap.warm1_white);
                        iv_find_color_t3.setImageResource(R.mipmap.warm3_white);
                        warm = "2";
                    }
                    break;
                // t4 acts on the whole cool set, like t1: any selection clears to "", and no
                // selection sets "3,4" with all three images lit.
                case R.id.find_color_t4:
                    //首次点击，吸引3个
                    if (TextUtils.isEmpty(cool)) {
                        iv_find_color_t4.setImageResource(R.mipmap.cool1_white);
                        iv_find_color_t5.setImageResource(R.mipmap.cool2_white);
                        iv_find_color_t6.setImageResource(R.mipmap.cool3_white);
                        cool = "3,4";
                    } else {
                        iv_find_color_t4.setImageResource(R.mipmap.cool1_gray);
                        iv_find_color_t5.setImageResource(R.mipmap.cool2_gray);
                        iv_find_color_t6.setImageResource(R.mipmap.cool3_gray);
                        cool = "";
                    }
                    break;
                // t5 toggles code "3". Traced: "4" becomes "3,4", "3" becomes "" (t4 grays too),
                // "3,4" becomes "4", and "" becomes "3".
                case R.id.find_color_t5:
                    if (!TextUtils.isEmpty(cool)) {
                        List<String> coolList = Arrays.asList(cool.split(","));
                        if (!coolList.contains("3")) {
                            iv_find_color_t5.setImageResource(R.mipmap.cool2_white);
                            cool = "3,4";
                        } else {
                            if (coolList.size() == 1) {
                                iv_find_color_t4.setImageResource(R.mipmap.cool1_gray);
                                iv_find_color_t5.setImageResource(R.mipmap.cool2_gray);
                                cool = "";
                            } else {
                                iv_find_color_t5.setImageResource(R.mipmap.cool2_gray);
                                cool = "4";
                            }
                        }
                    } else {
                        iv_find_color_t4.setImageResource(R.mipmap.cool1_white);
                        iv_find_color_t5.setImageResource(R.mipmap.cool2_white);
                        cool = "3";
                    }
                    break;
                // t6 toggles code "4". Traced: "3" becomes "3,4", "4" becomes "" (t4 grays too),
                // "3,4" becomes "3", and "" becomes "4".
                case R.id.find_color_t6:
                    if (!TextUtils.isEmpty(cool)) {
                        List<String> coolList = Arrays.asList(cool.split(","));
                        if (!coolList.contains("4")) {
                            iv_find_color_t6.setImageResource(R.mipmap.cool3_white);
                            cool = "3,4";
                        } else {
                            if (coolList.size() == 1) {
                                iv_find_color_t4.setImageResource(R.mipmap.cool1_gray);
                                iv_find_color_t6.setImageResource(R.mipmap.cool3_gray);
                                cool = "";
                            } else {
                                iv_find_color_t6.setImageResource(R.mipmap.cool3_gray);
                                cool = "3";
                            }
                        }
                    } else {
                        iv_find_color_t4.setImageResource(R.mipmap.cool1_white);
                        iv_find_color_t6.setImageResource(R.mipmap.cool3_white);
                        cool = "4";
                    }
                    break;
            }


        }
    }

    /**
     * Removes the last character of the target field. For example, "123" becomes "12", while a
     * single character such as "7", or an empty field, becomes "".
     */
    private void delete() {

        String current = currentTv.getText().toString();
        String content = "";
        if (!TextUtils.isEmpty(current)) {
            if (current.length() > 1) {
                content = current.substring(0, current.length() - 1);
            }
        }
        currentTv.setText(content);
    }

    /**
     * Resets the views and the warm and cool codes only. Saved preferences stay as they are until
     * the next successful dataAvailable, and keypad visibility and currentTv are untouched, so
     * later digits still go to the last selected field.
     */
    private void clear() {
        et_find_color_code.setText("");
        tv_find_color_l_start.setText("");
        tv_find_color_l_end.setText("");
        tv_find_color_c_start.setText("");
        tv_find_color_c_end.setText("");
        tv_find_color_h_start.setText("");
        tv_find_color_h_end.setText("");
        tv_find_color_lrv_start.setText("");
        tv_find_color_lrv_end.setText("");
        iv_find_color_t1.setImageResource(R.mipmap.warm1_gray);
        iv_find_color_t2.setImageResource(R.mipmap.warm2_gray);
        iv_find_color_t3.setImageResource(R.mipmap.warm3_gray);
        warm = "";
        iv_find_color_t4.setImageResource(R.mipmap.cool1_gray);
        iv_find_color_t5.setImageResource(R.mipmap.cool2_gray);
        iv_find_color_t6.setImageResource(R.mipmap.cool3_gray);
        cool = "";

    }

    /**
     * Grays all eight bound fields, then highlights the chosen one in yellow. As a result, only
     * one field is highlighted at a time.
     */
    private void resetBackground(TextView current) {

        tv_find_color_l_start.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_white_radius));
        tv_find_color_l_end.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_white_radius));
        tv_find_color_c_start.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_white_radius));
        tv_find_color_c_end.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_white_radius));
        tv_find_color_h_start.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_white_radius));
        tv_find_color_h_end.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_white_radius));
        tv_find_color_lrv_start.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_white_radius));
        tv_find_color_lrv_end.setBackground(getResources().getDrawable(R.drawable.rectangle_gray_white_radius));

        current.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow_radius));

        // Clearing the text means that tapping a field, even the one already selected, always
        // starts its entry from scratch.
        currentTv = current;
        currentTv.setText("");
        max = 99;
        // H fields allow three digits up to 360. All other bound fields stop at 99.
        if (tv_find_color_h_start.equals(currentTv) || tv_find_color_h_end.equals(currentTv)) {
            max = 360;
        }

    }

    //控制数字键盘显示和隐藏
    private void showKeyBord() {
        // Switches only from GONE to VISIBLE, so a keypad that is INVISIBLE is left hidden.
        if (ll_find_color_keybord.getVisibility() == View.GONE) {
            ll_find_color_keybord.setVisibility(View.VISIBLE);
        }
    }

    //控制数字键盘显示和隐藏
    private void hideKeyBord() {
        // Switches only from VISIBLE to GONE.
        if (ll_find_color_keybord.getVisibility() == View.VISIBLE) {
            ll_find_color_keybord.setVisibility(View.GONE);
        }
    }

    //读取并显示键盘数字
    private void setData() {
        // Merges currentNum into the target field's text and keeps the result within 0 to max.
        String current = currentTv.getText().toString();
        // A value already at or above max is dropped, so the next digit starts a new number. With
        // max 99, "99" followed by "4" gives "4".
        if(!TextUtils.isEmpty(current)){
            if(Integer.parseInt(current) >= max){
                  current = "";
            }
        }
        // A value of "0" is dropped so no leading zero builds up. For example, "0" followed by "5"
        // gives "5" rather than "05".
        if (!TextUtils.isEmpty(current)) {
            if(Integer.parseInt(current) <= 0){
                current = "";
            }
        }
        // Appends the digit. This is the only step that lengthens the value, and it adds at most
        // one character per press.
        current = current + currentNum;
        if (!TextUtils.isEmpty(current)) {
            // Clamps an overflow to max. With max 99, "95" followed by "3" gives "953", which
            // becomes "99". With max 360, "36" followed by "5" gives "365", which becomes "360".
            if(Integer.parseInt(current) >= max){
                current = max + "";
                currentNum = "";
            }
        }
        if (!TextUtils.isEmpty(current)) {
            // Keeps a lone zero. Pressing "0" on an empty field gives "0", which parses to 0 and
            // stays "0".
            if(Integer.parseInt(current) <= 0){
                current = "0";
            }
        }
        currentTv.setText(current);
    }

    //已输入起始值，自动跳转到末尾值
    private void judge() {
        String current = currentTv.getText().toString();
        if (!TextUtils.isEmpty(current)) {
            //length达到数位，则跳下一个
            String maxText = max + "";
            if (current.length() >= maxText.length()) {
                if (tv_find_color_l_start.equals(currentTv)) {
                    tv_find_color_l_end.performClick();
                } else if (tv_find_color_c_start.equals(currentTv)) {
                    tv_find_color_c_end.performClick();
                } else if (tv_find_color_h_start.equals(currentTv)) {
                    tv_find_color_h_end.performClick();
                } else if (tv_find_color_lrv_start.equals(currentTv)) {
                    tv_find_color_lrv_end.performClick();
                }
            }
        }
    }

}
