package cn.zenlato.dygy.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {

    /** A study's title is split as the detail binds it, before its view has a width. */
    @Test(timeout = 10000)
    public void aTitleNotYetLaidOutKeepsItsText() {
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        title.setText("社工学习");
        assertEquals("社工学习", TextUtil.autoSplitText(title));
    }
}
