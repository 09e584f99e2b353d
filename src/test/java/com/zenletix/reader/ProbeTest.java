package com.zenletix.reader;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void inflates() {
        Application app = RuntimeEnvironment.getApplication();
        View v = LayoutInflater.from(app).inflate(com.zenletix.reader.android.R.layout.tmp_probe, null);
        TextView t = (TextView) v.findViewById(0x7f0700ec);
        assertEquals("Zenletix Reader", t.getText().toString());
    }
}
