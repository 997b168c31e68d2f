// Stand-in for the SImagePicker library (com.imnjh.imagepicker), which is not served: this small
// screen stands in for the library's photo picker screen. It lists the image files on the device
// (MediaStore images and the public Pictures and DCIM folders), lets up to maxCount of them be
// ticked, and returns their file paths as EXTRA_RESULT_SELECTION. Plain views built in code.
// The manifest must declare it: <activity android:name="com.imnjh.imagepicker.PickerActivity" />
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the device's images with a tick box each; "完成" returns the ticked paths.
 */
public class PickerActivity extends Activity {

    /** The result: an ArrayList of file paths, at most maxCount of them. */
    public static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";

    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        root.addView(title);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION, selected));
                }
                finish();
            }
        });
        root.addView(done);
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        List<String> paths = imagePaths(this);
        if (paths.isEmpty()) {
            TextView none = new TextView(this);
            none.setText("没有图片");
            rows.addView(none);
        }
        for (final String path : paths) {
            final CheckBox row = new CheckBox(this);
            row.setText(new File(path).getName());
            row.setTag(path);
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton box, boolean checked) {
                    if (!checked) {
                        selected.remove(path);
                    } else if (selected.size() >= maxCount) {
                        box.setChecked(false);
                        Toast.makeText(PickerActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                    } else if (!selected.contains(path)) {
                        selected.add(path);
                    }
                    showCount();
                }
            });
            rows.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    /** Image files on the device, newest first: MediaStore's, then the public Pictures and DCIM folders'. */
    static List<String> imagePaths(Context context) {
        Set<String> paths = new LinkedHashSet<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media provider or no permission: the folders below still count
        }
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files, 3);
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        return new ArrayList<>(paths);
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File f : children) {
            if (f.isDirectory() && depth > 0) {
                collect(f, out, depth - 1);
            } else if (f.isFile() && isImage(f.getName())) {
                out.add(f);
            }
        }
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                || n.endsWith(".webp") || n.endsWith(".bmp");
    }
}
