package com.alnotec.view.my.function.wealth;

import com.alnotec.util.ResultCodeHandler;

/**
 * Runs on the UI thread after the password check throws. It shows a message only when
 * activity.accountJson is non-null.
 */
class CheckPasswordFailRunnable implements Runnable {
				final CheckPasswordThread thread;

				CheckPasswordFailRunnable(CheckPasswordThread thread) {
					this.thread = thread;
				}

				@Override
				public void run() {
					if (thread.activity.accountJson != null)
						ResultCodeHandler.showResultMessage(thread.activity.accountJson, thread.activity);
				}
			}
