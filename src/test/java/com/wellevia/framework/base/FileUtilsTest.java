/*
 * Robolectric tests for FileUtils. They check where getStoragePath puts a named folder depending
 * on whether external storage is mounted, and how createFile and createDir build missing parent
 * directories. Storage state is set through ShadowEnvironment before each call. Files are created
 * inside a JUnit temporary folder that is removed after each test.
 */
package com.wellevia.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storagePathIsOnExternalStorageOnlyWhenMounted() {
        // When mounted, the path is the external storage root, then the package name, then the
        // folder, with a trailing slash, and the directory is created on disk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = FileUtils.getStoragePath(app, "download");
        assertEquals(Environment.getExternalStorageDirectory() + "/" + app.getPackageName() + "/download/", path);
        assertTrue(new File(path).isDirectory());

        // With storage removed, the folder name is dropped: the path is the parent of the app's
        // files directory plus a separator.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(app.getFilesDir().getParent() + File.separator, FileUtils.getStoragePath(app, "download"));
    }

    @Test
    public void createFileMakesItsDirectoriesAndKeepsAnExistingFile() throws Exception {
        // Both levels a and b are missing, so they must be created before c.txt can exist.
        File file = new File(folder.getRoot(), "a/b/c.txt");
        FileUtils.createFile(file.getPath());
        assertTrue(file.isFile());

        // Writes content first, so the second createFile call can be seen not to truncate or
        // replace an existing file.
        Files.write(file.toPath(), "kept".getBytes());
        FileUtils.createFile(file.getPath());
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));

        FileUtils.createDir(new File(folder.getRoot(), "d/e").getPath());
        assertTrue(new File(folder.getRoot(), "d/e").isDirectory());
        // Null paths are rejected with IllegalArgumentException, not a NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> FileUtils.createFile(null));
        assertThrows(IllegalArgumentException.class, () -> FileUtils.createDir(null));
    }
}
