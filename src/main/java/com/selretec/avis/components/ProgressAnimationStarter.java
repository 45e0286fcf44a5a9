/*
 * Runnable posted by AnimatedProgressDialog.onCreate that starts the dialog's frame animation when
 * the queued work runs. It reads the package-private animation field, so it must stay in the same
 * package.
 */
package com.selretec.avis.components;

final class ProgressAnimationStarter implements Runnable {
 
        private AnimatedProgressDialog dialog;
        
        ProgressAnimationStarter(AnimatedProgressDialog dialog) {
                this.dialog = dialog;
        }

        @Override
        public final void run() {
                dialog.animation.start();
        }

}
