/*
 * Makes one end-to-end pass through AddPicWidgetActivity. It creates a medium picture widget from
 * catalogue extras and picks a frame. It then goes through the storage permission, PictureSelector
 * and UCrop, and saves. Finally it reopens the widget from the home list, changes the frame, and
 * checks that a bound home-screen widget redraws. resOf, row, click, bind, modify and homeView
 * come from EditorRulesTest's static members. The steps must run in this order, because each
 * activity result feeds the next callback.
 */
package com.jalsazo.HiWidgets;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.HiWidgets.activity.widget.AddPicWidgetActivity;
import com.jalsazo.HiWidgets.fragment.widget.MediumWidgetFragment;
import com.jalsazo.HiWidgets.provider.MediumAppWidget;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.widgets.core.util.BitmapUtils;
import e.n.a.db.WidgetDatabase;
import e.n.a.model.PicWidget;
import e.n.a.model.Widget;

import static android.app.Activity.RESULT_OK;
import static com.jalsazo.HiWidgets.EditorRulesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicEditorTest {

    @Test
    public void savesNewPictureWithFrameAndCropThenEditRedrawsBoundWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AddPicWidgetActivity editor = Robolectric.buildActivity(AddPicWidgetActivity.class, new Intent(home, AddPicWidgetActivity.class)
                .putExtra("bgImage", "http://localhost/p.png").putExtra("widgetSize", 2)).setup().get();
        // Frame resources are one off from the row index: row 3 shows medium_4, and row 13 later
        // shows medium_14.
        assertEquals(R.mipmap.icon_pic_frame_medium_1, resOf(editor.frameImage));
        click(row(editor.recyclerView, 3));
        assertEquals(R.mipmap.icon_pic_frame_medium_4, resOf(editor.frameImage));

        // The gallery asks for storage first; only a grant opens PictureSelector. This is the suite's one
        // gallery: PictureSelector ignores a second opening within 800 ms, across tests too.
        click(editor.btnGallery);
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drops the permission dialog's start, so the next read shows only what the editor itself
        // starts.
        shadowOf(editor).getNextStartedActivity(); // the system's permission dialog
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result must start nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Robolectric's granted set is updated as well as the callback result, so a later
        // permission check also passes.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/DCIM/photo.png");
        // The picked file comes back through onActivityResult; the editor answers by starting
        // UCrop with the path as a file URI.
        editor.onActivityResult(1, RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        assertEquals("file:///sdcard/DCIM/photo.png", crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI).toString());
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes a real 40x40 PNG at UCrop's output path; that width is what ivCover reports at
        // the end.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        editor.onActivityResult(UCrop.REQUEST_CROP, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        click(editor.btnSave);

        WidgetDatabase db = new WidgetDatabase(app);
        // queryWidgetList(2) lists the medium widgets, and the new one is the only one.
        Widget saved = db.queryWidgetList(2).get(0);
        PicWidget pic = db.queryPicWidget(saved.getRefWidgetId());
        assertEquals("桌面相册 - 默认#" + pic.getId(), saved.getTitle());
        assertEquals("pic_default", saved.getLayoutCode());
        assertNotNull(BitmapUtils.toBitmap(saved.getSkinImage()));
        // bgImage holds the cropped file, while the catalogue's bgImage extra is kept as
        // defaultImage.
        assertEquals(out.getPath(), pic.getBgImage());
        assertEquals("http://localhost/p.png", pic.getDefaultImage());
        assertEquals(3, pic.getFrameIndex());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        RecyclerView list = ((MediumWidgetFragment) home.fragments.get(1)).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());

        // Binds a MediumAppWidget to the saved widget before editing, so the second save must push
        // a redraw to it.
        int appWidgetId = bind(MediumAppWidget.class, R.layout.placeholder_medium, saved);
        // modify() takes the intent that the row's Modify button starts; the editor must restore
        // the saved frame index 3.
        editor = Robolectric.buildActivity(AddPicWidgetActivity.class, modify(home, list)).setup().get();
        assertEquals(R.mipmap.icon_pic_frame_medium_4, resOf(editor.frameImage));
        click(row(editor.recyclerView, 13));
        click(editor.btnSave);

        assertEquals(13, db.queryPicWidget(pic.getId()).getFrameIndex());
        // Editing updates the widget in place: there is still exactly one medium widget.
        assertEquals(1, db.queryWidgetList(2).size());
        assertNotNull(BitmapUtils.toBitmap(db.queryWidgetList(2).get(0).getSkinImage()));
        assertEquals(R.mipmap.icon_pic_frame_medium_14, resOf(homeView(appWidgetId, R.id.ivFrame)));
        // The bound widget shows frame 14 and the 40-pixel cropped cover.
        assertEquals(40, ((ImageView) homeView(appWidgetId, R.id.ivCover)).getDrawable().getIntrinsicWidth());
    }
}
