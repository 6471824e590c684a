/*
 * A dialog of image buttons for picking a time range, built with the WinDialog style. The value
 * given to the two-argument constructor preselects one button when the dialog is created. Clicking
 * one of the four range buttons swaps its image for the highlighted variant, resets the other
 * three and closes the dialog. guangbimg only closes it.
 */
package com.system.prestigeFun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.system.prestigeFun.R;

/**
 * 选择时间范围的对话框。点击某个时间对应的按钮后高亮该按钮并关闭对话框。
 */
public class TimeDialog extends Dialog {

    private int type;
    /**
     * Preselection code: 1 highlights zongimg, 2 yueimg, 3 zhouimg, 4 riimg; any other value
     * highlights nothing.
     */
    private int time;
    private ImageView guangbimg,zongimg,zhouimg,riimg,yueimg;
    private Context context;
    /**
     * time keeps its default of 0 here, so no button starts highlighted.
     */
    public TimeDialog(Context contexts) {
        super(contexts, R.style.WinDialog);
        context=contexts;
    }

    public TimeDialog(Context contexts,int times){
        super(contexts,R.style.WinDialog);
        context=contexts;
        time=times;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timedialog);
        guangbimg=(ImageView)findViewById(R.id.guangbimg);
        zongimg=(ImageView)findViewById(R.id.zongimg);
        zhouimg=(ImageView)findViewById(R.id.zhouimg);
        riimg=(ImageView)findViewById(R.id.riimg);
        yueimg=(ImageView)findViewById(R.id.yueimg);
        //根据传入的时间类型改变按钮
        switch (time){
            // Only the preselected button's image changes; the others keep their layout
            // backgrounds.
            case 1:
                zongimg.setBackgroundResource(R.mipmap.zongpre);
                break;
            case 2:
                yueimg.setBackgroundResource(R.mipmap.yuepre);
                break;
            case 3:
                zhouimg.setBackgroundResource(R.mipmap.zhoupre);
                break;
            case 4:
                riimg.setBackgroundResource(R.mipmap.ripre);
                break;
            default:
                break;
        }

        // Closes without changing any highlight.
        guangbimg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each range handler sets its own "pre" image and the plain images of the other three
        // before dismissing; the four handlers differ only in which button is highlighted.
        zongimg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                zongimg.setBackgroundResource(R.mipmap.zongpre);
                yueimg.setBackgroundResource(R.mipmap.yue);
                zhouimg.setBackgroundResource(R.mipmap.zhou);
                riimg.setBackgroundResource(R.mipmap.ri);
                dismiss();
            }
        });
        zhouimg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                zongimg.setBackgroundResource(R.mipmap.zong);
                yueimg.setBackgroundResource(R.mipmap.yue);
                zhouimg.setBackgroundResource(R.mipmap.zhoupre);
                riimg.setBackgroundResource(R.mipmap.ri);
                dismiss();
            }
        });
        riimg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                riimg.setBackgroundResource(R.mipmap.ripre);
                zongimg.setBackgroundResource(R.mipmap.zong);
                yueimg.setBackgroundResource(R.mipmap.yue);
                zhouimg.setBackgroundResource(R.mipmap.zhou);
                dismiss();
            }
        });
        yueimg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The highlight set here only affects these views; the handler passes no selection
                // out of the dialog.
                yueimg.setBackgroundResource(R.mipmap.yuepre);
                zongimg.setBackgroundResource(R.mipmap.zong);
                zhouimg.setBackgroundResource(R.mipmap.zhou);
                riimg.setBackgroundResource(R.mipmap.ri);
                dismiss();
            }
        });
    }
}
