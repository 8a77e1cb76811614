/*
 * Builds one guide page as an ImageView that fills the fragment's area with the given drawable
 * resource. Only a page built with last set to true gets a click listener. That listener starts
 * MainActivity and then finishes the host activity, so pressing back does not return to the guide.
 */
package com.brarivex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarivex.screen.ui.MainActivity;

/**
 * 功能：引导页单页
 */
public class GuideFragment extends Fragment {

    private int image;// 引导图片

    private boolean last;// 是否最后一页

    public GuideFragment(int image) {
        // Sets last to false, so this page ignores taps.
        this(image, false);
    }

    public GuideFragment(int image, boolean last) {
        this.image = image;
        this.last = last;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(getActivity());
        view.setImageResource(image);
        // FIT_XY stretches the image to the exact size of the view and ignores its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (last) {
            // 最后一页点击进入主页面
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            });
        }
        return view;
    }
}
