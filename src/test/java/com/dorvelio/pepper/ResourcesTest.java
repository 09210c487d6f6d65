/*
 * Checks that resource IDs are pinned: generated R values must equal the constants in ResourceIds
 * and the picker's AppResources, and those constants must resolve to the expected entry name and
 * string at runtime.
 */
package com.dorvelio.pepper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.wanimal.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void resourcesLoadWithPinnedNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.wanimal.travel", context.getPackageName());
        assertEquals(ResourceIds.ViewIds.mList, R.id.mList);
        assertEquals(android.support.transition.R.id.ghost_view, R.id.ghost_view);
        // Resolving the name back shows the constant points at the right entry, not just an equal
        // number.
        assertEquals("mList", context.getResources().getResourceEntryName(ResourceIds.ViewIds.mList));
        assertEquals(com.elrimex.picker.AppResources.LayoutRes.activity_image_grid, R.layout.activity_image_grid);
        assertEquals("选择图片", context.getString(com.elrimex.picker.AppResources.StringRes.menu_ok));
    }
}
