package d2;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A native library found in an APK: the open APK and the library's entry. */
public class LibraryEntry {
    public ZipFile zipFile;
    public ZipEntry zipEntry;

    // Nothing reads the type and flag.
    public LibraryEntry(int type, boolean flag) {
    }
}
