/*
 * Shows a screen whose toolbar arrow closes it and whose button takes a random background colour
 * from a fixed palette on each tap.
 */
package com.telreria.caideng;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.Random;

public class SuijiActivity extends AppCompatActivity {
    /**
     * Each entry must be a "#RRGGBB" string that Color.parseColor accepts, or the tap handler
     * throws.
     */
    final String[] colors={"#7f7522","#f58220","#f15b6c","#1d953f","#4e72b8","#bed742","#8552a1","#cbc547"};
    private View mBtm;
    private Random mRandom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suiji);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, since getSupportActionBar returns the toolbar only
        // after it has been set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtm=findViewById(R.id.button);
        mRandom = new Random();
        mBtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // nextInt(colors.length) yields 0 to 7 for the eight entries, so the index is
                    // always in range; the same colour can come up twice in a row.
                    mBtm.setBackgroundColor(Color.parseColor(colors[mRandom.nextInt(colors.length)]));
            }
        });

    }

}
