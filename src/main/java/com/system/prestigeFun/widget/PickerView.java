package com.system.prestigeFun.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import widget.OnWheelChangedListener;
import widget.WheelView1;
import widget.adapters.ArrayWheelAdapter;

/**
 * A vertical wheel of strings (the photo price on CommunityReleaseContentActivity). mCurrentSelected is
 * the index in the middle, the first one after setData; each change is told to the onSelectListener.
 */
public class PickerView extends WheelView1 implements OnWheelChangedListener {

    public interface onSelectListener {
        void onSelect(String text);
    }

    public int mCurrentSelected;
    private List<String> data;
    private onSelectListener selectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to itself, so every turn updates mCurrentSelected and then reaches
        // selectListener.
        addChangingListener(this);
    }

    public void setData(List<String> data) {
        this.data = data;
        // The wheel shows the strings as they are at this call.
        setViewAdapter(new ArrayWheelAdapter<>(getContext(), data.toArray(new String[0])));
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
        mCurrentSelected = newValue;
        // setData and setOnSelectListener must both come before the first turn; newValue indexes
        // data.
        selectListener.onSelect(data.get(newValue));
    }
}
