package com.cyroza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyroza.common.util.ClipboardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWidgetsTest {
    @Test
    public void pinnedLayoutAndViewIdsResolveToTheWebDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View dialog = LayoutInflater.from(activity).inflate(Layouts.cuda_web_dialog, null);
        assertTrue(dialog.findViewById(Ids.cuda_web_done) instanceof Button);
        assertTrue(dialog.findViewById(Ids.title) instanceof TextView);
    }

    @Test
    public void fileNameWatcherDropsCharactersThatNamesCannotHold() {
        SpannableStringBuilder name = new SpannableStringBuilder("a/b:c*d.txt");
        ClipboardUtils.createTextWatcher().afterTextChanged(name);
        assertEquals("abcd.txt", name.toString());
    }
}
