/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the ledger (khata) and the payments of a group, kept in Store.ledger and
 * Store.payments.
 *
 *   POST /api/core/ledger                                LedgerApi.addLedgerEntry: {groupId, userId,
 *                                                        amount ("-250" subtracts), remarks, chatId?}
 *                                                        recorded by the caller -> the entry
 *   GET  /api/core/ledger/all/{groupId}/{userId}/{ts}    LedgerApi.getUserLedger: the member's
 *                                                        entries older than ts, newest first
 *   GET  /api/core/ledger/all/{groupId}/{ts}             LedgerApi.getGroupLedger: the group's
 *   GET  /api/core/ledger/total/all/{groupId}            LedgerApi.getGroupLedgerTotal: one
 *                                                        {groupId, userId, total} a member with entries
 *   GET  /api/core/ledger/total/{groupId}/{userId}       LedgerApi.getUserLedgerTotal: the sum
 *   POST /api/core/payment                               PaymentService.createPayment -> the payment
 *                                                        with its paymentId
 *   POST /api/core/payment/cod/{amount}/{groupId}        PaymentService.createCodPayment: a cash
 *                                                        payment by the caller, SUCCESS
 *   PUT  /api/core/payment                               PaymentService.updatePayment: the gateway's
 *                                                        answer (status, ids) for a stored paymentId
 *   GET  /api/core/payment/all/{groupId}/{ts}            PaymentService.getPayments: older than ts,
 *                                                        newest first
 *
 * Only members of a group read or write its ledger and payments (403 otherwise). Lists come in
 * pages of PAGE entries.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class LedgerEndpoints {

    static final int PAGE = 20;

    private LedgerEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/ledger", call -> {
            Store.User caller = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, caller, body.get("groupId"));
            Store.User member = store.user(uuid(body.get("userId")));
            if (member == null || !group.memberIds.contains(member.userId)) {
                throw new Envelope.ApiError(404, 404, "Member not found");
            }
            double amount;
            try {
                amount = Double.parseDouble(String.valueOf(body.get("amount")).trim());
            } catch (NumberFormatException e) {
                throw new Envelope.ApiError(400, 400, "Invalid amount");
            }
            Store.LedgerEntry entry = new Store.LedgerEntry();
            entry.groupId = group.groupId;
            entry.userId = member.userId;
            entry.creditorId = caller.userId;
            entry.amount = amount;
            entry.remarks = body.get("remarks") == null ? null : String.valueOf(body.get("remarks"));
            entry.chatId = body.get("chatId") == null ? null : uuid(body.get("chatId"));
            entry.timestamp = System.currentTimeMillis();
            synchronized (store) {
                store.ledger.add(entry);
            }
            return Envelope.ok("Sent Message", ledgerJson(store, entry));
        });

        server.route("GET", "/api/core/ledger/all/{groupId}/{userId}/{timestamp}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            UUID userId = uuid(call.pathVar("userId"));
            return Envelope.ok("Ledger", ledgerPage(store, group.groupId, userId, Long.parseLong(call.pathVar("timestamp"))));
        });

        server.route("GET", "/api/core/ledger/all/{groupId}/{timestamp}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            return Envelope.ok("Ledger", ledgerPage(store, group.groupId, null, Long.parseLong(call.pathVar("timestamp"))));
        });

        server.route("GET", "/api/core/ledger/total/all/{groupId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            Map<UUID, Double> totals = new LinkedHashMap<>();
            synchronized (store) {
                for (Store.LedgerEntry e : store.ledger) {
                    if (e.groupId.equals(group.groupId)) {
                        totals.merge(e.userId, e.amount, Double::sum);
                    }
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<UUID, Double> t : totals.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("groupId", group.groupId.toString());
                m.put("userId", t.getKey().toString());
                m.put("total", t.getValue());
                list.add(m);
            }
            return Envelope.ok("Totals", list);
        });

        server.route("GET", "/api/core/ledger/total/{groupId}/{userId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            UUID userId = uuid(call.pathVar("userId"));
            double total = 0;
            synchronized (store) {
                for (Store.LedgerEntry e : store.ledger) {
                    if (e.groupId.equals(group.groupId) && e.userId.equals(userId)) {
                        total += e.amount;
                    }
                }
            }
            return Envelope.ok("Total", total);
        });

        server.route("POST", "/api/core/payment", call -> {
            Store.User caller = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, caller, body.get("groupId"));
            Store.Payment payment = new Store.Payment();
            payment.groupId = group.groupId;
            payment.userId = caller.userId;
            apply(payment, body);
            if (payment.status == null) {
                payment.status = "INITIALIZED";
            }
            payment.timestamp = System.currentTimeMillis();
            synchronized (store) {
                store.payments.add(payment);
            }
            return Envelope.ok("Success", paymentJson(payment));
        });

        server.route("POST", "/api/core/payment/cod/{amount}/{groupId}", call -> {
            Store.User caller = call.user();
            Store.Group group = memberGroup(store, caller, call.pathVar("groupId"));
            Store.Payment payment = new Store.Payment();
            try {
                payment.amount = Double.parseDouble(call.pathVar("amount").trim());
            } catch (NumberFormatException e) {
                throw new Envelope.ApiError(400, 400, "Invalid amount");
            }
            payment.groupId = group.groupId;
            payment.userId = caller.userId;
            payment.mode = "CASH";
            payment.status = "SUCCESS";
            payment.timestamp = System.currentTimeMillis();
            synchronized (store) {
                store.payments.add(payment);
            }
            return Envelope.ok("Success", paymentJson(payment));
        });

        server.route("PUT", "/api/core/payment", call -> {
            Store.User caller = call.user();
            Map<String, Object> body = call.jsonMap();
            UUID paymentId = body.get("paymentId") == null ? null : uuid(body.get("paymentId"));
            Store.Payment payment = null;
            synchronized (store) {
                for (Store.Payment p : store.payments) {
                    if (p.paymentId.equals(paymentId) && p.userId.equals(caller.userId)) {
                        payment = p;
                    }
                }
            }
            if (payment == null) {
                throw new Envelope.ApiError(404, 404, "Payment not found");
            }
            synchronized (store) {
                apply(payment, body);
            }
            return Envelope.ok("Success", paymentJson(payment));
        });

        server.route("GET", "/api/core/payment/all/{groupId}/{timestamp}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            long before = Long.parseLong(call.pathVar("timestamp"));
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (store) {
                for (int i = store.payments.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                    Store.Payment p = store.payments.get(i);
                    if (p.groupId.equals(group.groupId) && p.timestamp < before) {
                        page.add(paymentJson(p));
                    }
                }
            }
            return Envelope.ok("Payments", page);
        });
    }

    /** The group the id names, when the user is one of its members. */
    private static Store.Group memberGroup(Store store, Store.User user, Object groupId) {
        Store.Group group = groupId == null ? null : store.group(uuid(groupId));
        if (group == null) {
            throw new Envelope.ApiError(404, 404, "Group not found");
        }
        if (!group.memberIds.contains(user.userId)) {
            throw new Envelope.ApiError(403, 403, "You are not a member of this group");
        }
        return group;
    }

    private static UUID uuid(Object value) {
        try {
            return UUID.fromString(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            throw new Envelope.ApiError(400, 400, "Invalid id");
        }
    }

    private static List<Map<String, Object>> ledgerPage(Store store, UUID groupId, UUID userId, long before) {
        List<Map<String, Object>> page = new ArrayList<>();
        synchronized (store) {
            for (int i = store.ledger.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                Store.LedgerEntry e = store.ledger.get(i);
                if (e.groupId.equals(groupId) && (userId == null || e.userId.equals(userId)) && e.timestamp < before) {
                    page.add(ledgerJson(store, e));
                }
            }
        }
        return page;
    }

    private static Map<String, Object> ledgerJson(Store store, Store.LedgerEntry e) {
        Store.User creditor = store.user(e.creditorId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("entryId", e.entryId.toString());
        m.put("groupId", e.groupId.toString());
        m.put("userId", e.userId.toString());
        m.put("amount", e.amount);
        m.put("remarks", e.remarks);
        m.put("chatId", e.chatId == null ? null : e.chatId.toString());
        m.put("creditorPhone", creditor == null ? null : creditor.phone);
        m.put("timestamp", e.timestamp);
        return m;
    }

    /** Copies the fields a payment's body carries (PaymentEntry's names) onto the stored payment. */
    private static void apply(Store.Payment p, Map<String, Object> body) {
        if (body.get("amount") != null) {
            p.amount = ((Number) body.get("amount")).doubleValue();
        }
        p.currency = body.containsKey("currency") ? (String) body.get("currency") : p.currency;
        p.mode = body.containsKey("mode") ? (String) body.get("mode") : p.mode;
        p.status = body.containsKey("status") ? (String) body.get("status") : p.status;
        p.message = body.containsKey("message") ? (String) body.get("message") : p.message;
        p.orderInfo = body.containsKey("orderInfo") ? (String) body.get("orderInfo") : p.orderInfo;
        p.pgName = body.containsKey("pgName") ? (String) body.get("pgName") : p.pgName;
        p.pgPaymentId = body.containsKey("pgPaymentId") ? (String) body.get("pgPaymentId") : p.pgPaymentId;
        p.pgTxnId = body.containsKey("pg_txn_id") ? (String) body.get("pg_txn_id") : p.pgTxnId;
    }

    private static Map<String, Object> paymentJson(Store.Payment p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("paymentId", p.paymentId.toString());
        m.put("groupId", p.groupId.toString());
        m.put("amount", p.amount);
        m.put("currency", p.currency);
        m.put("mode", p.mode);
        m.put("status", p.status);
        m.put("message", p.message);
        m.put("orderInfo", p.orderInfo);
        m.put("pgName", p.pgName);
        m.put("pgPaymentId", p.pgPaymentId);
        m.put("pg_txn_id", p.pgTxnId);
        m.put("timestamp", p.timestamp);
        return m;
    }
}
