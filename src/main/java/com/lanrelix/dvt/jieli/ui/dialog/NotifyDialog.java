/*
 * The nested Builder writes straight into the fields of one new dialog, and onCreateView copies
 * those fields into the layout. Text left null hides its view. The fields live only in this
 * instance, not in the fragment arguments, so nothing restores them.
 */
package com.lanrelix.dvt.jieli.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jieli.stream.dv.databinding.DialogNotifyBinding;

/**
 * A notice with a title, a message and up to two buttons (negative left, positive right); a
 * button closes the dialog and then runs its listener. bundle carries what the buttons act on.
 */
public class NotifyDialog extends DialogFragment {
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mNegativeText;
    private CharSequence mPositiveText;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;
    private Bundle mBundle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogNotifyBinding binding = DialogNotifyBinding.inflate(inflater, container, false);
        binding.tvTitle.setText(mTitle);
        binding.tvTitle.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        binding.tvContent.setText(mMessage);
        // The layout's progress bar and middle button are always hidden; this dialog uses only the
        // side buttons.
        binding.progressBar.setVisibility(View.GONE);
        binding.tvMiddle.setVisibility(View.GONE);
        bindButton(binding.tvLeft, mNegativeText, mNegativeListener);
        bindButton(binding.tvRight, mPositiveText, mPositiveListener);
        // With only a positive button, the left button and the divider hide, and the right button
        // stands alone.
        binding.dividerId.setVisibility(mNegativeText != null && mPositiveText != null ? View.VISIBLE : View.GONE);
        return binding.getRoot();
    }

    private void bindButton(android.widget.TextView button, CharSequence text, View.OnClickListener listener) {
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        // A button given a null listener still closes the dialog.
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClick(v);
        });
    }

    public boolean isShowing() {
        // True from the moment the fragment is added to its manager, which can be before the
        // window appears.
        return isAdded();
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * The Builder never sets the bundle; callers attach it to the built dialog.
     */
    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Each Builder owns exactly one dialog, so create() returns the same object every time it
         * is called.
         */
        private final NotifyDialog mDialog = new NotifyDialog();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleRes) {
            // Resource strings are resolved here with the builder's context, not when the dialog
            // is shown.
            mDialog.mTitle = mContext.getString(titleRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            mDialog.mMessage = mContext.getString(messageRes);
            return this;
        }

        public Builder setMessage(String message) {
            mDialog.mMessage = message;
            return this;
        }

        public Builder setNegativeButton(int textRes, View.OnClickListener listener) {
            mDialog.mNegativeText = mContext.getString(textRes);
            mDialog.mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, View.OnClickListener listener) {
            mDialog.mPositiveText = mContext.getString(textRes);
            mDialog.mPositiveListener = listener;
            return this;
        }

        public NotifyDialog create() {
            return mDialog;
        }
    }
}
