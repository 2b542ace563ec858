/*
 * Runs Data.getTags on the shipped data under Robolectric. The test checks that the tags come in
 * tagsList order with each tag's course count, and that only tags in tagsList appear.
 */
package org.calvanex.android.dataprovider;

import static org.junit.Assert.assertEquals;

import org.calvanex.android.models.CourseTag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void getTagsListsShippedTagsWithCourseCounts() {
        List<String> tags = new ArrayList<>();
        // Each tag is flattened to name:count, so the whole result compares in one assertion.
        for (CourseTag tag : Data.getTags(RuntimeEnvironment.getApplication())) {
            tags.add(tag.getName() + ":" + tag.getCourses());
        }
        String[] t = Data.tagsList;
        // tagsList order; "#مقدماتی" is no listed tag and is left out.
        assertEquals(Arrays.asList(t[0] + ":1", t[1] + ":1", t[2] + ":1", t[3] + ":2", t[9] + ":1"), tags);
    }
}
