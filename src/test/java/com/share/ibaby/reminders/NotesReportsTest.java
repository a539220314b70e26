/*
 * Walks the report and note screens under Robolectric with a signed-in user, a mounted card and a
 * fake gallery provider that lists one PNG written to the cache directory. Photos picked in the
 * gallery grid land in BitmapSampler's static pathCache. The writing screens then hand them to
 * UploadService, which the tests run by hand and wait on through its static uploading flag before
 * reading the records the test server stored. pathCache and the ImageBucketHelper singleton are
 * static, so @After empties them and each test sees a fresh gallery with no leftover picks. Other
 * tests cover incomplete forms being refused, the six-photo limit, sharing a note, browsing its
 * picture and double-tap zoom.
 */
package com.share.ibaby.reminders;

import static com.share.ibaby.reminders.RemindersTest.follow;
import static com.share.ibaby.reminders.RemindersTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.modle.service.UploadService;
import com.share.ibaby.tools.BitmapSampler;
import com.share.ibaby.tools.img.ImageBucketHelper;
import com.share.ibaby.ui.ImageGridActivity;
import com.share.ibaby.ui.PhotoBrowseActivity;
import com.share.ibaby.ui.ShowBigImage;
import com.share.ibaby.ui.me.AddReportActivity;
import com.share.ibaby.ui.me.ReportActivity;
import com.share.ibaby.ui.notes.AddNoteActivity;
import com.share.ibaby.ui.notes.NotesActivity;
import com.share.ibaby.widgets.ViewPagerFixed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Check-up reports and notes from the side menu, with photos picked from the gallery and handed to the upload service; browsing and zooming pictures. */
public class NotesReportsTest extends ServerTest {

    /** The phone's gallery: one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * The path of the one photo. setUp sets it before the provider is registered and queried.
         */
        static String photo;

        @Override public boolean onCreate() { return true; }
        /**
         * A query whose uri path contains "media" gets one row built against the caller's own
         * column list, so the projection must ask for exactly four columns or addRow throws. Any
         * other uri gets an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPath().contains("media")) {
                cursor.addRow(new Object[]{"1", photo, "7", "Camera"});
            }
            return cursor;
        }
        /**
         * Type lookups and writes do nothing: the gallery is only read.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        signIn();
        // A real 40 by 30 PNG, so the gallery's photo can be decoded and written out again for
        // upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.photo = file.getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        // Registers the provider under the authority "media", where the gallery queries go.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @After
    public void forgetPictures() {
        BitmapSampler.pathCache.clear();
        // The helper keeps what it read in a static instance. Clearing it makes the next test
        // query the provider again.
        ReflectionHelpers.setStaticField(ImageBucketHelper.class, "instance", null); // the gallery is read afresh in each test
    }

    private static ListView list(Activity activity, int id) {
        // The DvListView at that id wraps the ListView that holds the rows.
        return ((DvListView) activity.findViewById(id)).getRefreshableView();
    }

    /** From the writing screen with "id" 2: the gallery's grid, tick its photo, 完成. */
    private static void pickThePhoto(Activity from) {
        // The writing screen's started intent opens the image grid.
        ImageGridActivity grid = follow(ImageGridActivity.class, shadowOf(from).getNextStartedActivity());
        GridView gridView = (GridView) grid.findViewById(R.id.gridview);
        // Tapping the first cell's image ticks the photo, and tv_other finishes the grid.
        gridView.getAdapter().getView(0, null, gridView).findViewById(R.id.image).performClick();
        grid.findViewById(R.id.tv_other).performClick();
        assertTrue(grid.isFinishing());
        // Exactly one pick is recorded in pathCache, the list the writing screens upload from.
        assertEquals(1, BitmapSampler.pathCache.size());
    }

