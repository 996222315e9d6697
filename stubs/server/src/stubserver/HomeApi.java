// Part of the stand-in for the wallet's back end (stubs/server): the home screen. Profile and
// balance, banners (each picture a plain solid placeholder in its own colour), admin alert, first-transaction flag, notifications, reward points and their
// redemption into the balance, the notification setting.
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer s) {
        for (int i = 0; i < s.store().banners.size(); i++) {
            String url = s.store().banners.get(i).getAsJsonObject().get("BannerImage").getAsString();
            String path = url.substring(url.indexOf("/s3/") + 4);
            byte[] picture = solidPicture(Color.getHSBColor(i / (float) s.store().banners.size(), 0.6f, 0.8f));
            if (picture != null) {
                FileStore.of(s.store()).put(path.substring(0, path.indexOf('/')), path.substring(path.indexOf('/') + 1),
                        picture, "image/png");
            }
        }
        s.route("UserController/UserProfile", r -> Api.Reply.ok("Success", profile(r.store, r.user())));
        s.route("UserController/FindCurrentBalance", r -> Api.Reply.ok("Success",
                map("CurrentBalance", Store.money(r.user().balance))));
        s.route("MasterDataController/GetBanner", r -> Api.Reply.ok("Success", r.store.banners));
        s.route("CommonController/GetActiveContent", r -> Api.Reply.ok("Success",
                map("Description", r.store.adminAlert)));
        s.route("UserController/IsFirstTransaction", HomeApi::isFirstTransaction);
        s.route("AppDownloadLog/GetNotificationCount", HomeApi::notificationCount);
        s.route("AppDownloadLog/GetNotification", HomeApi::notificationList);
        s.route("AppDownloadLog/UpdateNotificationStatus", HomeApi::markNotificationsRead);
        s.route("CommonController/GetRewardForUser", HomeApi::rewardForUser);
        s.route("admin/GetRewardList", r -> Api.Reply.ok("Success", r.store.reward));
        s.route("CommonController/RedeemPoints", HomeApi::redeemPoints);
        s.route("CommonController/GetRedeemHistory", HomeApi::redeemHistory);
        s.route("MasterDataController/ChangeNotification", HomeApi::changeNotification);
    }

    /** The user as login, sign-up and UserProfile answer it. */
    static Map<String, Object> profile(Store store, Store.User u) {
        return map("WalletUserId", u.id, "FirstName", u.firstName, "LastName", u.lastName,
                "EmailId", u.email, "StdCode", u.isd, "MobileNo", u.mobile,
                "QrCode", u.qrCode, "QrCodeUrl", u.qrCodeUrl, "ProfileImage", u.profileImage,
                "CurrentBalance", Store.money(u.balance),
                "EarnedPoints", String.valueOf(u.points), "EarnedAmount", Store.money(store.pointsValue(u.points)),
                "IsEmailVerified", u.emailVerified, "IsNotificationOn", u.notificationsOn,
                "ReferalUrl", u.referralUrl, "UserType", u.userType,
                "DocumetStatus", u.kycStatus, "DocStatus", u.kycStatus == 2);
    }

    /** -> {IsFirstTransaction}: true once the user has made a payment. */
    static Api.Reply isFirstTransaction(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        boolean paid = r.store.transactions.stream().anyMatch(t -> t.fromUserId == u.id);
        return Api.Reply.ok("Success", map("IsFirstTransaction", paid));
    }

    static Api.Reply notificationCount(Api.Req r) throws Api.Fail {
        long unread = r.store.notificationsOf(r.user()).stream().filter(n -> !n.read).count();
        return Api.Reply.ok("Success", map("UnReadMessage", unread));
    }

    /** -> [{Notificationid, Title, AlterMessage, ImageUrl, IsRead, IsActive, IsDeleted, CreatedDate}], newest first. */
    static Api.Reply notificationList(Api.Req r) throws Api.Fail {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Notification n : r.store.notificationsOf(r.user())) {
            list.add(map("Notificationid", n.id, "Title", n.title, "AlterMessage", n.message,
                    "ImageUrl", n.imageUrl, "IsRead", n.read, "IsActive", true, "IsDeleted", n.deleted,
                    "CreatedDate", n.createdDate));
        }
        return Api.Reply.ok("Success", list);
    }

    static Api.Reply markNotificationsRead(Api.Req r) throws Api.Fail {
        for (Store.Notification n : r.store.notificationsOf(r.user())) {
            n.read = true;
        }
        return Api.Reply.ok("Notifications marked as read.", null);
    }

    /** -> {EarnedPoints, EarnedAmount}: the user's points and what they are worth. */
    static Api.Reply rewardForUser(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        return Api.Reply.ok("Success", map("EarnedPoints", String.valueOf(u.points),
                "EarnedAmount", Store.money(r.store.pointsValue(u.points))));
    }

    /**
     * {RedeemPoints, RedeemAmount, WalletUserId}: moves the points into the balance at the
     * conversion rate (the amount is worked out here, not taken from the app).
     */
    static Api.Reply redeemPoints(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        double points = r.num("RedeemPoints");
        Store.Reward rule = r.store.reward;
        if (points <= 0 || points != Math.floor(points)) {
            throw fail("Please enter the number of points to redeem.");
        }
        if (points < rule.MinimumRedeemablePoint) {
            throw fail("You can redeem " + rule.MinimumRedeemablePoint + " points or more.");
        }
        if (points > u.points) {
            throw fail("You have only " + u.points + " points.");
        }
        BigDecimal amount = r.store.pointsValue(points);
        u.points -= (int) points;
        u.balance = u.balance.add(amount);
        r.store.record(0, u.id, amount, "RedeemPoints", (int) points + " points");
        String message = (int) points + " points redeemed: " + Store.money(amount) + " added to your wallet.";
        r.store.notify(u, 5, "Points redeemed", message);
        return Api.Reply.ok(message, map("CurrentBalance", Store.money(u.balance),
                "EarnedPoints", String.valueOf(u.points), "EarnedAmount", Store.money(r.store.pointsValue(u.points))));
    }

    /**
     * {WalletUserId} -> the user's points redemptions, newest first, and the points held:
     * {redeemPointsHistories: [{CreatedDate, WalletUserId, TransactionType, RedeemAmount}], mypointsResponse}.
     */
    static Api.Reply redeemHistory(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        List<Map<String, Object>> history = new ArrayList<>();
        for (Store.Txn t : r.store.transactions) {
            if (t.toUserId == u.id && t.kind.equals("RedeemPoints")) {
                history.add(0, map("CreatedDate", t.date, "WalletUserId", u.id, "TransactionType", "DEBIT",
                        "RedeemAmount", Store.money(t.amount)));
            }
        }
        String value = Store.money(r.store.pointsValue(u.points));
        return Api.Reply.ok("Success", map("redeemPointsHistories", history, "mypointsResponse",
                map("EarnedPoints", String.valueOf(u.points), "EarnedAmount", value,
                        "RedeemablePoints", String.valueOf(u.points), "RedeemableAmount", value,
                        "MinimumRedeemable", String.valueOf(r.store.reward.MinimumRedeemablePoint))));
    }

    /** Turns the user's notifications off when on, on when off -> {IsNotificationOn}. */
    static Api.Reply changeNotification(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        u.notificationsOn = !u.notificationsOn;
        return Api.Reply.ok(u.notificationsOn ? "Notifications are on." : "Notifications are off.",
                map("IsNotificationOn", u.notificationsOn));
    }

    /** A banner's placeholder: one solid colour (PNG); null where the JVM cannot write one. */
    private static byte[] solidPicture(Color colour) {
        try {
            BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, colour.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception | Error e) {
            StubServer.log("no banner picture: " + e);
            return null;
        }
    }
}
