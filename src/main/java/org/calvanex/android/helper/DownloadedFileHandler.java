/*
 * Reads the downloaded-video tree under the public Downloads folder. There, each course folder is
 * named by its id and holds lesson files named by index, sometimes prefixed with "hq". courseID
 * lists the course folders, videoIndex turns one folder's file names into lesson indexes, and
 * getDownloadedList joins these with lesson names from Data into one flat header-and-child list
 * for PeopleAdapter. deleteLastFolder removes a separate MaktabVideos tree under the external
 * storage root.
 */
package org.calvanex.android.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.calvanex.android.adapter.PeopleAdapter;
import org.calvanex.android.dataprovider.Data;

public class DownloadedFileHandler {

    private static String TAG = DownloadedFileHandler.class.getSimpleName();
    /**
     * These view-type codes are stored on each list item so the adapter can tell a course header
     * from a lesson row.
     */
    private static final int
            TYPE_HEADER = 1000,
            TYPE_CHILD = 1001;

    /**
     * Walks exactly two levels, course folders and then their files. Files are deleted before
     * their folder because File.delete does not remove a non-empty directory.
     */
    public static void deleteLastFolder() {
        String root_sd = Environment.getExternalStorageDirectory().toString();
        File dir = new File(root_sd + "/MaktabVideos");
        if (dir.exists()) {
            File[] children = dir.listFiles();
            for (int i = 0; i < children.length; i++) {
                File[] lesson = children[i].listFiles();
                for (int j = 0; j < lesson.length; j++) {
                    lesson[j].delete();
                }
                children[i].delete();
            }
            dir.delete();
        }

    }

    public static List<String> courseID() {
        List<String> courseID;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/MaktabVideos");
        if (file.exists()) {
            courseID = new ArrayList<>();
            File[] list = file.listFiles();
            for (int i = 0; i < list.length; i++) {
                // A course folder counts only when it holds more than one entry; for example, a
                // folder with just ".nomedia" in it is skipped.
                if (list[i].listFiles().length > 1) {
                    courseID.add(list[i].getName());
                }
            }
        } else
            courseID = null;
        // Returns null rather than an empty list when the MaktabVideos folder is missing, so
        // callers must check for null.
        return courseID;
    }

    // Collects lesson indexes from the video file names and deletes names containing '-' or '.'
    public static Set<Integer> videoIndex(String courseID) {

        Set<Integer> previousRecords;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/MaktabVideos/" + courseID);
        List<Integer> lessonID = new ArrayList<>();
        File[] list = file.listFiles();
        for (int i = 0; i < list.length; i++) {
            // A file named ".nomedia" is kept and skipped. Any other remaining name that is not a
            // plain number or "hq" plus a number makes Integer.parseInt throw
            // NumberFormatException.
            if (!list[i].getName().equals(".nomedia")) {
                if (list[i].getName().contains("-") || list[i].getName().contains(".")) {
                    list[i].delete();
                } else if (list[i].getName().startsWith("hq"))
                    lessonID.add(Integer.parseInt(list[i].getName().substring(2)));
                else
                    lessonID.add(Integer.parseInt(list[i].getName()));
            }
        }
        // The set drops duplicates, so files "7" and "hq7" in the same folder yield a single index
        // 7.
        previousRecords = new HashSet<>();
        previousRecords.addAll(lessonID);
        return previousRecords;
    }

    public static List<PeopleAdapter.PeopleListItem> getDownloadedList(Context context) {
        List<PeopleAdapter.PeopleListItem> downloadedList = new ArrayList<>();
        List<String> courseIDs = courseID();
        List<String> downloadedLessons = new ArrayList<>();
        // A null course list makes the result null; an empty course list gives an empty result.
        if (courseIDs == null)
            downloadedList = null;
        else {
            for (int i = 0; i < courseIDs.size(); i++) {
                // Each course adds its header before its lessons, so the list reads header, its
                // lessons, next header, and so on.
                downloadedList.add(new PeopleAdapter.PeopleListItem(courseIDs.get(i), TYPE_HEADER));
                downloadedLessons.clear();
                // Data.getLessonsByIndex maps the stored indexes to lesson strings, and its list
                // replaces the local one.
                downloadedLessons = Data.getLessonsByIndex(courseIDs.get(i), videoIndex(courseIDs.get(i)), context);
                for (int j = 0; j < downloadedLessons.size(); j++) {
                    downloadedList.add(new PeopleAdapter.PeopleListItem(downloadedLessons.get(j), TYPE_CHILD));
                }
            }
        }
        return downloadedList;
    }
}
