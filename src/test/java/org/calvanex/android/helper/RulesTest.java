/*
 * Each case checks helper results directly. File presence depends on folder, lesson number,
 * quality and expected size. The other cases cover link validity, store lookup by flavor key and
 * digit conversion.
 */
package org.calvanex.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;

import org.calvanex.android.maktabandroid.Store;
import org.calvanex.android.maktabandroid.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens and the program rest on: downloaded files, links, stores, digits. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void downloadedFileCountsOnlyWithinAHundredBytesAndInItsQuality() throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory("MaktabVideos/11");
        folder.mkdirs();
        // The file is named by quality followed by lesson number, which is what
        // checkFileExist(..., 2, "hq", ...) looks for.
        try (RandomAccessFile file = new RandomAccessFile(new File(folder, "hq2"), "rw")) {
            file.setLength(5000);
        }
        // An expected size of 5099 is 99 bytes off the 5000-byte file and passes; 5100 is 100
        // bytes off and fails.
        assertTrue(Utility.checkFileExist("MaktabVideos/11", 2, "hq", 5099));
        assertFalse(Utility.checkFileExist("MaktabVideos/11", 2, "hq", 5100));
        // Only the "hq" name finds this file; other quality values look for a different file name.
        assertFalse(Utility.checkFileExist("MaktabVideos/11", 2, "", 5000));
        assertFalse(Utility.checkFileExist("MaktabVideos/11", 2, "lq", 5000));
    }

    @Test
    public void onlyTheAcademysHttpsLinksAreValid() {
        // Surrounding spaces and upper case are accepted, while plain http, a longer host and a
        // bare path are rejected.
        assertTrue(Utils.Companion.isValidUrl(" HTTPS://Academy.Example/x "));
        assertFalse(Utils.Companion.isValidUrl("http://academy.example/x"));
        assertFalse(Utils.Companion.isValidUrl("https://academy.example.other/x"));
        assertFalse(Utils.Companion.isValidUrl("/x"));
    }

    @Test
    public void flavorKeysMapToStoresAndDigitsToArabic() {
        // Only the exact flavor key maps to a store; a key that merely contains it maps to
        // UNKNOWN.
        assertEquals(Store.BAZAAR, Store.getStoreByFlavor("bazaar"));
        assertEquals(Store.UNKNOWN, Store.getStoreByFlavor("cafebazaar"));
        // In this test build, the store name is "direct".
        assertEquals("direct", Store.Companion.getStoreName());
        assertEquals("\u0663\u0660\u0665", Utility.englishNumToArabic("305"));
    }
}
