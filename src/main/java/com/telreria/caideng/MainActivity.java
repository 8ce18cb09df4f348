/*
 * Builds the launch screen by placing the Bluetooth fragment in the container and wiring the suiji
 * button to open SuijiActivity.
 */
package com.telreria.caideng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher screen: hosts bluetoothFragment and opens SuijiActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Add only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself and adding again would stack a second copy under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, bluetoothFragment.newInstance(), bluetoothFragment.TAG)
                    .commit();
        }
        findViewById(R.id.suiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SuijiActivity.class));
            }
        });
    }
}
