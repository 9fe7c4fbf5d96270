package com.daltedex.smartdialer.inappmessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.presentation.service.toast.ToolbarToast;
import com.fairy.novel.R;

/**
 * The bar view of a toolbar toast from the presentation service.
 */
public class PresentationView {

    public interface OnAfterClickListener {
        void onAfterClick(ToolbarToast toast);
    }

    /**
     * The bar shows the toast's text and image; a click records the toast as clicked (closed) and
     * tells the listener. The view carries the toast as its tag.
     */
    public static View getToolbarToastView(Context context, final ToolbarToast toast, final OnAfterClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.g5, null);
        view.setTag(toast);
        TextView title = (TextView) view.findViewById(R.id.wa);
        title.setText(toast.getDisplay());
        View right = view.findViewById(R.id.a1g);
        right.setVisibility(View.GONE);
        View leftText = view.findViewById(R.id.to);
        if (leftText != null) {
            leftText.setVisibility(View.GONE);
        }
        String imagePath = toast.getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                ImageView icon = (ImageView) view.findViewById(com.compat.R.id.icon);
                icon.setImageBitmap(bitmap);
                icon.setVisibility(View.VISIBLE);
            }
        }
        if (PresentationClient.isInitialized()) {
            PresentationClient.getInstance().showToast(toast.getId());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PresentationClient.isInitialized()) {
                    PresentationClient.getInstance().closeToast(toast.getId());
                    PresentationClient.getInstance().saveData();
                }
                if (listener != null) {
                    listener.onAfterClick(toast);
                }
            }
        });
        return view;
    }
}
