/*
 * Dialog base that applies FilterDialogTheme and, once created, recolors the platform title text
 * and title divider to gray_address2, looking both views up by their android resource names.
 */
package com.brabebex.hushit.AddSilenceSchedule.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabebex.hushit.R;

public class BaseDialog extends Dialog {
    Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.FilterDialogTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either view is absent from this window, the lookup yields null and the call throws;
        // the catch logs it and the dialog still shows, though a divider failure also skips the
        // title color.
        try {
            Resources resources = getContext().getResources();
            int titleDividerId = resources.getIdentifier("titleDivider", "id", "android");
            View titleDivider = getWindow().getDecorView().findViewById(titleDividerId);
            titleDivider.setBackgroundColor(mContext.getResources().getColor(R.color.gray_address2));

            int titleId = resources.getIdentifier("title", "id", "android");
            TextView titleTv = getWindow().getDecorView().findViewById(titleId);

            titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_address2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
