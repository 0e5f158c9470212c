package com.torrinor.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrinor.copyswig.YCloudTaskBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentRegistryTest {
    @Test
    public void theSameTaskIsNotSubmittedTwice() throws Exception {
        YCloudTaskBase task = CopyApplication.getApiSession().getSyncInstance().ResetPassword_Async("ann@example.com");
        FragmentRegistry registry = CopyApplication.getUploadSession();
        registry.submitTask(this, task, null, false, false);
        assertTrue(registry.isTaskTracked(task));
        try {
            registry.submitTask(this, task, null, false, false);
            fail("submitted twice");
        } catch (RuntimeException expected) {
        }
    }
}
