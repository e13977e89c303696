/*
 * A recycler view holder that only stores an image view and a clickable view handed in through its
 * setters. The constructor looks nothing up, so both getters return null until they are set.
 */
package com.garvitia.android.controller;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderRView extends RecyclerView.ViewHolder {

    private ImageView ImageView_;
    private View ViewClick_;

    public ViewHolderRView(View itemView) {
        super(itemView);
    }


    public ImageView getImageView_typePayment() {
        return ImageView_;
    }

    public void setImageView_typePayment(ImageView imageView) {
        ImageView_ = imageView;
    }

    public View getViewClick_() {
        return ViewClick_;
    }

    public void setViewClick_(View view) {
        ViewClick_ = view;
    }
}
