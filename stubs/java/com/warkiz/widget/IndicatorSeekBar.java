// Stand-in for IndicatorSeekBar 1.x (com.warkiz.widget): a seek bar of progress 0..100 cut into four
// sections (0..3), reporting when the thumb moves into another section.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private static final int SECTIONS = 4;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    private OnSeekBarChangeListener listener;
    private int section;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Max is fixed at 100 and the sections at four here, whatever the layout's attributes say;
        // the library reads its max and tick count from them.
        setMax(100);
        section = sectionOf(getProgress());
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(IndicatorSeekBar.this, progress, progress, fromUser);
                }
                int newSection = sectionOf(progress);
                if (newSection != section) {
                    section = newSection;
                    if (listener != null) {
                        listener.onSectionChanged(IndicatorSeekBar.this, section, String.valueOf(section), fromUser);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this, section);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    /** 0..100 to the nearest of the sections: 0, 33, 66 and 99 give 0, 1, 2 and 3. */
    private int sectionOf(int progress) {
        return Math.round(progress * (SECTIONS - 1) / (float) getMax());
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }
}
