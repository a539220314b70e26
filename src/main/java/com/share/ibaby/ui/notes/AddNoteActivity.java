/*
 * Composes a note of text and up to six pictures, and publishes it. The chosen picture paths live
 * in BitmapSampler.pathCache, a static list that the grid adapter reads directly and that the
 * camera result, the album screen and the upload service all work on. A note without pictures is
 * posted here, and onSuccess posts ReplySuccessEvent and closes. A note with pictures is handed to
 * UploadService through BitmapSampler.upImgData, and the screen closes at once. Leaving with back
 * empties the list unless an upload is running.
 */
package com.share.ibaby.ui.notes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.resources.Widgets.DvActionSheet;
import com.dv.View.NoScrollGridView;
import com.share.ibaby.R;
import com.share.ibaby.entity.UpImgData;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.ReplySuccessEvent;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.service.UploadService;
import com.share.ibaby.tools.BitmapSampler;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.PhotoUtils;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.img.ImageBucketHelper;
import com.share.ibaby.ui.ImageGridActivity;
import com.share.ibaby.ui.base.BaseActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 写记录：文字和最多6张图片
 * <p>
 * "id"：0 直接写记录，1 先拍照，2 先从相册选图片
 */
public class AddNoteActivity extends BaseActivity {

    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * The limit is checked twice: the adapter drops the add cell at six pictures, and camera
     * results are ignored once six are held.
     */
    private static final int MAX_PICTURES = 6;

    private EditText etContent;
    private NoScrollGridView gvPictures;
    private PictureAdapter pictureAdapter;
    /**
     * The file the camera was asked to write. It is kept in the saved state because the screen may
     * be recreated while the camera is in front, and onActivityResult needs the path.
     */
    private String cameraPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleIfNotEmpty("写记录");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setOtherText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        etContent = (EditText) findViewById(R.id.et_add_note_content);
        gvPictures = (NoScrollGridView) findViewById(R.id.add_note_noScrollgridview);
        pictureAdapter = new PictureAdapter();
        gvPictures.setAdapter(pictureAdapter);
        gvPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell, one past the last picture, reacts to a click. With six
                // pictures there are only positions 0 to 5, so this never matches and no more can
                // be added.
                if (position == BitmapSampler.pathCache.size()) {
                    choosePicture();
                }
            }
        });

        // The start action from "id" runs only on first creation, so recreating the screen does
        // not open the camera or album again.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        } else {
            switch (getIntent().getIntExtra("id", 0)) {
                case 1:
                    takePhoto();
                    break;
                case 2:
                    pickLocalPhotos();
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_note;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pictures picked in ImageGridActivity are added while this screen is hidden, so the grid
        // is redrawn each time it shows.
        pictureAdapter.notifyDataSetChanged();
    }

    private void choosePicture() {
        new DvActionSheet(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(resources.getString(R.string.take_photo), DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto();
                    }
                })
                .addSheetItem(resources.getString(R.string.local_photos), DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        pickLocalPhotos();
                    }
                })
                .show();
    }

    private void takePhoto() {
        cameraPath = PhotoUtils.capturePhoto(this, REQUEST_CODE_CAMERA);
    }

    private void pickLocalPhotos() {
        ImageBucketHelper helper = ImageBucketHelper.getInstance();
        helper.init(getApplicationContext());
        // The album screen is started without a request code, so nothing comes back to
        // onActivityResult. Its picks show through the redraw in onResume.
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("imagelist", (Serializable) helper.getImageList());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If six pictures are already held, or cameraPath was lost, the photo is dropped.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && cameraPath != null
                && BitmapSampler.pathCache.size() < MAX_PICTURES) {
            Bitmap bm = PhotoUtils.loadScaledBitmap(cameraPath);
            // A scaled copy is stored, not the camera file. A null path, when saving failed, adds
            // nothing, but the grid is still redrawn.
            String path = PhotoUtils.saveBitmap(bm);
            if (path != null) {
                BitmapSampler.pathCache.add(path);
            }
            pictureAdapter.notifyDataSetChanged();
        }
    }

    private void publish() {
        String content = etContent.getText().toString();
        // A note needs text or at least one picture. Either alone is enough.
        if (TextUtils.isEmpty(content) && BitmapSampler.pathCache.isEmpty()) {
            ToastUtils.showToast("记录内容不能为空");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", MyApplication.getInstance().getUserReg().Id);
        params.put("ConType", "1");
        params.put("Content", content);
        params.put("PubDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        hideSoftInput();
        if (BitmapSampler.pathCache.isEmpty()) {
            params.put("MultimediaType", "0");
            showLoading("正在发布...");
            // Tag 1 is the tag that onSuccess and onMsg receive for this request.
            HttpRequest.request("http://api.service.example//MMUser/AddRecord", 1, params, this);
        } else {
            // 图片由上传服务逐张上传，传完后提交记录
            params.put("MultimediaType", "1");
            // The params, the form field for the pictures and the record path are put in the
            // static BitmapSampler.upImgData before the service starts.
            UpImgData upImgData = new UpImgData();
            upImgData.setParams(params);
            upImgData.setPicField("FileUrl");
            upImgData.setLastUrl("/MMUser/AddRecord");
            BitmapSampler.upImgData = upImgData;
            startService(new Intent(this, UploadService.class));
            ToastUtils.showToast("正在后台上传图片");
            // The screen closes without waiting, so ReplySuccessEvent is not posted from here for
            // a note with pictures.
            finish();
        }
    }

    @Override
    public void onSuccess(JSONObject result, int tag) {
        // Reached only for notes without pictures. The lists are told to reload before the screen
        // closes.
        super.onSuccess(result, tag);
        BusProvider.getInstance().post(new ReplySuccessEvent());
        finish();
    }

    @Override
    public void onMsg(String msg, JSONObject result, int tag) {
        super.onMsg(msg, result, tag);
        ToastUtils.showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // 放弃未提交的图片
        if (!UploadService.uploading) {
            // The list is kept while UploadService.uploading is set, because an upload started by
            // publish works on the same static list.
            BitmapSampler.pathCache.clear();
        }
        super.onBackPressed();
    }

    /**
     * 已选图片，最后一格为添加按钮(满6张时不显示)
     */
    class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int size = BitmapSampler.pathCache.size();
            // The add cell is counted only below the limit. Three pictures give four cells, and
            // six give six.
            return size < MAX_PICTURES ? size + 1 : size;
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item and gives null.
            return position < BitmapSampler.pathCache.size() ? BitmapSampler.pathCache.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AddNoteActivity.this, R.layout.view_add_picture_item, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_add_picture);
            // Views are reused, so every call sets the image. This stops a reused cell from
            // showing the previous picture in place of the add button.
            if (position < BitmapSampler.pathCache.size()) {
                ImageLoaderHelper.displayLocalFile(BitmapSampler.pathCache.get(position), imageView);
            } else {
                imageView.setImageResource(R.drawable.add_more);
            }
            return convertView;
        }
    }
}
