// Part of the backend stand-in (see BackendServer): the actions of orders, payment, coupons and the wallet (issue 12).
package backend;

final class PayActions {

	private PayActions() {
	}

	static void register(BackendServer s) {
	}
}
