/*
 * Shows a dialog with a frame animation and a message, which neither the back key nor a touch
 * outside can dismiss. The static show method builds the dialog, stores the message and displays
 * it. Showing it runs onCreate, which inflates the layout, takes the AnimationDrawable from the
 * image background and posts a ProgressAnimationStarter that starts it later. The message must be
 * assigned before the dialog is shown, which show does, because onCreate reads it.
 */
package com.selretec.avis.components;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.avis.android.au.R;

public final class AnimatedProgressDialog extends AlertDialog {
        
        /**
         * Package-private so ProgressAnimationStarter can start it; null until onCreate has run.
         */
        AnimationDrawable animation;
        private CharSequence message;
             
        private AnimatedProgressDialog(Context context) {
                super(context);
        }
      
        @Override
        protected final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                
                setContentView(R.layout.progressdialog);        
                ImageView img = (ImageView) findViewById(R.id.dialog_img);
                img.setBackgroundResource(R.drawable.progress_animation);
                animation = (AnimationDrawable) img.getBackground();
                // The animation is not started here but through a Runnable queued on the image
                // view, so it starts on the UI thread after onCreate returns.
                img.post( new ProgressAnimationStarter(this) );
                
                // If setting the text fails, the error is only logged and the dialog still shows
                // with its animation.
                try {
					((TextView)findViewById(R.id.dialog_text)).setText(this.message);
				} catch (Exception e) {
					Log.e("AndroidTest.TLProgressDialog", "setText", e);
				}
        }
        
        public static AnimatedProgressDialog show(Context context, CharSequence message) {

                AnimatedProgressDialog dialog = new AnimatedProgressDialog(context);
                dialog.message = message;
                // With both flags off, the dialog closes only through an explicit dismiss or
                // cancel, such as the one in the Orientation activities' onPause.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                return dialog;
        }
}
