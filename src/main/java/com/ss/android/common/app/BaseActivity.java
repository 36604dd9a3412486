package com.ss.android.common.app;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
}
