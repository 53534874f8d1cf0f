// Stand-in for AutoLayout (not served on Maven Central): the activity base the
// app extends. Sizes are scaled only where the code calls AutoUtils.autoSize.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
