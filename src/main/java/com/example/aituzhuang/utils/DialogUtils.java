/*
 * Builds and shows the app's modal dialogs and two custom-view toasts, each from its own layout.
 * Every dialog method creates a Holo-themed Dialog, drops its title, shows it, then sets the
 * inflated view, a 0.5 dim and a transparent window background, and finally wires its buttons.
 * Each button handler dismisses the dialog first, then, where a listener was given, calls it with
 * the clicked view and the now-closed dialog, plus the entered text for the data-carrying
 * listeners. The share dialog chains into the email dialog with the same listener, and the email
 * dialog falls back to the plain message dialog on bad input.
 */
package com.example.aituzhuang.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.utils.BluetoothUtils.bean.parse.struct.DeviceInfoStruct;
import com.google.gson.Gson;

import java.util.Objects;

/**
 * Holds only static methods and no fields, so nothing is shared between calls and each call builds
 * a fresh dialog with fresh views.
 */
public class DialogUtils {

    // 显示 Dialog
    public static void showDialog(Context context, String msg, String cancel, String confirm, ConfirmListener confirmlistener) {
        // Shows both buttons with the given labels; with no cancel listener passed, the cancel
        // button only closes the dialog.
        showDialog(context, msg, cancel, confirm, true, true, confirmlistener, null);
    }

    public static void showDialog(Context context, String msg, String confirm) {
        // Confirm-only variant: cancel and the divider end up hidden and no listener is passed, so
        // the confirm button just dismisses the dialog.
        showDialog(context, msg, "", confirm, false, true, null, null);
    }


    public static void showDialog(Context mContext, String msg, String cancel, String confirm, boolean isDisplayCancel, boolean isDisplayConfirm, ConfirmListener confirmListener, CancelListener cancelListener) {
        // Window features have to be requested before content is added, which is why the title is
        // removed ahead of setContentView.
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.dialog, null);
        mDialog.setContentView(mView);
        // Outside taps do not close this dialog, so it ends only through its buttons or the back
        // key.
        mDialog.setCanceledOnTouchOutside(false);//点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景灰色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出

        TextView tv_msg = mView.findViewById(R.id.dialog_msg); //信息
        tv_msg.setText(msg);

        TextView tv_cancel = mView.findViewById(R.id.dialog_button_cancel); // 取消按钮
        // A null or empty label keeps whatever text the layout already defines; the same holds for
        // the confirm label below.
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
        // tv_line is the divider between the two buttons and is visible only when both buttons
        // are.
        TextView tv_line = mView.findViewById(R.id.dialog_line2);
        TextView tv_confirm = mView.findViewById(R.id.dialog_button_confirm); // 确认按钮
        if (!TextUtils.isEmpty(confirm)) {
            tv_confirm.setText(confirm);
        }

