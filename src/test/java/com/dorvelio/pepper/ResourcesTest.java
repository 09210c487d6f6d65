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
        assertEquals("mList", context.getResources().getResourceEntryName(ResourceIds.ViewIds.mList));
        assertEquals(context.getString(R.string.app_name), context.getResources().getString(R.string.app_name));
    }
}
