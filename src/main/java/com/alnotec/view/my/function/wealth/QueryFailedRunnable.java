/*
 * Runs on the UI thread when the collection query returns a code other than "0000", and shows that
 * response's result message.
 */
package com.alnotec.view.my.function.wealth;

import com.alnotec.util.ResultCodeHandler;

class QueryFailedRunnable implements Runnable {
				final QueryCollectionThread thread;

				QueryFailedRunnable(QueryCollectionThread thread) {
					this.thread = thread;
				}

				@Override
				public void run() {
					if (thread.activity.accountJson != null)
						ResultCodeHandler.showResultMessage(thread.activity.accountJson, thread.activity);
				}
			}