    /** Runs the upload service the screen started, with the picture and the form: the picture goes up, then the form with its name. */
    private static void upload(Activity from, String picField) throws InterruptedException {
        // The writing screen starts UploadService instead of sending the form itself. The service
        // intent is taken from the application.
        Intent service = shadowOf(from.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
        // The picked photo's file must exist with content before the upload runs.
        assertTrue(new File(BitmapSampler.pathCache.get(0)).length() > 0);
        // picField names the form field that receives the server's picture name: PicList for
        // reports, FileUrl for notes.
        assertEquals(picField, BitmapSampler.upImgData.getPicField());
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        // uploading is static, so waitFor polls until the service clears it.
        waitFor(() -> !UploadService.uploading);
    }

    private static int rows(ListView list) {
        // Counts data rows only, leaving out header and footer views. With one header, adapter
        // count 2 gives 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private JSONObject last(String collection) {
        // The newest record in that collection, taken to be the one the test just caused.
        return server.records(collection).getJSONObject(server.records(collection).size() - 1);
    }

    @Test
    public void reportsListAndAReportWithAPhotoIsUploaded() throws Exception {
        ReportActivity reports = follow(ReportActivity.class, tapMenu("我的检查报告"));
        ListView list = list(reports, R.id.lv_pull);
        // The report list shows one report from the server before any report is added.
        waitFor(() -> rows(list) == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("四川省妇幼保健院", ((TextView) row.findViewById(R.id.tv_hospital_name)).getText().toString());
        assertEquals("花费：120元", ((TextView) row.findViewById(R.id.tv_spend)).getText().toString());

        reports.findViewById(R.id.im_right).performClick();
        AddReportActivity add = follow(AddReportActivity.class, shadowOf(reports).getNextStartedActivity());
        add.findViewById(R.id.lyt_hos).performClick();
        // The hospital pick is answered with the result the picker would give: id "2" and its
        // name.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "2").putExtra("message", "北京妇产医院"));
        add.findViewById(R.id.lyt_check_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2016, 2, 8);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the date listener write the chosen date. Months given to updateDate start at
        // zero, so the month shown is one higher than the one passed.
        ShadowLooper.idleMainLooper();
        assertEquals("2016-03-08", ((TextView) add.findViewById(R.id.tv_check_time)).getText().toString());
        ((TextView) add.findViewById(R.id.et_add_report_content)).setText("B超正常");

        // The photo button opens a choice dialog, and its local-photos entry starts the gallery
        // grid.
        add.findViewById(R.id.ad_case_take_picture).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.local_photos)).performClick();
        pickThePhoto(add);
        // Saving finishes the screen at once. The report goes to the server later, through the
        // upload service.
        add.findViewById(R.id.tv_other).performClick();
        assertTrue(add.isFinishing());
        upload(add, "PicList");
        JSONObject report = last("cases");
        assertEquals("北京妇产医院", report.getString("HospitalName"));
        assertEquals("2016-03-08", report.getString("CheckTime"));
        assertEquals("B超正常", report.getString("Info"));
        assertTrue(report.getString("PicList").matches("upload\\d+\\.jpg")); // the name the server gave the picture
        waitFor(() -> rows(list) == 2); // the list is fetched again
    }

    @Test
    public void aReportWithoutHospitalIsRefused() {
        AddReportActivity add = Robolectric.buildActivity(AddReportActivity.class).setup().get();
        add.findViewById(R.id.tv_other).performClick();
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The cases collection still holds only the record it started with.
        assertEquals(0, server.records("cases").size() - 1);
    }

