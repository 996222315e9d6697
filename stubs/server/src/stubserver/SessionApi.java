// Part of the stand-in for the wallet's back end (stubs/server): device sessions (temp token and
// key pair for a device id) and the install log.
package stubserver;

import static stubserver.Api.map;

final class SessionApi {
    private SessionApi() {
    }

    static void register(StubServer s) {
        s.plainRoute("SessionController/TempToken", SessionApi::tempToken);
        s.route("AppDownloadLog/InsertLog", SessionApi::insertLog);
    }

    /** Plain {DeviceUniqueId} -> {Token, PublicKey, PrivateKey} of a new device session. */
    static Api.Reply tempToken(Api.Req r) throws Api.Fail {
        if (r.str("DeviceUniqueId").isBlank()) {
            throw Api.fail("This device could not be identified.");
        }
        Store.Session session = r.store.openSession(r.str("DeviceUniqueId"), 0);
        return Api.Reply.ok("Token generated.", map("Token", session.token,
                "PublicKey", session.publicKey, "PrivateKey", session.privateKey));
    }

    /** {DeviceType, DeviceUniqueId, DeviceToken}: records the install of the app on a device. */
    static Api.Reply insertLog(Api.Req r) throws Api.Fail {
        String deviceId = r.str("DeviceUniqueId").isEmpty() ? r.session.deviceId : r.str("DeviceUniqueId");
        Store.Device d = r.store.devices.get(deviceId);
        if (d == null) {
            d = new Store.Device();
            d.deviceUniqueId = deviceId;
            d.firstSeen = Store.now();
            r.store.devices.put(deviceId, d);
        }
        d.deviceType = (int) r.num("DeviceType");
        d.deviceToken = r.str("DeviceToken");
        d.logCount++;
        d.lastSeen = Store.now();
        return Api.Reply.ok("Device registered.", null);
    }
}
