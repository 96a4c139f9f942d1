/*
 * Tests the file picker's view model and adapter against a temporary folder. Loading a folder
 * lists its subfolders first and then its files newest first, skips hidden entries, and marks
 * entries that were already chosen. The adapter then renders those entries as rows. loadFolder
 * publishes its result through LiveData, possibly from another thread, so the load helper polls
 * until a new folder object appears. Each load also records the previous folder, and
 * restoreLastFolder steps back through that record.
 */
package com.brivitro.framework.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vinpin.adapter.base.ViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerViewModelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the given number of zero bytes and sets the file's modified time. Sizes and times are
     * the inputs to the display strings checked later.
     */
    private static File write(File file, int bytes, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        return file;
    }

    private static FilePickerFolderInfo load(FilePickerViewModel vm, String name, String path) throws Exception {
        // The previous value is kept so that only a newly published folder object counts as
        // loaded. The check compares references, so even an empty result has to arrive as a new
        // object.
        FilePickerFolderInfo before = vm.getFolderLiveData().getValue();
        vm.loadFolder(name, path);
        // Up to 300 rounds, each idling the main looper and then sleeping 10 ms, give the load
        // about three seconds before the helper fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            FilePickerFolderInfo now = vm.getFolderLiveData().getValue();
            if (now != null && now != before) return now;
            Thread.sleep(10);
        }
        throw new AssertionError("folder not loaded: " + path);
    }

    private static List<String> names(FilePickerFolderInfo folder) {
        List<String> names = new ArrayList<>();
        for (FilePickerFileInfo f : folder.getFiles()) names.add(f.getName());
        return names;
    }

    @Test
    public void browsesAFolderShowsRowsAndGoesBack() throws Exception {
        long now = System.currentTimeMillis();
        File root = tmp.newFolder("root");
        File docs = new File(root, "docs");
        docs.mkdir();
        write(new File(docs, "a.txt"), 10, now);
        write(new File(docs, ".hidden"), 10, now);
        // A 1536-byte file shows as 1536 / 1024 = 1.5, formatted as "1.50KB". Dating it three days
        // back makes its time include the date.
        write(new File(root, "report.docx"), 1536, now - 3L * 24 * 3600 * 1000);
        write(new File(root, "notes.pdf"), 0, now);
        // Hidden files are left out. The same applies inside "docs", where only "a.txt" is
        // counted.
        write(new File(root, ".secret"), 1, now);

        FilePickerViewModel vm = new FilePickerViewModel();
        // The chosen entry carries only a path. Adding it twice still counts once, and that path
        // is what later marks "report.docx" as selected.
        FilePickerFileInfo chosen = new FilePickerFileInfo();
        chosen.setPath(new File(root, "report.docx").getPath());
        vm.addFile(chosen);
        vm.addFile(chosen);
        assertEquals(1, vm.getFileCount());

        FilePickerFolderInfo folder = load(vm, "root", root.getPath());
        // folders first, then files newest first; hidden entries left out
        assertEquals(List.of("docs", "notes.pdf", "report.docx"), names(folder));
        FilePickerFileInfo docsInfo = folder.getFiles().get(0);
        FilePickerFileInfo pdf = folder.getFiles().get(1);
        FilePickerFileInfo report = folder.getFiles().get(2);
        assertEquals(1, docsInfo.getSubFileCount());
        assertTrue(report.isSelected());
        assertFalse(pdf.isSelected());
        // A zero-byte file shows as "0B".
        assertEquals("0B", pdf.getDisplaySize());
        assertEquals("1.50KB", report.getDisplaySize());
        // changed today: time of day only; earlier: with the date
        assertTrue(pdf.getDisplayTime(), pdf.getDisplayTime().matches("\\d\\d:\\d\\d"));
        assertTrue(report.getDisplayTime(), report.getDisplayTime().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));

        FilePickerAdapter adapter = new FilePickerAdapter(RuntimeEnvironment.getApplication(), folder.getFiles());
        adapter.setShowCheckBox(true);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Both rows are created with view type 0. What differs between them comes from the entry
        // bound at positions 0 and 2.
        ViewHolder folderRow = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(folderRow, 0);
        assertEquals("docs", ((TextView) folderRow.getView(R.id.txt_file_name)).getText().toString());
        // A folder row shows its file count, "文件：1", in place of size and time, and its check box
        // stays hidden even though check boxes are switched on.
        assertEquals("文件：1", ((TextView) folderRow.getView(R.id.txt_file_info)).getText().toString());
        assertEquals(View.GONE, folderRow.getView(R.id.img_file_check).getVisibility());
        ViewHolder fileRow = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(fileRow, 2);
        // A file row joins its size and display time with a space, and shows its check box.
        assertEquals("1.50KB " + report.getDisplayTime(), ((TextView) fileRow.getView(R.id.txt_file_info)).getText().toString());
        assertEquals(View.VISIBLE, fileRow.getView(R.id.img_file_check).getVisibility());
        assertEquals(R.drawable.fp_ic_file_type_world, adapter.getFileIcon("report.docx"));
        // "a.JPG" gets the unknown-file icon.
        assertEquals(R.drawable.fp_ic_file_type_unknown, adapter.getFileIcon("a.JPG"));

        FilePickerFolderInfo inner = load(vm, "docs", docs.getPath());
        assertEquals(List.of("a.txt"), names(inner));
        // Opening "docs" recorded the root as the previous folder. Stepping back republishes the
        // root and returns true, and a second step has nothing left and returns false.
        assertTrue(vm.restoreLastFolder());
        assertEquals(root.getPath(), vm.getFolderLiveData().getValue().getPath());
        assertFalse(vm.restoreLastFolder());
    }

    @Test
    public void aMissingPathOrAFileListsNothing() throws Exception {
        FilePickerViewModel vm = new FilePickerViewModel();
        File file = write(tmp.newFile("plain.txt"), 3, System.currentTimeMillis());
        // A path that is a plain file and a path that does not exist both produce a new, empty
        // folder, so load returns instead of timing out.
        assertEquals(List.of(), names(load(vm, "file", file.getPath())));
        assertEquals(List.of(), names(load(vm, "missing", new File(tmp.getRoot(), "nope").getPath())));
    }
}
