/*
 * Runs on the UI thread after QueryCollectionThread throws. It shows the server's result message
 * only when a response was stored.
 */
package com.alnotec.view.my.function.wealth;

import com.alnotec.util.ResultCodeHandler;

class QueryExceptionRunnable implements Runnable {
				final QueryCollectionThread thread;

				QueryExceptionRunnable(QueryCollectionThread thread) {
					this.thread = thread;
				}

				@Override
				public void run() {
					if (thread.activity.accountJson != null)
						ResultCodeHandler.showResultMessage(thread.activity.accountJson, thread.activity);
				}
			}
