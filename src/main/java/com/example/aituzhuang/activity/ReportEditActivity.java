/*
 * Collects a report's text fields and up to three pictures, then opens ReportActivity with them as
 * extras. Each picture slot opens the camera or the album with a request code that encodes both
 * the slot and the source. onActivityResult decodes that code, stores the file path in paths and
 * shows the picture in that slot. The camera target is kept in cameraSavePath between starting a
 * capture and receiving its result. confirm checks title, contact and phone before sending, and
 * pictures that were never chosen go out as null.
 */
package com.example.aituzhuang.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.aituzhuang.R;
import com.example.aituzhuang.base.BaseActivity;
import com.example.aituzhuang.utils.DialogUtils;
import com.example.aituzhuang.utils.GetPhotoFromPhotoAlbum;
import com.example.aituzhuang.utils.StatServiceUtils;
import com.example.aituzhuang.utils.ToastUtils;
import com.example.aituzhuang.utils.Utils;

import java.io.File;

/**
 * Form for a colour report of the room: title, date, people, phone, product description and
 * three pictures from the camera or the album. Confirm opens ReportActivity with what was entered
 * and the room picture (extra "imageUrl") passed through.
 */
public class ReportEditActivity extends BaseActivity {
    /**
     * Read by confirm; et_date is filled with today's date but stays editable.
     */
    private EditText et_title, et_date, et_people, et_phone, et_product_des;
    // Request codes: 0..2 pick img1Path, img2Path, header from the album; CAMERA + 0..2 take them with the camera.
    private static final int CAMERA = 10;
    /**
     * Slots in request-code order: 0 is img1, 1 is img2 and 2 is header. paths and the decoded
     * request code use the same index.
     */
    private ImageView[] images;
    /**
     * File path per slot, null until a picture comes back; sent as img1Path, img2Path and header
     * in that order.
     */
    private final String[] paths = new String[3];
    /**
     * Target of the latest camera launch, read back in onActivityResult, so a newer capture
     * replaces the path of an older one.
     */
    private File cameraSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_edit);
        et_title = findViewById(R.id.act_report_edit_title);
        et_date = findViewById(R.id.act_report_edit_date);
        et_people = findViewById(R.id.act_report_edit_people);
        et_phone = findViewById(R.id.act_report_edit_phone);
        et_product_des = findViewById(R.id.act_report_edit_product_des);
        images = new ImageView[]{findViewById(R.id.act_report_edit_img1), findViewById(R.id.act_report_edit_img2), findViewById(R.id.act_report_edit_header)};
        et_date.setText(Utils.getCurrentDate());
        findViewById(R.id.act_report_edit_back).setOnClickListener(v -> finish());
        findViewById(R.id.act_report_edit_confirm).setOnClickListener(v -> confirm());
        for (int i = 0; i < images.length; i++) {
            // Copied to a local so each click lambda captures its own slot index rather than the
            // loop variable.
            int requestCode = i;
            images[i].setOnClickListener(v -> DialogUtils.showPicDialog(this, new DialogUtils.ClickListener() {
                @Override
                public void photo(View view, Dialog mDialog) {
                    if (ContextCompat.checkSelfPermission(ReportEditActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Asked once; the next tap on the picture opens the camera.
                        ActivityCompat.requestPermissions(ReportEditActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA);
                        return;
                    }
                    // Named by the current milliseconds in the external storage root, and handed
                    // to the camera app as a content URI from the app's FileProvider authority.
                    cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ReportEditActivity.this, "com.example.aituzhuang.fileprovider", cameraSavePath));
                    // Offset by CAMERA: slot 1 by camera gives 11, while by album it gives 1, and
                    // both decode back to slot 1.
                    startActivityForResult(intent, requestCode + CAMERA);
                }

                @Override
                public void album(View view, Dialog mDialog) {
                    // Album picks use the bare slot index 0..2 as request code.
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the slot's previous picture and path unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Example: code 12 gives 12 % 10 = 2 and 12 >= 10, so the header takes cameraSavePath;
        // code 2 gives the header from the album URI, resolved to a file path.
        int index = requestCode % CAMERA;
        paths[index] = requestCode >= CAMERA ? cameraSavePath.getPath() : GetPhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
        Utils.setRoundAndCenterCropImage(this, paths[index], images[index], 10);
    }

    /**
     * Stops at the first failed check with a toast: empty title, then empty contact, then a phone
     * that Utils.isPhoneNumber rejects. Date and product description are not checked.
     */
    private void confirm() {
        String title = et_title.getText().toString().trim();
        String people = et_people.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入报告标题");
            return;
        }
        if (TextUtils.isEmpty(people)) {
            ToastUtils.showShort("请输入联系人");
            return;
        }
        if (!Utils.isPhoneNumber(phone)) {
            ToastUtils.showShort("手机格式错误");
            return;
        }
        // imageUrl is copied from the intent that opened this screen, so it is null if that intent
        // had none. This screen isn't finished, so back returns to the filled form.
        startActivity(new Intent(this, ReportActivity.class)
                .putExtra("title", title)
                .putExtra("date", et_date.getText().toString().trim())
                .putExtra("people", people)
                .putExtra("phone", phone)
                .putExtra("productDes", et_product_des.getText().toString().trim())
                .putExtra("img1Path", paths[0])
                .putExtra("img2Path", paths[1])
                .putExtra("header", paths[2])
                .putExtra("imageUrl", getIntent().getStringExtra("imageUrl")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stats timing is paired: onResume starts it here and onPause below ends it.
        StatServiceUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceUtils.onPause(this);
    }
}
