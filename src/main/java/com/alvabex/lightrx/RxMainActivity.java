/*
 * Demo activity that loads a drawable through the lightrx chain and shows it in its ImageView.
 */
package com.alvabex.lightrx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.alvabex.lightrx.mainthread.AndroidSchedulers;
import com.zenretor.android.R;

public class RxMainActivity extends Activity {

    /**
     * ImageSubscriber writes to this view later, on the main thread.
     */
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rx_main);
        // Has to be assigned before the chain below starts, because ImageSubscriber reads it when
        // the drawable arrives.
        imageView = (ImageView) findViewById(R.id.iv);
        Log.v("RxMainActivity", "onCreate");
        // Load the drawable on a worker thread and show it on the main thread.
        Observable2.create(new ImageOnSubscribe(this)).
                subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ImageSubscriber(this));
    }
}