    @Test
    public void notesListAndANoteIsWritten() throws Exception {
        NotesActivity notes = follow(NotesActivity.class, tapMenu("记录"));
        ListView list = list(notes, R.id.lv_note);
        waitFor(() -> rows(list) == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("今天第一次感到胎动", ((TextView) row.findViewById(R.id.tv_title_text)).getText().toString());

        // Position 1 is the first row past the header, and it carries the add-note control.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_text_add_note).performClick();
        AddNoteActivity add = follow(AddNoteActivity.class, shadowOf(notes).getNextStartedActivity());
        ((TextView) add.findViewById(R.id.et_add_note_content)).setText("宝宝踢了我三下");
        add.findViewById(R.id.tv_other).performClick();
        // Saving a note without a picture finishes once the server has answered, so the test
        // waits.
        waitFor(add::isFinishing);
        assertEquals("宝宝踢了我三下", last("records").getString("Content"));
        assertEquals("1", last("records").getString("ConType"));
    }

    @Test
    public void anEmptyNoteIsRefused() {
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        add.findViewById(R.id.tv_other).performClick();
        assertEquals("记录内容不能为空", ShadowToast.getTextOfLatestToast());
        // The records collection keeps its one record, so nothing was sent.
        assertEquals(1, server.records("records").size());
    }

    @Test
    public void aNoteWithAGalleryPhotoIsUploaded() throws Exception {
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        notes.findViewById(R.id.iib_composer_button_shoot).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the composer's buttons fly back
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.local_photos)).performClick();
        Intent write = shadowOf(notes).getNextStartedActivity();
        // An "id" of 2 makes AddNoteActivity open the gallery grid at once; pickThePhoto relies on
        // this.
        assertEquals(2, write.getIntExtra("id", 0));
        AddNoteActivity add = follow(AddNoteActivity.class, write);
        pickThePhoto(add);
        add.findViewById(R.id.tv_other).performClick();
        upload(add, "FileUrl");
        JSONObject note = last("records");
        assertEquals("1", note.getString("MultimediaType"));
        assertTrue(note.getString("FileUrl").matches("upload\\d+\\.jpg"));
        ListView list = list(notes, R.id.lv_note);
        // The list on the still-open notes screen grows to two rows.
        waitFor(() -> rows(list) == 2); // the list is fetched again
    }

    @Test
    public void aPhotoUntickedAtTheLimitOfSixLosesItsFrame() {
        for (int i = 0; i < 5; i++) {
            BitmapSampler.pathCache.add("taken" + i + ".jpg"); // five photos already on the note
        }
        // With "id" 2 the note screen starts the gallery grid right away, and the five earlier
        // paths already count toward the limit.
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, new Intent().putExtra("id", 2)).setup().get();
        ImageGridActivity grid = follow(ImageGridActivity.class, shadowOf(add).getNextStartedActivity());
        GridView gridView = (GridView) grid.findViewById(R.id.gridview);
        View cell = gridView.getAdapter().getView(0, null, gridView);
        cell.findViewById(R.id.image).performClick(); // the sixth
        cell.findViewById(R.id.image).performClick(); // taken back
        // The frame is read as a ColorDrawable. Colour 0 is fully transparent, so no frame shows.
        assertEquals(0, ((ColorDrawable) cell.findViewById(R.id.item_image_grid_text).getBackground()).getColor());
    }

    @Test
    public void aNoteIsSharedAndItsPictureBrowsed() throws Exception {
        // Giving the first note a FileUrl makes its row show a picture.
        server.records("records").getJSONObject(0).put("FileUrl", "a.jpg");
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ListView list = list(notes, R.id.lv_note);
        waitFor(() -> rows(list) == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

        row.findViewById(R.id.tv_share_note).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The share popup is found through the application's shadow.
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.wechat).performClick(); // handed to ShareSDK
        // Choosing a target dismisses the popup.
        assertFalse(share.isShowing());

        row.findViewById(R.id.iv_note_one_img).performClick();
        PhotoBrowseActivity browse = follow(PhotoBrowseActivity.class, shadowOf(notes).getNextStartedActivity());
        // One picture gives the browser's pager one page.
        assertEquals(1, ((ViewPagerFixed) browse.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void aBigPictureZoomsOnDoubleTap() throws Exception {
        ShowBigImage big = Robolectric.buildActivity(ShowBigImage.class, new Intent().putExtra("jump_image", "a.jpg")).setup().get();
        View photo = big.findViewById(R.id.photoView);
        // The image loads asynchronously, so waitFor polls until a drawable is set.
        waitFor(() -> ((android.widget.ImageView) photo).getDrawable() != null);
        float before = scale(photo);
        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart, each held for 50 ms, so the view sees a double tap rather than
        // two single ones.
        for (long at : new long[]{t, t + 150}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        // A double tap doubles the horizontal scale; 0.01 allows for float rounding.
        assertEquals(2 * before, scale(photo), 0.01);
    }

    private static float scale(View photo) {
        // An image matrix is 3 by 3, so nine values are read.
        float[] values = new float[9];
        ((android.widget.ImageView) photo).getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