        //判断按钮是否隐藏
        if (isDisplayCancel && !isDisplayConfirm) {
            // Four cases: cancel only, both, confirm only, neither; e.g. the three-argument
            // overload passes false and true and lands in the confirm-only branch.
            tv_cancel.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.GONE);
        } else if (isDisplayCancel && isDisplayConfirm) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
        } else if (isDisplayConfirm) {
            tv_cancel.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.VISIBLE);
        } else {
            // With neither button visible, only the back key can close the dialog, since outside
            // taps are disabled above.
            tv_cancel.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.GONE);
        }

        //设置按钮点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog the listener receives is
                // already closed.
                mDialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.cancel(v, mDialog);
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.confirm(v, mDialog);
                }
            }
        });
    }


    /**
     * Asks for a new password; the confirm text turns colorBlue once the input reaches 6
     * characters and colorAccent below that, and only an input of 6 or more characters reaches the
     * listener.
     */
    public static void showDialog(Context mContext, ConfirmWithDataListener confirmListener) {
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.dialog_update_pwd, null);
        mDialog.setContentView(mView);
        // Unlike the message dialog, outside taps close this one, and no listener is called in
        // that case.
        mDialog.setCanceledOnTouchOutside(true);//点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景灰色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出

        final EditText et_newpwd = mView.findViewById(R.id.dialog_update_pwd_newpwd); //EditText
        final TextView btn_confirm = mView.findViewById(R.id.dialog_update_pwd_confirm);// 确认按钮

        et_newpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field on every edit instead of the changed range; e.g. typing
                // the sixth character switches to colorBlue and deleting back to 5 switches back
                // to colorAccent.
                if (et_newpwd.getText().toString().length() >= 6) {
                    btn_confirm.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
                } else {
                    btn_confirm.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //设置按钮点击事件
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every tap, but the listener is skipped for text shorter
                // than 6, e.g. "abc12" (5 characters) closes it with no callback.
                mDialog.dismiss();
                String newPwd = et_newpwd.getText().toString();
                if (confirmListener != null && newPwd.length() >= 6) {
                    confirmListener.confirm(v, mDialog, newPwd);
                }
            }
        });

    }

    /**
     * Offers two share choices and a cancel; only the first choice calls the listener directly,
     * the second routes through the email dialog.
     */
    public static void showShareDialog(Context mContext, ConfirmWithDataListener confirmListener) {
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.dialog_share, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);//点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景灰色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出

        RelativeLayout btn_wecat = mView.findViewById(R.id.dialog_share_weixin);// 微信分享
        RelativeLayout btn_email = mView.findViewById(R.id.dialog_share_email);// 邮箱分享
        TextView btn_cancel = mView.findViewById(R.id.dialog_share_cancel);// 放弃按钮

        //设置按钮点击事件
        btn_wecat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (confirmListener != null) {
                    // This choice sends an empty string as data, while the email path later sends
                    // the typed address, so one listener can tell the two apart by the data.
                    confirmListener.confirm(v, mDialog, "");
                }
            }
        });

        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Hands the same listener to the email dialog; nothing is called here, the
                // callback comes only after a valid address is confirmed there.
                showEmailDialog(mContext, confirmListener);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Collects an email address and passes it on only if Utils.isEmail accepts it; cancel and
     * outside taps just close the dialog.
     */
    public static void showEmailDialog(Context mContext, ConfirmWithDataListener confirmListener) {
        final Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.dialog_email, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);//点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景灰色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出

        final EditText et_email = mView.findViewById(R.id.dialog_email_text); //EditText
        TextView btn_confirm = mView.findViewById(R.id.dialog_email_confirm);// 确认按钮
        TextView btn_cancel = mView.findViewById(R.id.dialog_email_cancel);// 取消按钮

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        //设置按钮点击事件
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before validation, so after a bad address the user sees the
                // error dialog and has to open this one again to retry.
                mDialog.dismiss();
                String email = et_email.getText().toString();
                // A rejected address never reaches the listener; instead the confirm-only message
                // dialog shows the error text.
                if (Utils.isEmail(email)) {
                    if (confirmListener != null) {
                        confirmListener.confirm(v, mDialog, email);
                    }
                } else {
                    DialogUtils.showDialog(mContext, "错误的邮箱地址", "确定");
                }
            }
        });

    }

    /**
     * Single-button notice with a title and message; only the confirm button is looked up and
     * wired, and outside taps do not close it.
     */
    public static void showColorFinderDialog(Context context, String title, String msg, ConfirmListener confirmListener) {
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.dialog_color_finder, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(false);//点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景灰色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出

        TextView tv_title = mView.findViewById(R.id.dialog_button_title); //title
        tv_title.setText(title);

        TextView tv_msg = mView.findViewById(R.id.dialog_button_msg); //信息
        tv_msg.setText(msg);

        TextView tv_confirm = mView.findViewById(R.id.dialog_button_confirm); // 确认按钮

        //设置按钮点击事件
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.confirm(v, mDialog);
                }
            }
        });
    }

    /**
     * Shows the dialog_network layout as a short toast centered on screen; no Toast is returned to
     * the caller.
     */
    public static void showCustomToast(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_network, null);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same steps as showCustomToast but with the dialog_develop layout and LENGTH_LONG.
     */
    public static void showDevelopToast(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_develop, null);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Bottom-anchored picker with photo, album and cancel actions; the dialog is returned so the
     * caller can keep a reference to it.
     */
    public static Dialog showPicDialog(Context context, ClickListener clickListener) {
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.dialog_pic, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);    //点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景黑色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出
        // Window gravity BOTTOM anchors the dialog to the screen's lower edge instead of the
        // center.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);   // 底部出现

        TextView photo = mView.findViewById(R.id.dialog_pic_photo);     //照相
        TextView album = mView.findViewById(R.id.dialog_pic_album);     //相册
        TextView cancel = mView.findViewById(R.id.dialog_pic_cancel);   //取消

        //设置按钮点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (clickListener != null) {
                    clickListener.photo(v, mDialog);
                }
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (clickListener != null) {
                    clickListener.album(v, mDialog);
                }
            }
        });
        return mDialog;
    }


    // Dialog更新
    public static void showVersionDialog(Context context, ConfirmVersionListener confirmVersionlistener, CancelVersionListener cancelVesionlistener) {
        // Update prompt with separate listeners for confirm and cancel; either may be null, and an
        // outside tap closes it with neither called.
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.dialog_version, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);//点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景灰色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出

        TextView cancel = mView.findViewById(R.id.dialog_version_button_cancel); // 取消按钮
        TextView confirm = mView.findViewById(R.id.dialog_version_button_confirm); // 确认按钮

        //设置按钮点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();  //让对话框消失
                if (cancelVesionlistener != null) {
                    cancelVesionlistener.cancelVersion(v, mDialog);
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();  //让对话框消失
                if (confirmVersionlistener != null) {
                    confirmVersionlistener.confirmVersion(v, mDialog);
                }
            }
        });

    }


    public static void showDeviceCollectedDialog(Context context, DeviceListener confirmListener) {
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.dialog_collect_device, null);
        mDialog.setContentView(mView);
        // Outside taps are disabled, so besides the back key the dcd_delete image is the only
        // exit, and it reports through deviceCancel.
        mDialog.setCanceledOnTouchOutside(false);//点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景灰色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出

        // 从 sp 中取出数据
        TextView title = mView.findViewById(R.id.dcd_title); // 标题
        TextView msg = mView.findViewById(R.id.dcd_msg); //内容
        Gson gson = new Gson();
        // Reads the JSON string stored under DeviceInfo and maps it with Gson onto
        // DeviceInfoStruct; when that string is empty, the layout's own title and message text
        // stay.
        String deviceInfo = BaseApplication.spUtils.getString("DeviceInfo");
        if (!TextUtils.isEmpty(deviceInfo)) {
            DeviceInfoStruct deviceInfoStruct = gson.fromJson(deviceInfo, DeviceInfoStruct.class);
            // The serial number goes into the message line and the model into the title.
            msg.setText(deviceInfoStruct.getInstrumentSerial());
            title.setText(deviceInfoStruct.getInstrumentModel());
        }


        ImageView cancel = mView.findViewById(R.id.dcd_delete); // 取消按钮

        //设置按钮点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();  //让对话框消失
                if (confirmListener != null) {
                    confirmListener.deviceCancel(v, mDialog);
                }
            }
        });

    }


    /**
     * Passes the entered text to confirmName without any check, so an empty name can reach the
     * listener.
     */
    public static void showEditNameDialog(Context context, EditNameListener confirmListener) {
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉title
        mDialog.show(); //show
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.dialog_edit_name, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);//点击extra的时候是否消失
        Objects.requireNonNull(mDialog.getWindow()).setDimAmount(0.5f);   //背景灰色的程度
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明，否则圆角背景显示不出

        final EditText et_name = mView.findViewById(R.id.dialog_name_text); //EditText
        TextView btn_confirm = mView.findViewById(R.id.dialog_button_confirm);// 确认按钮
        TextView btn_cancel = mView.findViewById(R.id.dialog_button_cancel);// 取消按钮

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        //设置按钮点击事件
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                String newName = et_name.getText().toString();
                if (confirmListener != null) {
                    confirmListener.confirmName(v, mDialog, newName);
                }
            }
        });
    }

    /**
     * Called after the dialog is dismissed; the same holds for every listener interface below.
     */
    public interface ConfirmListener {
        void confirm(View v, Dialog dialog);
    }

    public interface CancelListener {
        void cancel(View v, Dialog dialog);
    }

    public interface ConfirmVersionListener {
        void confirmVersion(View v, Dialog dialog);
    }

    public interface CancelVersionListener {
        void cancelVersion(View v, Dialog dialog);
    }

    /**
     * data is the entered text: a new password of at least 6 characters, an address accepted by
     * Utils.isEmail, or an empty string from the share dialog's first choice.
     */
    public interface ConfirmWithDataListener {
        void confirm(View v, Dialog dialog, String data);
    }

    /**
     * photo and album match the two picker rows of showPicDialog; cancel has no callback.
     */
    public interface ClickListener {
        void photo(View v, Dialog mDialog);

        void album(View v, Dialog mDialog);
    }

    public interface DeviceListener {
        void deviceCancel(View v, Dialog mDialog);
    }

    public interface EditNameListener {
        void confirmName(View v, Dialog mDialog, String newName);
    }


}
