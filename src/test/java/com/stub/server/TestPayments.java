package com.stub.server;

/**
 * No real payment exists here: the pay SDK stand-ins answer cancelled and the server's pay-state
 * query answers unpaid. Tests that need a paid order pay it through this, and nothing else can.
 */
public final class TestPayments {

    private TestPayments() {
    }

    /** The payment the app requested under waOrderNo goes through, as the pay service would report. */
    public static void pay(StubServer server, String waOrderNo) {
        synchronized (server.store) {
            Store.Payment p = server.store.payments.get(waOrderNo);
            p.paid = true;
            server.orders.markPaid(p.order, server.store.now(), new String[]{"1", "2", "3"}[Integer.parseInt(p.channel)], "支付成功");
        }
    }
}
